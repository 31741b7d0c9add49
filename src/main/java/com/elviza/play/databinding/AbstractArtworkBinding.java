/*
 * Base binding for a layout with one artwork image and one track variable. getTrack returns
 * whatever is in the protected track field, and only subclasses, through their setTrack, can
 * assign it. setVariable rejects every id, so the track can only arrive through the typed setter.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public abstract class AbstractArtworkBinding extends ViewDataBinding {

    @NonNull
    public final MyImageView artwork;

    protected MediaItem track;

    public abstract void setTrack(@Nullable MediaItem track);

    protected AbstractArtworkBinding(Object bindingComponent, View root, int localFieldCount, MyImageView artwork) {
        super(bindingComponent, root, localFieldCount);
        this.artwork = artwork;
    }

    @Nullable
    public MediaItem getTrack() {
        return this.track;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
