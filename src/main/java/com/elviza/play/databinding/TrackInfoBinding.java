/*
 * Binds a card-style track row to a play-count string, a track-number string and a MediaItem. The
 * item supplies the title and subtitle text, a selected flag that hides the more button and mutes
 * both texts, and a downloaded flag that shows the visualizer. Each setter sets its own dirty bit,
 * reports its property id and requests a rebind. executeBindings snapshots and clears the bits
 * under the lock and rewrites only the views whose mask matched.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.UiUtils;
import com.elviza.play.model.MediaItem;
import com.elviza.play.ui.widget.MusicVisualizer;

/**
 * Bits: 0x1 trackNumber, 0x2 playCount, 0x4 track, 0x8 full rebind. Masks: 0xa the play count, 0xc
 * the track, 0x9 the track number.
 */
public class TrackInfoBinding extends TrackBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    private final CardView rootCard;

    public TrackInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 the card, 1 the track number, 2 the visualizer, 3 the title, 4 the
        // subtitle, 5 the play count and 6 the more button.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TrackInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (MusicVisualizer) bindings[2]
            );
        // Clearing each bound view's tag removes the binding tag that mapBindings used to locate
        // it.
        this.playCountView.setTag(null);
        this.moreButton.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.trackNumberView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit, which every mask contains, so all views are
                // rewritten from the stored values, nulls included.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlayCount(String PlayCount) {
        // Only bit 0x2 is set, so the next pass rewrites just the play-count text; the track and
        // number views change only if their own bits are also dirty.
        this.playCount = PlayCount;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setTrack(MediaItem Track) {
        this.track = Track;
        synchronized(this) {
            // Bit 0x4 rewrites the title, the subtitle, the more button, the visualizer and both
            // muted styles, but not the track-number text.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTrackNumber(String TrackNumber) {
        this.trackNumber = TrackNumber;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so that a setter racing with this pass leaves its bit
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trackNumber = this.trackNumber;
        int moreButtonVisibility = 0;
        MediaItem track = this.track;
        boolean trackSelected = false;
        String trackSubtitle = null;
        int visualizerVisibilityViewVisibleViewGone = 0;
        boolean trackDownloadedNot = false;
        String trackTitle = null;
        String playCount = this.playCount;
            if ((dirtyFlags & 0xcL) != 0) {
                    // When the track is null, selected and downloaded are both false: the more button
                    // shows, the visualizer is GONE, and the texts are null.
                    if (track != null) {
                        // read track.subtitle
                        trackSubtitle = track.getSubtitle();
                        // read track.title
                        trackTitle = track.getTitle();
                        // read track.selected
                        trackSelected = track.isSelected();
                        // read track.downloaded
                        trackDownloadedNot = track.isDownloaded();
                    }
                // Example: a selected, downloaded track hides the more button, shows the
                // visualizer and mutes the title and subtitle. An unselected track that is not
                // downloaded shows the button and hides the visualizer.
                if((dirtyFlags & 0xcL) != 0) {
                    if(trackSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read track.selected ? View.GONE : View.VISIBLE
                moreButtonVisibility = trackSelected ? View.GONE : View.VISIBLE;
                // read !track.downloaded
                trackDownloadedNot = !trackDownloadedNot;
                    // trackDownloadedNot now holds the negated flag, so true means the track is
                    // not downloaded and gives GONE.
                    if((dirtyFlags & 0xcL) != 0) {
                        if(trackDownloadedNot) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }


                // read !track.downloaded ? View.GONE : View.VISIBLE
                visualizerVisibilityViewVisibleViewGone = trackDownloadedNot ? View.GONE : View.VISIBLE;
            }
        if ((dirtyFlags & 0XAL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playCountView, playCount);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.moreButton.setVisibility(moreButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, trackSubtitle);
            // applyMutedStyle runs on every track pass with the current selected flag, so the
            // style is reapplied when the flag is false as well as when it is true.
            UiUtils.applyMutedStyle(subtitleView, trackSelected);

            // The title view shows the track's title. The trackNumberView shows the separate
            // trackNumber field, bound under 0x9.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, trackTitle);
            UiUtils.applyMutedStyle(titleView, trackSelected);

            this.visualizer.setVisibility(visualizerVisibilityViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.trackNumberView, trackNumber);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
