// Stand-in for ExoPlayer's ActionFileUpgradeUtil, which 2.17 removed (no replacement in 2.19.1): it
// moves the download requests of a legacy action file (format version 0) into the download index.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.MimeTypes;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ActionFileUpgradeUtil {

    /** Gives the id under which a legacy request is stored. */
    public interface DownloadIdProvider {
        String getId(DownloadRequest downloadRequest);
    }

    public static void upgradeAndDelete(File actionFilePath, DownloadIdProvider downloadIdProvider,
            DefaultDownloadIndex downloadIndex, boolean deleteOnFailure, boolean addNewDownloadsAsCompleted)
            throws IOException {
        if (!actionFilePath.exists()) return;
        boolean success = false;
        try (DataInputStream input = new DataInputStream(new FileInputStream(actionFilePath))) {
            int version = input.readInt();
            if (version > 0) throw new IOException("Unsupported action file version: " + version);
            long nowMs = System.currentTimeMillis();
            // Each request goes into the index as soon as it is read, so a file that fails partway
            // leaves the earlier requests stored. ExoPlayer's version loaded the whole file before
            // writing any of them.
            for (int count = input.readInt(); count > 0; count--) {
                DownloadRequest request = readRequest(input);
                if (request == null) continue; // remove actions are dropped
                if (downloadIdProvider != null) request = request.copyWithId(downloadIdProvider.getId(request));
                Download existing = downloadIndex.getDownload(request.id);
                downloadIndex.putDownload(existing != null
                        ? DownloadManager.mergeRequest(existing, request, existing.stopReason, nowMs)
                        : new Download(request, addNewDownloadsAsCompleted ? Download.STATE_COMPLETED : Download.STATE_QUEUED,
                                nowMs, nowMs, C.LENGTH_UNSET, Download.STOP_REASON_NONE, Download.FAILURE_REASON_NONE));
            }
            success = true;
        } finally {
            if (success || deleteOnFailure) actionFilePath.delete();
        }
    }

    private static DownloadRequest readRequest(DataInputStream input) throws IOException {
        String type = input.readUTF();
        int version = input.readInt();
        Uri uri = Uri.parse(input.readUTF());
        boolean isRemoveAction = input.readBoolean();
        byte[] data = new byte[input.readInt()];
        input.readFully(data);
        boolean segmented = type.equals("dash") || type.equals("hls") || type.equals("ss");
        List<StreamKey> keys = new ArrayList<>();
        if (version != 0 || !type.equals("progressive")) { // version 0 progressive actions have no keys
            for (int count = input.readInt(); count > 0; count--) {
                // version 0 HLS and SS keys have no period index
                int periodIndex = version == 0 && (type.equals("hls") || type.equals("ss")) ? 0 : input.readInt();
                keys.add(new StreamKey(periodIndex, input.readInt(), input.readInt()));
            }
        }
        // versions 0 and 1 of segmented actions have no custom cache key; versions 0 to 2 have no id
        String customCacheKey = (version < 2 && segmented) || !input.readBoolean() ? null : input.readUTF();
        String id = version < 3 ? (customCacheKey != null ? customCacheKey : uri.toString()) : input.readUTF();
        if (isRemoveAction) return null;
        String mimeType = type.equals("dash") ? MimeTypes.APPLICATION_MPD : type.equals("hls")
                ? MimeTypes.APPLICATION_M3U8 : type.equals("ss") ? MimeTypes.APPLICATION_SS : null;
        return new DownloadRequest.Builder(id, uri).setMimeType(mimeType).setStreamKeys(keys)
                .setCustomCacheKey(customCacheKey).setData(data).build();
    }
}
