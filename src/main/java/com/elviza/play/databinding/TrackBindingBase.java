/*
 * Base type for track item bindings: it holds the current MediaItem and the artwork view, and
 * subclasses implement setTrack to store the item and schedule a rebind.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public abstract class TrackBindingBase extends ViewDataBinding {

    protected MediaItem track;

    public final MyImageView artwork;

    protected TrackBindingBase(Object bindingComponent, View root, int localFieldCount,
                               MyImageView artwork) {
        super(bindingComponent, root, localFieldCount);
        this.artwork = artwork;
    }

    public MediaItem getTrack() {
        return track;
    }
    public abstract void setTrack(MediaItem provider);

    /**
     * Always returns false, so a track can only be supplied through setTrack and never through a
     * variable id.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
