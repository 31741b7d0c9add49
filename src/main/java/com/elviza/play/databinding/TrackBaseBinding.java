package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;

/**
 * Base for track-row bindings. artworkView, durationView and positionView take their values from
 * fields of the track.
 */
public abstract class TrackBaseBinding extends ViewDataBinding {

    public final TextView artistView;
    public final ImageView artworkView;
    public final TextView titleView;
    public final TextView durationView;
    public final TextView positionView;
    public final MusicVisualizer visualizer;
    protected String artistName;
    protected MediaItem track;
    protected String trackTitle;

    /**
     * The views arrive already cast by the subclass from its slots, and each one is stored as is.
     */
    protected TrackBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView artistView
        , ImageView artworkView
        , TextView titleView
        , TextView durationView
        , TextView positionView
        , MusicVisualizer visualizer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.artistView = artistView;
        this.artworkView = artworkView;
        this.titleView = titleView;
        this.durationView = durationView;
        this.positionView = positionView;
        this.visualizer = visualizer;
    }
    public abstract void setArtistName(String ArtistName);
    public abstract void setTrack(MediaItem Track);
    public MediaItem getTrack() {
        return track;
    }
    public abstract void setTrackTitle(String TrackTitle);

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
