/*
 * Abstract binding for a layout with a single MyImageView and a MediaItem variable, which
 * subclasses store in itemSong through setItem.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MyImageView;

public abstract class ImageItemBinding extends ViewDataBinding {
    public final MyImageView imageView;

    protected MediaItem itemSong;

    protected ImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount, MyImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }

    public abstract void setItem(MediaItem Item);
    public MediaItem getItem() {
        return itemSong;
    }

    /**
     * Always returns false, so no variable can be set through this generic path.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
