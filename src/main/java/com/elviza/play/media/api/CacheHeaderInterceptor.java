package com.elviza.play.media.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class CacheHeaderInterceptor implements Interceptor {

  // Replaces the server's cache headers so responses may be cached for 60 seconds.
  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    Response.Builder res = chain.proceed(chain.request()).newBuilder();
    // Runs as a network interceptor, so the cache stores responses with this header instead of the
    // server's own.
    Response.Builder rb = res.header("Cache-Control", "public, max-age=" + 60)
        .removeHeader("Pragma");
    return rb.build();
  }
}
