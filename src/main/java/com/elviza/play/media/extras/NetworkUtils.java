/*
 * Tells whether the device has a usable network right now, from ConnectivityManager's active
 * network.
 */
package com.elviza.play.media.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {
  private NetworkUtils() {}

  /** Whether the device has a connected network. */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // No active network gives null, which counts as unavailable.
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }
}
