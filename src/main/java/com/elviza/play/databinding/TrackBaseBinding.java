/*
 * Declares the six views of a track row and three binding variables (play count, track and track
 * number). Each variable is set through an abstract setter that a concrete subclass implements,
 * and the track can also be read back.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;

/**
 * Base for track-row bindings. moreButton, subtitleView and titleView take their values from
 * fields of the track.
 */
public abstract class TrackBaseBinding extends ViewDataBinding {

    public final TextView playCountView;
    public final ImageView moreButton;
    public final TextView trackNumberView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final MusicVisualizer visualizer;
    protected String playCount;
    protected MediaItem track;
    protected String trackNumber;

    protected TrackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView playCountView
        , ImageView moreButton
        , TextView trackNumberView
        , TextView subtitleView
        , TextView titleView
        , MusicVisualizer visualizer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.playCountView = playCountView;
        this.moreButton = moreButton;
        this.trackNumberView = trackNumberView;
        this.subtitleView = subtitleView;
        this.titleView = titleView;
        this.visualizer = visualizer;
    }
    public abstract void setPlayCount(String PlayCount);
    public abstract void setTrack(MediaItem Track);
    /**
     * Returns the last stored track, which is null until a subclass's setTrack stores one.
     */
    public MediaItem getTrack() {
        return track;
    }
    public abstract void setTrackNumber(String TrackNumber);

    /**
     * The generic variable path sets nothing and reports false for every id, so callers use the
     * typed setters.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
