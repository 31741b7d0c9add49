package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;
import com.elviza.play.ui.widget.MyImageView;

/**
 * Base type for media list item bindings. Subclasses bind a MediaItem and a playable flag to these
 * views.
 */
public abstract class MusicItemBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final MyImageView coverImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView timeText;


    /**
     * A boxed Boolean, so the playable flag can also be null when it has not been set.
     */
    protected Boolean playable;
    protected MediaItem item;
    public final MusicVisualizer visualizer;

    /**
     * itemLayout is accepted but not stored. The langText parameter is exposed as timeText.
     */
    protected MusicItemBinding(Object bindingComponent, View root, int localFieldCount,
                               ImageView iconImage, MyImageView coverImage, TextView titleText, CardView itemLayout, TextView subtitleText,
                               TextView langText, MusicVisualizer visualizer){
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.timeText = langText;
        this.visualizer = visualizer;

    }

    public MediaItem getItem() {
        return item;
    }
    public abstract void setItem(MediaItem item);
    public abstract void setPlayable(Boolean playable);

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
