/*
 * Application interceptor that, when the device has no network, rewrites each request so OkHttp
 * may answer it only from its cache; online requests pass through unchanged.
 */
package com.elviza.play.media.api;

import android.content.Context;

import com.elviza.play.media.extras.NetworkUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class OfflineCacheInterceptor implements Interceptor {

  private final Context context;

  public OfflineCacheInterceptor(Context context) {
    this.context = context;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {

    Request request = chain.request();

    // Without a network, answer only from the cache, accepting entries up to 30 days stale.
    if (!NetworkUtils.isNetworkAvailable(this.context)) {
      // 60 * 60 * 24 * 30 = 2,592,000 seconds; if the cached entry is older or missing, OkHttp
      // returns a 504 response instead of calling the network.
      int maxStale = 60 * 60 * 24 * 30;
      Request.Builder req = request.newBuilder();
      req.header("Cache-Control", "public, only-if-cached," +
          " max-stale=" + maxStale)
          .removeHeader("Pragma");
      request = req.build();
    }
    return chain.proceed(request);
  }
}
