package com.elviza.play.media;

import android.app.Application;
import android.util.Base64;

import com.elviza.play.media.model.AccountModel;
import com.elviza.play.media.offline.DownloadProvider;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The application's part for the media layer, as ElvizaApp does it (ElvizaApp itself is not in the
 * build yet): the download stack, and the account's track URLs, Base64-decoded.
 */
public class TestMediaApp extends Application implements AppCallbackData {
  AccountModel accountInfo;
  private DownloadProvider downloadCoordinator;

  @Override
  public void onCreate() {
    super.onCreate();
    downloadCoordinator = new DownloadProvider(this);
  }

  @Override
  public DownloadProvider getDownloadCoordinator() {
    return downloadCoordinator;
  }

  @Override
  public Map<String, String> getDecodedTracks() {
    HashMap<String, String> output = new HashMap<>();
    if (accountInfo != null) {
      for (Map.Entry<String, String> e : accountInfo.getTracks().entrySet()) {
        output.put(e.getKey(), new String(Base64.decode(e.getValue(), 0), StandardCharsets.UTF_8));
      }
    }
    return output;
  }
}
