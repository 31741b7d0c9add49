/*
 * Builds Retrofit clients for the catalog ApiService, all rooted at the API base URL from
 * MediaConstants plus "/zik/". The cached variant keeps responses in a disk cache, rewrites
 * network responses to be cacheable for 60 seconds and, when offline, forces answers from that
 * cache. The plain variant only adds authentication and parses dates in a fixed pattern.
 */
package com.elviza.play.media.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.network.AuthInterceptor;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Factory object to create the cached and uncached API service. */
public final class MediaApiFactory {
  private static String baseUrl = "https://api.example/zik/";

  private static String cacheDirName = "ok-media-data";

  public static final MediaApiFactory instance = new MediaApiFactory();

  static {
    // Runs when the class loads and replaces the default URL; the trailing slash is what Retrofit
    // requires of a base URL.
    baseUrl = MediaConstants.instance.getApiBaseUrl() + "/zik/";
  }

  private MediaApiFactory() {}

  /**
   * Create an instance of the ApiService whose responses are kept in an on-disk cache.
   */
  public ApiService createCachedApiService(Context context) {

    // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache, kept in the app's cache directory.
    Cache cache = new Cache(new File(context.getCacheDir(), cacheDirName), 10 * 1024 * 1024);

    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    // The network interceptor sees only responses fetched from the network, so its rewritten
    // headers are what the cache stores; application interceptors run in the order added, auth
    // before the offline check.
    okBuilder = okBuilder
        .cache(cache)
        .addNetworkInterceptor(new CacheHeaderInterceptor())
        .addInterceptor(new AuthInterceptor())
        .addInterceptor(new OfflineCacheInterceptor(context));

    OkHttpClient client = okBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(client);
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
    Retrofit retrofit = retrofitBuilder.build();

    return retrofit.create(ApiService.class);
  }

  public ApiService createApiService() {

    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    okBuilder = okBuilder
        .addInterceptor(new AuthInterceptor());
    OkHttpClient client = okBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(client);
    Gson gson =
        new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
    Retrofit retrofit = retrofitBuilder.build();

    return retrofit.create(ApiService.class);
  }
}
