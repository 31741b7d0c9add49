/*
 * Abstract base for the player layouts. It holds the NowPlayingState reference and keeps the views
 * that subclasses write in executeBindings(), while each subclass supplies its own dirty-flag
 * handling. setVariable returns false for every id, so the model cannot be set through the generic
 * variable path.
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

public abstract class PlayerBaseBinding extends ViewDataBinding {
    public final MyImageView coverImage;
    public final TextView titleText;
    public final ConstraintLayout rootLayout;
    public final MyImageView thumbnailImage;
    /**
     * Read by subclasses at the start of each binding pass. Null is allowed and makes them fall
     * back to null text, zero times and default icons.
     */
    protected NowPlayingState viewModel;
    public final ImageView playPauseImage;
    public final ImageView auxPlayImage;
    public final ImageView repeatImage;
    public final ImageView shuffleImage;
    public final TextView durationText;
    public final TextView positionText;
    public final TextView artistText;

    /**
     * Eighteen view parameters come in, but only eleven are stored. playingGroup, guidelineTop,
     * thumbnailViewnextCenter, prevCenter, queueList, songProgress and view2 are dropped after the
     * call. Parameter names differ from field names: for example, playButton becomes
     * playPauseImage and imageView becomes repeatImage.
     */
    protected PlayerBaseBinding(Object bindingComponent, View root, int localFieldCount, MyImageView coverArt, TextView titleView, ConstraintLayout rootLayout, Group playingGroup, Guideline guidelineTop, MyImageView thumbnailView, ImageView thumbnailViewnextCenter, ImageView playButton, ImageView prevButton,ImageView prevCenter, RecyclerView queueList, ImageView imageView, ImageView imageView2, TextView durationView, TextView positionView, MediaSeekBar songProgress,TextView artistView, View view2) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverArt;
        this.titleText = titleView;
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailView;
        this.playPauseImage = playButton;
        this.auxPlayImage = prevButton;
        this.repeatImage = imageView;
        this.shuffleImage = imageView2;
        this.durationText = durationView;
        this.positionText = positionView;
        this.artistText = artistView;

    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
