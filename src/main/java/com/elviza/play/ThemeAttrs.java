package com.elviza.play;

public final class ThemeAttrs {
  // Theme attribute resource ids.
  public static final int[] THEME_COLORS = new int[] {2130969342, 2130969575};
}
