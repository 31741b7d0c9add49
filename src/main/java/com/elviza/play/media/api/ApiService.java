package com.elviza.play.media.api;

import com.elviza.play.dto.AlbumDTO;
import com.elviza.play.dto.ArtistDTO;
import com.elviza.play.dto.PlaylistDTO;
import com.elviza.play.dto.SearchDTO;
import com.elviza.play.dto.TrackDTO;
import com.elviza.play.dto.TrackingDTO;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Interface defining a "REST API" that provides metadata about the music catalog to
 * build the media browsing. Talks in JSON objects.
 */
public interface ApiService {

  // POST: albums
  @POST("album/list")
  Call<List<AlbumDTO>> getAlbums(@Body List<String> albumIds);

  // POST: artists
  @POST("artist/list")
  Call<List<ArtistDTO>> getArtists(@Body List<String> artistIds);

  // GET: albums
  @GET("album/sales")
  Call<List<AlbumDTO>> getAlbumSales();

  // GET: top tracks of the given type
  @GET("tracking/top")
  Call<List<TrackDTO>> getTopTracks(@Query("type") String type);

  // GET: last tracks I listened
  @GET("tracking/mylast")
  Call<List<TrackDTO>> getLastPlayedTracks();

  // GET: tracks for a given album ID
  @GET("track/album/{id}")
  Call<List<TrackDTO>> getAlbumTracks(@Path("id") String albumId);

  // GET: tracks for a given artist ID
  @GET("track/artist/{name}")
  Call<List<TrackDTO>> getArtistTracks(@Path("name") String artistId);

  // GET: tracks for a given artist ID ordered by plays
  @GET("track/artist/{name}/top")
  Call<List<TrackDTO>> getArtistTopTracks(@Path("name") String artistId);

  // GET: tracks featuring a given artist
  @GET("track/artist/{name}/featuring")
  Call<List<TrackDTO>> getFeaturingTracks(@Path("name") String artistId);

  // GET: tracks for a given playlist ID
  @GET("track/playlist/{id}")
  Call<List<TrackDTO>> getPlaylistTracks(@Path("id") String playlistId);

  // GET: new tracks, by page
  @GET("track/new/{page}")
  Call<List<TrackDTO>> discoverSingles(@Path("page") String page);

  // GET: new artists, by page
  @GET("artist/new/{page}")
  Call<List<ArtistDTO>> getNewArtists(@Path("page") String page);

  // GET: artists similar to name
  @GET("artist/{name}/similar")
  Call<List<ArtistDTO>> getSimilarArtists(@Path("name") String name);

  // GET: new albums, by page
  @GET("album/new/{page}")
  Call<List<AlbumDTO>> getNewAlbums(@Path("page") String page);

  // GET all albums for an artist
  @GET("album/artist/{id}")
  Call<List<AlbumDTO>> getArtistAlbums(@Path("id") String id);

  // GET: my mix of tracks
  @GET("tracking/mymix")
  Call<List<TrackDTO>> getMixTracks();

  // GET: public playlists
  @GET("playlist/public")
  Call<List<PlaylistDTO>> getPublicPlaylists();

  // POST: playlists in batch
  @POST("playlist/list")
  Call<List<PlaylistDTO>> getPlaylists(@Body List<String> playlistIds);

  // POST to create a playlist
  @POST("playlist")
  Call<PlaylistDTO> createPlaylist(@Body PlaylistDTO playlistDTO);

  // PUT update a playlist
  @PUT("playlist/{userId}")
  Call<PlaylistDTO> updatePlaylist(
      @Body PlaylistDTO playlistDTO,
      @Path("userId") String userId
  );

  // DELETE playlist
  @DELETE("playlist/{id}/{userId}")
  Call<Void> deletePlaylist(
      @Path("id") String playlistId,
      @Path("userId") String userId);

  // POST: tracks in batch
  @POST("track/list")
  Call<List<TrackDTO>> getTracks(@Body List<String> trackIds);

  // POST: artists by names
  @POST("artist/name")
  Call<List<ArtistDTO>> getArtistsByNames(@Body List<String> artistNames);

  // POST: search content
  @POST("search")
  Call<SearchDTO> search(@Body RequestBody search);

  /** track play metadata backend save */
  // POST event to server to say that a track has been played
  @POST("tracking/report")
  Call<Void> reportTracking(@Body TrackingDTO trackingDTO);

}
