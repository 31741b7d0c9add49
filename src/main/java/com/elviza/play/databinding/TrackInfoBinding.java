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
 * Bits: 0x1 trackTitle, 0x2 artistName, 0x4 track, 0x8 full rebind. Masks: 0xa the artist, 0xc the
 * track, 0x9 the title.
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
        // 7 slots: 0 card, 1 title, 2 visualizer, 3 position, 4 duration, 5 artist and 6 artwork.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TrackInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nothing is observed, so a change inside the track only shows after setTrack is called
        // again or after invalidateAll.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (ImageView) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (MusicVisualizer) bindings[2]
            );
        this.artistView.setTag(null);
        this.artworkView.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.titleView.setTag(null);
        this.durationView.setTag(null);
        this.positionView.setTag(null);
        this.visualizer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public void setArtistName(String ArtistName) {
        this.artistName = ArtistName;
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
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setTrackTitle(String TrackTitle) {
        this.trackTitle = TrackTitle;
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String trackTitle = this.trackTitle;
        int artworkViewVisibilityViewVisibleViewGone = 0;
        MediaItem track = this.track;
        boolean trackSelected = false;
        String trackSubtitle = null;
        int visualizerVisibilityViewVisibleViewGone = 0;
        // Despite the name, this first holds isDownloaded and is only negated further down.
        boolean trackDownloadedNot = false;
        String trackTitle1 = null;
        String ArtistName = this.artistName;
            if ((dirtyFlags & 0xcL) != 0) {
                    // When the track is null, selected and downloaded are both false: the artwork
                    // shows, the visualizer is GONE, and the texts are null.
                    if (track != null) {
                        // read track.subtitle
                        trackSubtitle = track.getSubtitle();
                        // read track.title
                        trackTitle1 = track.getTitle();
                        // read track.selected
                        trackSelected = track.isSelected();
                        // read track.downloaded
                        trackDownloadedNot = track.isDownloaded();
                    }
                if((dirtyFlags & 0xcL) != 0) {
                    if(trackSelected) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read track.selected ? View.GONE : View.VISIBLE
                artworkViewVisibilityViewVisibleViewGone = trackSelected ? View.GONE : View.VISIBLE;
                // read !track.downloaded
                trackDownloadedNot = !trackDownloadedNot;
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

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistView, ArtistName);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.artworkView.setVisibility(artworkViewVisibilityViewVisibleViewGone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationView, trackSubtitle);
            // The muted style depends on selection and is reapplied on every track bind.
            UiUtils.applyMutedStyle(durationView, trackSelected);

            // The position view shows the track's title. The titleView shows the separate
            // trackTitle field, bound under 0x9.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionView, trackTitle1);
            UiUtils.applyMutedStyle(positionView, trackSelected);

            this.visualizer.setVisibility(visualizerVisibilityViewVisibleViewGone);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, trackTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
