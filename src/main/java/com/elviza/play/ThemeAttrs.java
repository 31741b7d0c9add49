package com.elviza.play;

public final class ThemeAttrs {
  // Theme attribute resource ids.
  public static final int[] THEME_COLORS = new int[] {R.attr.rounded, R.attr.url};
}
