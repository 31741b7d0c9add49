/*
 * Builds the Retrofit PayService against the API base URL from MediaConstants plus "/abo/", using
 * an OkHttp client that only adds the authentication interceptor and has no cache configured, so
 * each call goes to the network.
 */
package com.elviza.play.media.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elviza.play.media.extras.MediaConstants;
import com.elviza.play.media.network.AuthInterceptor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Factory object to create the pay API service. */
public final class PayApiFactory {
  private static String baseUrl = "https://api.example/abo/";

  public static final PayApiFactory instance = new PayApiFactory();

  static {
    // Set when the class loads, overriding the default URL above before any service can be built.
    baseUrl = MediaConstants.instance.getApiBaseUrl() + "/abo/";
  }

  private PayApiFactory() {}

  /**
   * Create an instance of the PayService.
   */
  public PayService createPayService() {

    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
    okBuilder = okBuilder
        .addInterceptor(new AuthInterceptor());
    OkHttpClient client = okBuilder.build();

    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(client);
    // Date fields in responses must match this pattern: year-month-day, a literal T, then hours,
    // minutes and seconds, with no zone part.
    Gson gson =
        new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
    retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
    Retrofit retrofit = retrofitBuilder.build();

    return retrofit.create(PayService.class);
  }
}
