/*
 * Offers static helpers for the UI. One formats milliseconds as minutes and seconds; the others
 * pick a text colour or style from a flag.
 */
package com.elviza.play;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UiUtils {
  public static String formatTime(int time) {
    // Whole hours are dropped by the modulo, so 3,725,000 ms is 62 min 5 s and prints as "02 :
    // 05".
    long minute = TimeUnit.MILLISECONDS.toMinutes(time) % 60L;
    long second = TimeUnit.MILLISECONDS.toSeconds(time) % 60L;
    return String.format(Locale.getDefault(), "%02d : %02d", Long.valueOf(minute), Long.valueOf(second));
  }

  /**
   * The Boolean is unboxed, so a null flag throws a NullPointerException.
   */
  public static int getAccentOrTextColor(Context context, Boolean active) {
    int activeColor = ContextCompat.getColor(context, R.color.colorAccent);
    if (!active) {
      return ContextCompat.getColor(context, R.color.foreground_text);
    }
    return activeColor;
  }

  public static int getGreyOrTextColor(Context context, Boolean active) {
    int greyColor = ContextCompat.getColor(context, R.color.text_grey);
    if (active) {
      return ContextCompat.getColor(context, R.color.foreground_text);
    }
    return greyColor;
  }

  public static void applyMutedStyle(TextView textView, Boolean muted) {
    // Only the muted case changes the view; false leaves its current typeface and colour as they
    // are.
    if (muted) {
      textView.setTypeface(null, Typeface.ITALIC);
      textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_grey));
    }
  }
}
