package com.elviza.play.media.api;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MediaItemList extends Iterable<MediaMetadataCompat> {

  /**
   * Runs the action with whether the list is usable: now, returning true, when it is ready, else
   * once it is, returning false.
   */
  boolean whenReady(Function1<? super Boolean, Unit> performAction);

  /**
   * Returns the children of the given media ID; params carries browse options.
   */
  public List<MediaMetadataCompat> getChildren(String mediaId, Bundle params);
}
