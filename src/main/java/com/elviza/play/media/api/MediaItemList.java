package com.elviza.play.media.api;

import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MediaItemList extends Iterable<MediaMetadataCompat> {

  /**
   * Takes a callback on a Boolean and returns whether any item matches.
   */
  boolean anyMatch(Function1<? super Boolean, Unit> tag);

  /**
   * Returns the children of the given media ID; params carries browse options.
   */
  public List<MediaMetadataCompat> getChildren(String mediaId, Bundle params);
}
