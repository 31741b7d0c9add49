/*
 * Observable data-binding holder for what the player UI shows: track identity, text, artwork,
 * favorite flag, position, duration, play, buffer, repeat and shuffle state. One shared instance
 * is reached through Companion.getInstance. Each setter stores its value and then calls
 * notifyPropertyChanged with that property's id, so only the views bound to that property refresh;
 * this happens on every call, even when the value has not changed. setTrack chains several
 * setters, so a single call sends several notifications in sequence.
 */
package com.elviza.play.player;

import androidx.databinding.BaseObservable;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NowPlayingState extends BaseObservable {
    private int position;
    private int repeatMode;
    private boolean shuffleEnabled;
    /**
     * The text fields start empty rather than null, while trackId stays null until it is first
     * set.
     */
    private String title = "";
    private String artistName = "";
    private String imageUrl = "";
    private String trackId;
    private boolean isFavorite;
    private int duration;
    private boolean isPlaying;
    private boolean isBuffering;
    public static final Companion Companion = new Companion(null);
    /**
     * Created when the class initializes; no shown code replaces it, so every caller of
     * getInstance shares this one object.
     */
    private static NowPlayingState instance = new NowPlayingState();

    public final int getDuration() {
        return this.duration;
    }

    public final int getPosition() {
        return this.position;
    }

    public final int getRepeatMode() {
        return this.repeatMode;
    }

    public final String getArtistName() {
        return this.artistName;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean isBuffering() {
        return this.isBuffering;
    }

    public final boolean isFavorite() {
        return this.isFavorite;
    }

    public final boolean isPlaying() {
        return this.isPlaying;
    }

    public final boolean isShuffleEnabled() {
        return this.shuffleEnabled;
    }

    /**
     * Updates id, title, artist, image, favorite flag and position, each sending its own
     * notification in that order. Duration, playing, buffering and repeat mode are left as they
     * were, so the caller must set them separately.
     */
    public final void setTrack(String id, String name, String artistName, String imageUrl, boolean favorite, int position, Serializable serializable) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(artistName, "artistName");
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
        setTrackId(id);
        setTitle(name);
        setArtistName(artistName);
        setImageUrl(imageUrl);
        setFavorite(favorite);
        setPosition(position);
        // re-notifies observers with the current shuffle flag
        setShuffleEnabled(this.shuffleEnabled);
    }

    public final void setArtistName(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.artistName = value;
        // Each setter's id must match the id data binding generated for that property; a
        // mismatched id would refresh the wrong binding.
        notifyPropertyChanged(1);
    }

    public final void setBuffering(boolean buffering) {
        this.isBuffering = buffering;
        notifyPropertyChanged(22);
    }

    public final void setDuration(int duration) {
        this.duration = duration;
        notifyPropertyChanged(18);
    }

    public final void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
        notifyPropertyChanged(16);
    }

    public final void setImageUrl(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.imageUrl = value;
        notifyPropertyChanged(11);
    }

    public final void setPlaying(boolean playing) {
        this.isPlaying = playing;
        notifyPropertyChanged(21);
    }

    public final void setPosition(int position) {
        this.position = position;
        notifyPropertyChanged(8);
    }

    public final void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        notifyPropertyChanged(19);
    }

    public final void setShuffleEnabled(boolean shuffleEnabled) {
        this.shuffleEnabled = shuffleEnabled;
        notifyPropertyChanged(15);
    }

    public final void setTitle(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.title = value;
        notifyPropertyChanged(14);
    }

    /**
     * Unlike the other String setters, this one accepts null.
     */
    public final void setTrackId(String trackId) {
        this.trackId = trackId;
        notifyPropertyChanged(10);
    }

    public final String getTrackId() {
        return this.trackId;
    }

    public static final class Companion {
        private Companion() {
        }

        public final NowPlayingState getInstance() {
            return NowPlayingState.instance;
        }

        /**
         * Kotlin's synthetic constructor; the marker only sets its signature apart, and the call
         * goes on to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
