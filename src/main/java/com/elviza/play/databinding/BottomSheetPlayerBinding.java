/*
 * Declares the view fields of the player bottom sheet (cover art, transport buttons, seek bar,
 * queue list and time labels), plus a NowPlayingState view-model slot that a concrete subclass
 * binds through setViewModel. The constructor keeps sixteen of the passed views as public fields.
 * It accepts but does not store the group, the two guidelines, one image view and two plain views.
 * The parent bindings in this document hand it a playback controller and show or hide its root.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.widget.MediaSeekBar;
import com.elviza.play.ui.widget.MyImageView;

public abstract class BottomSheetPlayerBinding extends ViewDataBinding {

    public final MyImageView coverArt;
    public final TextView titleView;
    public final ConstraintLayout rootLayout;
    public final MyImageView thumbnailView;
    public final ImageView playButton;
    public final ImageView prevButton;
    public final ImageView nextButton;
    public final RecyclerView queueList;
    public final ImageView repeatButton;
    public final ImageView shuffleButton;
    public final TextView elapsedView;
    public final TextView durationView;
    public final TextView artistView;
    public final MediaSeekBar seekBar;
    public final TextView trackTitleView;
    public final TextView albumView;
    protected NowPlayingState viewModel;

    protected BottomSheetPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyImageView coverArt
        , TextView titleView
        , ConstraintLayout rootLayout
        , Group group
        , Guideline guideline2
        , Guideline guideline3
        , MyImageView thumbnailView
        , ImageView playButton
        , ImageView prevButton
        , ImageView nextButton
        , ImageView imageView
        , RecyclerView queueList
        , ImageView repeatButton
        , ImageView shuffleButton
        , TextView elapsedView
        , TextView durationView
        , TextView artistView
        , MediaSeekBar seekBar
        , TextView trackTitleView
        , TextView albumView
        , View view2
        , View view3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverArt = coverArt;
        this.titleView = titleView;
        this.rootLayout = rootLayout;
        this.thumbnailView = thumbnailView;
        this.playButton = playButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.queueList = queueList;
        this.repeatButton = repeatButton;
        this.shuffleButton = shuffleButton;
        this.elapsedView = elapsedView;
        this.durationView = durationView;
        this.artistView = artistView;
        this.seekBar = seekBar;
        this.trackTitleView = trackTitleView;
        this.albumView = albumView;
    }
    /**
     * Each concrete subclass supplies this. ListFragmentBinding calls it with the view model's
     * playback controller, which is null when the view model or the controller is absent.
     */
    public abstract void setViewModel(NowPlayingState ViewModel);

    /**
     * Variables are set only through the typed setters; this generic path reports false for every
     * id.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
