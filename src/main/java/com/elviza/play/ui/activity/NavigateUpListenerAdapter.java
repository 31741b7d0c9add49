/*
 * Adapts a Kotlin Function0 that returns Boolean into AppBarConfiguration's up-navigation
 * listener, so that each up-navigation request runs the function and returns its answer.
 */
package com.elviza.play.ui.activity;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class NavigateUpListenerAdapter implements AppBarConfiguration.OnNavigateUpListener {
  private final Function0<Boolean> predicate;

  public NavigateUpListenerAdapter(Function0<Boolean> predicate) {
    this.predicate = predicate;
  }

  @Override
  public final boolean onNavigateUp() {
    Boolean result = this.predicate.invoke();
    // A null result from the function throws here rather than failing later when the value is
    // unboxed.
    Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
    return result;
  }
}
