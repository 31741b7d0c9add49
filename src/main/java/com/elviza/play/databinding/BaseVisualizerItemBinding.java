/*
 * Abstract binding for a media list row with a cover, two text lines, three icons and a
 * MusicVisualizer. The row is driven by four variables: the MediaItem and the compact, showMore
 * and showPlay flags. The m-prefixed fields hold whatever the subclass setters last stored, and
 * executeBindings later reads them to set texts and visibilities. Each setter is abstract so that
 * VisualizerItemBinding can mark its own dirty bits.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseVisualizerItemBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView iconFirst;
    @NonNull
    public final android.widget.ImageView iconSecond;
    @NonNull
    public final android.widget.ImageView iconThird;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final com.elviza.play.ui.widget.MyImageView coverImage;
    @NonNull
    public final androidx.cardview.widget.CardView cardContainer;
    @NonNull
    public final com.elviza.play.ui.widget.MusicVisualizer visualizer;
    /**
     * These hold the last values passed to the setters, and any of them may be null;
     * VisualizerItemBinding unboxes a null Boolean as false.
     */
    protected com.elviza.play.model.MediaItem mItem;
    protected Boolean mCompact;
    protected Boolean mShowMore;
    protected Boolean mShowPlay;

    protected BaseVisualizerItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,@NonNull android.widget.ImageView iconFirst
        ,@NonNull android.widget.ImageView iconSecond
        ,@NonNull android.widget.ImageView iconThird
        ,@NonNull android.widget.TextView titleText
        ,@NonNull android.widget.TextView subtitleText
        ,@NonNull com.elviza.play.ui.widget.MyImageView coverImage
        ,@NonNull androidx.cardview.widget.CardView cardContainer
        ,@NonNull com.elviza.play.ui.widget.MusicVisualizer visualizer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.coverImage = coverImage;
        this.cardContainer = cardContainer;
        this.visualizer = visualizer;
    }
    public abstract void setShowPlay(@Nullable Boolean showPlay);
    public abstract void setCompact(@Nullable Boolean compact);
    public abstract void setItem(@Nullable com.elviza.play.model.MediaItem item);
    public abstract void setShowMore(@Nullable Boolean showMore);
    /**
     * Returns the item last passed to setItem, or null if none was set; the three Boolean flags
     * have no getters here.
     */
    @Nullable
    public com.elviza.play.model.MediaItem getItem() {
        return mItem;
    }

    /**
     * setVariable returns false for every id, so the four variables can only be set through the
     * typed setters above.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
