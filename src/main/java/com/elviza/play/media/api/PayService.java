package com.elviza.play.media.api;

import com.elviza.play.dto.TextDTO;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Interface defining a "REST API" that provides signed download URLs. Talks in JSON objects.
 */
public interface PayService {

  /**
   * isAlbum is a path segment, so it is sent as text rather than as a boolean.
   */
  @GET("download/{isAlbum}/{id}")
  Call<TextDTO> getSignedUrl(
      @Path("id") String id,
      @Path("isAlbum") String isAlbum
  );
}
