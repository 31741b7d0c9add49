/*
 * Mirrors the download index into an in-memory map keyed by content URI and answers whether a URI
 * is downloaded. A DownloadManager listener keeps the map current. Starting a download prepares a
 * DownloadHelper for the URI and, once it is prepared, sends the request to ElvizaDownloadService.
 * Removal sends the stored request id to the same service. The inner manager listener shares the
 * listener set and the map by reference and notifies listeners after each change or removal.
 */
package com.elviza.play.media.offline;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadCursor;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.DownloadIndex;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DownloadTracker {

    private Context appContext;
    private DataSource.Factory dataSourceFactory;
    final private DownloadManager downloadManager;
    private DownloadIndex downloadIndex;

    private CopyOnWriteArraySet<Listener> listeners;
    private HashMap<Uri, Download> downloads;

    final private String logTag;

    /** Listens for changes to the tracked downloads. */
    public interface Listener {

        /** Called when tracked downloads changed. */
        void onDownloadsChanged();
    }

    /**
     * The map is filled from the index on the calling thread before the constructor returns, so
     * isDownloaded reflects stored state right away.
     */
    public DownloadTracker(
            Context context , DataSource.Factory dataSourceFactory, DownloadManager downloadManager) {
        this.logTag = "DownloadTracker";

        // Keeps the application context, so the tracker never holds an activity.
        this.appContext = context.getApplicationContext();
        this.dataSourceFactory = dataSourceFactory;
        this.listeners = new CopyOnWriteArraySet<>();
        this.downloads = new HashMap<>();
        this.downloadIndex = downloadManager.getDownloadIndex();
        this.downloadManager = downloadManager;
        downloadManager.addListener(new DownloadManagerListener(this.listeners, this.downloads));

        this.loadDownloads();
    }

    /**
     * The type is inferred from the URI, for example ".m3u8" gives TYPE_HLS and ".mpd" gives
     * TYPE_DASH. Adaptive types pass the renderers and data source factories for manifest loading
     * and track selection. Progressive media uses the short overload. Any other type throws
     * IllegalStateException.
     */
    private DownloadHelper createDownloadHelper(Uri uri, RenderersFactory renderersFactory) {
        int type = Util.inferContentType(uri);
        DownloadHelper downloadHelper;
        switch (type) {
            case C.TYPE_DASH:
                downloadHelper =
                        DownloadHelper.forMediaItem(
                                appContext, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
                break;
            case C.TYPE_SS:
                downloadHelper =
                        DownloadHelper.forMediaItem(
                                appContext, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
                break;
            case C.TYPE_HLS:
                downloadHelper =
                        DownloadHelper.forMediaItem(
                                appContext, MediaItem.fromUri(uri), renderersFactory, dataSourceFactory);
                break;
            case C.TYPE_OTHER:
                downloadHelper = DownloadHelper.forMediaItem(appContext, MediaItem.fromUri(uri));
                break;
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
        return downloadHelper;
    }

    private void loadDownloads() {
        // try-with-resources closes the cursor. A later entry with the same URI overwrites an
        // earlier one. On IOException the map keeps whatever loaded and the failure is only
        // logged.
        try (DownloadCursor loadedDownloads = this.downloadIndex.getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                this.downloads.put(download.request.uri, download);
            }
        } catch (IOException e) {
            Log.i(this.logTag, "Failed to query downloads", e);
        }
    }

    public void showDownloadDialog(String name, Uri uri) {
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.appContext);
        // PREFER places extension renderers ahead of the built-in ones when the helper selects
        // tracks.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DownloadHelper downloadHelper = createDownloadHelper(uri, renderersFactory);
        // Only the constructor call is needed: it starts preparation, and the helper's callbacks
        // then drive the download.
        new DownloadStarter(this.appContext, downloadHelper, name);
    }

    /**
     * Any stored state other than failed counts, including queued or still downloading. A URI
     * missing from the map returns false.
     */
    public boolean isDownloaded(Uri uri) {
        Download download = downloads.get(uri);
        return download != null && download.state != Download.STATE_FAILED;
    }

    /**
     * An unknown URI does nothing. The map entry is cleared later by onDownloadRemoved, not here.
     */
    public void removeDownload(Uri uri) {
        Download download = downloads.get(uri);
        if (download != null) {
            DownloadService.sendRemoveDownload(
                    this.appContext,
                    ElvizaDownloadService.class,
                    download.request.id,
                    /* foreground= */ false);
        }
    }

    static private class DownloadManagerListener implements DownloadManager.Listener {

        final private CopyOnWriteArraySet<Listener> listeners;
        final private HashMap<Uri, Download> downloads;

        public DownloadManagerListener(CopyOnWriteArraySet<Listener> listeners, HashMap<Uri, Download> downloads) {
            this.listeners = listeners;
            this.downloads = downloads;
        }

        @Override
        public void onDownloadChanged(DownloadManager downloadManager, Download download, Exception finalException) {
            // Replaces the previous state for the URI, and listeners are notified on every state
            // change, not only on completion.
            downloads.put(download.request.uri, download);
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }

        @Override
        public void onDownloadRemoved(
                DownloadManager downloadManager, Download download) {
            downloads.remove(download.request.uri);
            for (Listener listener : listeners) {
                listener.onDownloadsChanged();
            }
        }
    }

    /**
     * Also implements dialog callbacks, but onPrepared already sends the request as soon as
     * preparation succeeds.
     */
    static private class DownloadStarter implements DownloadHelper.Callback, DialogInterface.OnClickListener, DialogInterface.OnDismissListener {

        final private Context context;
        final private DownloadHelper downloadHelper;
        final private String title;

        public DownloadStarter(Context context, DownloadHelper downloadHelper, String title) {
            this.context = context;
            this.downloadHelper = downloadHelper;
            this.title = title;
            downloadHelper.prepare(this);
        }

        private void startDownloadService(DownloadRequest downloadRequest) {
            DownloadService.sendAddDownload(
                    context,
                    ElvizaDownloadService.class,
                    downloadRequest,
                    /* foreground= */ false);
        }

        private DownloadRequest buildDownloadRequest() {
            // The title is stored as UTF-8 bytes in the request data. The request id defaults to
            // the URI string, which removeDownload later sends back.
            return downloadHelper.getDownloadRequest(Util.getUtf8Bytes(this.title));
        }

        @Override
        public void onPrepared(DownloadHelper helper) {
            DownloadRequest request = this.buildDownloadRequest();
            this.startDownloadService(request);
            // Once the request is sent, the helper is released to free the media it prepared.
            this.downloadHelper.release();
        }

        @Override
        public void onPrepareError(
                DownloadHelper helper, IOException e) {
            Toast.makeText(this.context, "Error by downloading", Toast.LENGTH_LONG).show();
            this.downloadHelper.release();
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            DownloadRequest downloadRequest = this.buildDownloadRequest();
            // Empty stream keys mean no tracks were selected, so nothing starts. This path leaves
            // releasing the helper to onDismiss.
            if (downloadRequest.streamKeys.isEmpty()) {
                return;
            }
            this.startDownloadService(downloadRequest);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            this.downloadHelper.release();
        }
    }
}
