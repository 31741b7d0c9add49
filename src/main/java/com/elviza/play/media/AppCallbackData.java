package com.elviza.play.media;

import com.elviza.play.media.offline.DownloadProvider;

import java.util.Map;

/** What the media layer asks of the application (ElvizaApp). */
public interface AppCallbackData {
  /** The download stack, whose cache playback also reads. */
  DownloadProvider getDownloadCoordinator();

  /** The signed-in account's track URLs by track id, decoded. */
  Map<String, String> getDecodedTracks();
}
