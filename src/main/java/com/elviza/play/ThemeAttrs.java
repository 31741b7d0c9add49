package com.elviza.play;

public final class ThemeAttrs {
  // The attributes MyImageView reads, as its styleable would list them.
  public static final int[] MY_IMAGE_VIEW = new int[] {R.attr.rounded, R.attr.url};
}
