package com.elviza.play;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListUtilsKt {
  @SuppressWarnings("unchecked")
  public static final <T> List<T> shuffledAndSubList(
      List<? extends T> list, int start, int stop, boolean shuffle) {
    // Without shuffling, the list passed in is returned or viewed, not copied.
    List<T> shuffleItems = shuffle ? CollectionsKt.shuffled(list) : (List<T>) list;
    // For 5 items, stop 5 gives 6 > 5, so the result is subList(start, 5). Stop 6 returns the
    // items from start to the end.
    int size = list.size() + 1;
    if (size > stop) {
      return shuffleItems.subList(start, stop);
    }
    return start > 0 ? shuffleItems.subList(Math.min(start, list.size()), list.size()) : shuffleItems;
  }
}
