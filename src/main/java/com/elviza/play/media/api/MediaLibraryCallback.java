package com.elviza.play.media.api;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MediaLibraryCallback<T> implements Callback<T> {

  private final Function1<T, Unit> callback;
  private final String logTag = "MediaLibraryCallback";

  public MediaLibraryCallback(Function1<? super T, Unit> callback) {
    // Unchecked cast; it holds because the function only ever receives T.
    this.callback = (Function1<T, Unit>) callback;
  }

  @Override
  public void onResponse(Call<T> call, Response<T> response) {
    // body() is null for non-2xx responses, so the callback must accept null.
    callback.invoke(response.body());
  }

  @Override
  public void onFailure(Call<T> call, Throwable t) {
    // A failed request reaches the callback as null, as an HTTP error does, so callers waiting on
    // it are answered.
    Log.e(logTag, "Error during the procession", t);
    callback.invoke(null);
  }
}
