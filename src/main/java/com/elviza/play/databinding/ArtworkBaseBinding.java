/*
 * Declares the shared shape of artwork bindings: one image view fixed at construction and a track
 * slot that subclasses read when they bind, while setVariable accepts no variable and always
 * returns false.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public abstract class ArtworkBaseBinding extends ViewDataBinding {

    public final MyImageView artwork;
    protected MediaItem track;

    protected ArtworkBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MyImageView artwork
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.artwork = artwork;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
