/*
 * Base binding for a track row: seven views plus three inputs (the MediaItem, a favorite flag and
 * a current-track flag) that subclasses read when they rebind. TrackItemBinding reads all three
 * fields once per pass in its executeBindings. setVariable rejects every id, so these inputs never
 * arrive through the generic variable path.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;
import com.elviza.play.ui.widget.MyImageView;

public abstract class AbstractTrackBinding extends ViewDataBinding {

    @NonNull
    public final ImageView menuButton;
    @NonNull
    public final MyImageView artwork;
    @NonNull
    public final CardView cardContainer;
    @NonNull
    public final ImageView nowPlayingIcon;
    @NonNull
    public final MusicVisualizer visualizer;
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView artistText;

    /**
     * Protected so the subclass's executeBindings can read it directly; null is allowed and yields
     * empty texts there.
     */
    protected MediaItem track;

    protected Boolean isFavorite;

    protected Boolean isCurrent;

    protected AbstractTrackBinding(Object bindingComponent, View root, int localFieldCount, ImageView nowPlayingIcon, ImageView menuButton, TextView titleText, TextView artistText, MyImageView artwork, CardView cardContainer, MusicVisualizer visualizer) {
        super(bindingComponent, root, localFieldCount);
        this.nowPlayingIcon = nowPlayingIcon;
        this.menuButton = menuButton;
        this.titleText = titleText;
        this.artistText = artistText;
        this.artwork = artwork;
        this.cardContainer = cardContainer;
        this.visualizer = visualizer;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
