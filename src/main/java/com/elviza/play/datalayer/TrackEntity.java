/*
 * Holds one tracks row as a value: fifteen fields set once in the constructor and read through
 * getters, with no setters. equals, hashCode and toString cover every field, so two separately
 * built entities with the same contents are equal and hash alike. toPlaybackItem copies the fields
 * into a TrackDTO, turning the four lists into sets, and wraps it in a MediaItem whose subtitle
 * comes from trackDisplayArtist. The list fields are the same objects passed to the constructor
 * and returned by the getters, so changing one of those lists changes this entity too.
 */
package com.elviza.play.datalayer;

import com.elviza.play.dto.TrackDTO;
import com.elviza.play.media.mapping.AppIndexingKt;
import com.elviza.play.model.MediaItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

import kotlin.jvm.internal.Intrinsics;

public final class TrackEntity {
  private String id;

  private String name;

  private int trackNumber;

  /**
   * This and the other three list fields are stored by the DAO as converter text columns.
   */
  private ArrayList<String> featuringIds;

  private ArrayList<String> featurings;

  private ArrayList<String> genre;

  private String container;

  private ArrayList<String> artists;

  private String url;

  private String image;

  private long duration;

  private long count;

  private String producer;

  private int disc;

  /**
   * May be null; stored as a nullable timestamp column.
   */
  private Date releasedDate;

  /**
   * Stores each argument as given, without copying the lists.
   */
  public TrackEntity(String id, String name, int trackNumber,
      ArrayList<String> featuringIds, ArrayList<String> featurings,
      ArrayList<String> genre, String container, ArrayList<String> artists,
      String url, String image, long duration, long count, String producer,
      int disc, Date releasedDate) {
    this.id = id;
    this.name = name;
    this.trackNumber = trackNumber;
    this.featuringIds = featuringIds;
    this.featurings = featurings;
    this.genre = genre;
    this.container = container;
    this.artists = artists;
    this.url = url;
    this.image = image;
    this.duration = duration;
    this.count = count;
    this.producer = producer;
    this.disc = disc;
    this.releasedDate = releasedDate;
  }

  /**
   * Returns the stored list itself, so a caller's changes to it affect this entity and its equals
   * and hashCode.
   */
  public final ArrayList<String> getArtists() {
    return this.artists;
  }

  public final String getContainer() {
    return this.container;
  }

  public final long getCount() {
    return this.count;
  }

  public final int getDisc() {
    return this.disc;
  }

  public final long getDuration() {
    return this.duration;
  }

  public final ArrayList<String> getFeaturingIds() {
    return this.featuringIds;
  }

  public final ArrayList<String> getFeaturings() {
    return this.featurings;
  }

  public final ArrayList<String> getGenre() {
    return this.genre;
  }

  public final String getId() {
    return this.id;
  }

  public final String getImage() {
    return this.image;
  }

  public final String getName() {
    return this.name;
  }

  public final String getProducer() {
    return this.producer;
  }

  public final Date getReleasedDate() {
    return this.releasedDate;
  }

  public final int getTrackNumber() {
    return this.trackNumber;
  }

  public final String getUrl() {
    return this.url;
  }

  public final MediaItem toPlaybackItem() {
    String trackId = this.id;
    String name = this.name;
    // Each list is copied into a HashSet, which drops duplicates and order; for example artists
    // [A, A, B] becomes a set of two. new HashSet throws NullPointerException on a null list, so
    // all four list fields must be non-null here.
    TrackDTO track = new TrackDTO(this.id, this.name, this.trackNumber, new HashSet<>(this.featuringIds), new HashSet<String>(this.featurings), new HashSet<String>(this.genre), this.container, new HashSet<String>(this.artists), this.url, this.image, this.duration, this.count, this.producer, this.disc, this.releasedDate);

    // The subtitle is derived from the DTO built just above, not from the entity's fields
    // directly.
    String subtitle = AppIndexingKt.trackDisplayArtist(track);
    String image = this.image;
    return new MediaItem(trackId, name, subtitle, image, true, false, 2, track, false, false, 768, null);
  }

  @Override
  public boolean equals(Object other) {
    // The same reference is equal at once, without comparing fields.
    if (this != other) {
      if (other instanceof TrackEntity) {
        TrackEntity track = (TrackEntity)other;
        // Lists are compared with ArrayList equality, so element order and duplicates matter here,
        // unlike in the sets built by toPlaybackItem; Intrinsics.areEqual treats two nulls as
        // equal.
        if (Intrinsics.areEqual(this.id, track.id) && Intrinsics.areEqual(this.name, track.name) && this.trackNumber == track.trackNumber && Intrinsics.areEqual(this.featuringIds, track.featuringIds) && Intrinsics.areEqual(this.featurings, track.featurings) && Intrinsics.areEqual(this.genre, track.genre) && Intrinsics.areEqual(this.container, track.container) && Intrinsics.areEqual(this.artists, track.artists) && Intrinsics.areEqual(this.url, track.url) && Intrinsics.areEqual(this.image, track.image) && this.duration == track.duration && this.count == track.count && Intrinsics.areEqual(this.producer, track.producer) && this.disc == track.disc && Intrinsics.areEqual(this.releasedDate, track.releasedDate)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    String stringValue = this.id;
    int dateHash = 0;
    // Uses the same fields as equals, combined with the usual multiply-by-31 scheme, so equal
    // entities always hash alike; each null field adds 0 at its step.
    int result = (stringValue != null ? stringValue.hashCode() : 0) * 31;
    stringValue = this.name;
    result = ((result + (stringValue != null ? stringValue.hashCode() : 0)) * 31 + this.trackNumber) * 31;
    ArrayList<String> listValue = this.featuringIds;
    result += (listValue != null ? listValue.hashCode() : 0);
    result *= 31;
    listValue = this.featurings;
    result += (listValue != null ? listValue.hashCode() : 0);
    result *= 31;
    listValue = this.genre;
    result += (listValue != null ? listValue.hashCode() : 0);
    result *= 31;
    stringValue = this.container;
    result += (stringValue != null ? stringValue.hashCode() : 0);
    result *= 31;
    listValue = this.artists;
    result = (result + (listValue != null ? listValue.hashCode() : 0)) * 31;
    stringValue = this.url;
    result += (stringValue != null ? stringValue.hashCode() : 0);
    result *= 31;
    stringValue = this.image;
    // Long.hashCode folds the 64 bits into 32 by xoring the two halves, so a small value such as
    // duration 5 contributes 5.
    result = (((result + (stringValue != null ? stringValue.hashCode() : 0)) * 31 + Long.hashCode(this.duration)) * 31 + Long.hashCode(this.count)) * 31;
    stringValue = this.producer;
    result = ((result + (stringValue != null ? stringValue.hashCode() : 0)) * 31 + this.disc) * 31;
    Date date = this.releasedDate;
    if (date != null) {
      dateHash = date.hashCode();
    }

    // The release date is added last without a further multiply; a null date adds 0.
    return result + dateHash;
  }

  @Override
  public String toString() {
    // Lists print through their own toString and the date through Date.toString.
    return "TrackEntity(id=" + this.id + ", name=" + this.name + ", trackNumber=" + this.trackNumber + ", featuringIds=" + this.featuringIds + ", featurings=" + this.featurings + ", genre=" + this.genre + ", container=" + this.container + ", artists=" + this.artists + ", url=" + this.url + ", image=" + this.image + ", duration=" + this.duration + ", count=" + this.count + ", producer=" + this.producer + ", disc=" + this.disc + ", releasedDate=" + this.releasedDate + ")";
  }
}
