/*
 * Binds a NowPlayingState to the full player layout: the cover and thumbnail images, the track
 * text, the time labels, the seek bar, and the tinted play, repeat, shuffle, prev and next
 * buttons. The view model is observed in local slot 0, so each property change arrives in
 * onFieldChange, which maps the property id to one dirty bit. setViewModel and invalidateAll()
 * also set bits, and every path ends in requestRebind(). executeBindings() copies and clears the
 * bits under the lock, reads only the properties whose groups are dirty, and writes only those
 * groups' views. A lone position change, for example, touches only durationView and the seek bar
 * max.
 */
package com.elviza.play.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.UiUtils;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.widget.MediaSeekBar;
import com.elviza.play.ui.widget.MyImageView;

public class FullPlayerBinding extends BottomSheetPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views that need a reference but have no binding expression. They sit at slots 15 to 19,
     * after the tagged views at slots 0 to 14.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.guidelineTop, 15);
        viewsWithIds.put(R.id.view, 16);
        viewsWithIds.put(R.id.previous_center, 17);
        viewsWithIds.put(R.id.guideline,18);
        viewsWithIds.put(R.id.queue_list,19);
    }
    /**
     * Starts with all bits set, so the first executeBindings() pass treats every group as dirty. Bit 0x1 means
     * the view model was replaced, bits 0x2 to 0x200 each mean one property changed, and 0x400
     * means a full refresh.
     */
    private long dirtyFlags = -1L;

    public FullPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings for 20 slots. Every index read in the private constructor must stay below 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, includedLayouts, viewsWithIds));
    }

    private FullPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 1 gives one observed slot, index 0, which onFieldChange and setViewModel use
        // for the view model. The two null arguments fill base parameters that have no view in
        // this layout.
        super(bindingComponent,root,1,(MyImageView)bindings[1],
                (TextView)bindings[3],
                (ConstraintLayout)bindings[0],
                null,
                (Guideline)bindings[18],
                (Guideline)bindings[15],
                (MyImageView)bindings[5],
                (ImageView)bindings[13],
                (ImageView)bindings[4],
                (ImageView)bindings[12],
                (ImageView)bindings[17],
                (RecyclerView)bindings[19],
                (ImageView)bindings[11],
                (ImageView) bindings[14],
                (TextView) bindings[7],
                (TextView) bindings[9],
                (TextView) bindings[8],
                (MediaSeekBar) bindings[10],
                (TextView)bindings[6],
                (TextView)bindings[2],
                (View)bindings[16],null
                );
        // Clears the tags that mapBindings used to find each bound view.
        coverArt.setTag(null);
        titleView.setTag(null);
        rootLayout.setTag(null);
        thumbnailView.setTag(null);
        playButton.setTag(null);
        prevButton.setTag(null);
        nextButton.setTag(null);
        repeatButton.setTag(null);
        shuffleButton.setTag(null);
        elapsedView.setTag(null);
        durationView.setTag(null);
        artistView.setTag(null);
        // The seek bar gets the string tag "tint_accent_color" instead of null, so a later read of
        // this view's tag returns that string.
        seekBar.setTag("tint_accent_color");
        trackTitleView.setTag(null);
        albumView.setTag(null);
        // The root must be registered with setRootTag before invalidateAll() schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked. A value of 0 means every dirty group has
            // already been applied.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs the flags. 0x400 (1024) is part of every group mask in
            // executeBindings(), so this one bit redraws all views.
            dirtyFlags = 1024L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Slot 0 is the only registered observable. Any other localFieldId returns false, so the
        // runtime does not schedule a rebind for it.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingState) observable, fieldId);
        }
        return false;
    }

    @Override
    public void setViewModel(NowPlayingState viewModel) {
        // updateRegistration(0, ...) moves the observation in slot 0 to the new model before the field is replaced.
        // A model swapped in without this call would not report property changes.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 is in every group mask, so a new model, including null, refreshes every
            // view.
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed inside the lock. A change that arrives while views are
        // being written therefore sets fresh bits for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NowPlayingState viewModel = this.viewModel;
        String viewModelAlbumArtist = null;
        String viewModelTitle = null;
        String viewModelImageUrl = null;

        int playButtonTint = 0;
        int repeatButtonTint = 0;
        int shuffleButtonTint = 0;
        Drawable repeatButtonDrawable = null;
        Drawable prevButtonDrawable = null;
        Drawable nextButtonDrawable = null;

        String durationString = null;
        int viewModelGetDuration = 0;
        String positionString = null;
        int viewModelGetPosition = 0;

        // 0x7ff covers bits 0 through 10, which are all the bits that property changes,
        // setViewModel and invalidateAll() can set.
        if ((dirtyFlags & 0x7ffL) != 0) {
            boolean viewModelIsBuffering = false;

            // Buffering group, mask 0x501: bit 0x100 (property id 22), the model bit, or the full
            // refresh. Buffering picks white and anything else picks text_grey. A null model
            // counts as not buffering.
            if ((dirtyFlags & 0x501L) != 0) {

                    if (viewModel != null) {
                        viewModelIsBuffering = viewModel.isBuffering();
                    }
                if((dirtyFlags & 0x501L)!= 0){
                    if(viewModelIsBuffering){
                        dirtyFlags |= 0x1000L;
                    }
                    else{
                        dirtyFlags |= 0x800L;
                    }
                }
                playButtonTint = viewModelIsBuffering ? ViewDataBinding.getColorFromResource(playButton, android.R.color.white) :
                        ViewDataBinding.getColorFromResource(playButton, R.color.text_grey);
            }

            int viewModelGetRepeatMode = 0;
            boolean viewModelGetRepeatModeEquals1 = false;
            boolean viewModelGetRepeatModeEquals0 = false;

            // Repeat group, mask 0x481 (property id 19). Mode 0 gives a white tint and the
            // repeat_all icon. Mode 1 gives colorAccent and repeat_one, and mode 2 gives
            // colorAccent with repeat_all. A null model counts as mode 0.
            if ((dirtyFlags & 0x481L) != 0) {

                    if (viewModel != null) {
                        viewModelGetRepeatMode = viewModel.getRepeatMode();
                    }

                    viewModelGetRepeatModeEquals0 = (viewModelGetRepeatMode) != (0);
                    viewModelGetRepeatModeEquals1 = (viewModelGetRepeatMode) == (1);
                if((dirtyFlags & 0x481L) != 0) {
                    if(viewModelGetRepeatModeEquals0) {
                        dirtyFlags |= 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x8000L;
                    }
                }

                if((dirtyFlags & 0x481L) != 0) {
                    if(viewModelGetRepeatModeEquals1) {
                        dirtyFlags |= 0x40000L;
                    }
                    else {
                        dirtyFlags |= 0x20000L;
                    }
                }

                repeatButtonTint = viewModelGetRepeatModeEquals0 ? ViewDataBinding.getColorFromResource(repeatButton, com.elviza.play.R.color.colorAccent) :
                        ViewDataBinding.getColorFromResource(repeatButton, android.R.color.white);

                repeatButtonDrawable = viewModelGetRepeatModeEquals1 ?
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(repeatButton.getContext(), R.drawable.exo_controls_repeat_one) : androidx.appcompat.content.res.AppCompatResources.getDrawable(repeatButton.getContext(),R.drawable.exo_controls_repeat_all);
            }

            boolean viewModelIsPlaying = false;

            // Playing group, mask 0x601 (property id 21). isPlaying() picks the shuffleButton
            // tint: colorAccent when true, and white when false or when there is no model.
            if ((dirtyFlags & 0x601L) != 0) {
                if (viewModel != null) {
                    viewModelIsPlaying = viewModel.isPlaying();
                }

                if((dirtyFlags & 0x601L) != 0) {
                    if(viewModelIsPlaying) {
                        dirtyFlags |= 0x4000L;
                    }
                    else {
                        dirtyFlags |= 0x2000L;
                    }
                }

                shuffleButtonTint = viewModelIsPlaying ?
                        ViewDataBinding.getColorFromResource(shuffleButton, com.elviza.play.R.color.colorAccent) : ViewDataBinding.getColorFromResource(shuffleButton, android.R.color.white);
            }

            // Duration group, mask 0x421 (property id 18). With a null model the duration stays 0
            // and is still passed to UiUtils.formatTime, so the label gets formatTime(0) rather
            // than null.
            if ((dirtyFlags & 0x421L) != 0) {

                    if (viewModel != null) {
                        viewModelGetDuration = viewModel.getDuration();
                    }
                    durationString = UiUtils.formatTime(viewModelGetDuration);
            }

            // Title group (0x405, property id 14) and artist group (0x409, property id 1) read the
            // strings directly. With a null model they stay null, and their text views are
            // cleared.
            if ((dirtyFlags & 0x405L) != 0) {

                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }

            }
            if ((dirtyFlags & 0x409L) != 0) {

                if(viewModel !=null){
                    viewModelAlbumArtist = viewModel.getArtistName();
                }

            }
            // Position group, mask 0x441 (property id 8). It is formatted the same way as the
            // duration, so a null model also yields formatTime(0).
            if ((dirtyFlags & 0x441L) != 0) {

                    if (viewModel != null) {
                        viewModelGetPosition = viewModel.getPosition();
                    }
                    positionString = UiUtils.formatTime(viewModelGetPosition);

            }
            boolean viewModelIsFavorite = false;

            // Favorite group, mask 0x411 (property id 16). A single isFavorite() read picks the
            // drawables for both prevButton and nextButton, and a null model counts as false.
            if ((dirtyFlags & 0x411L) != 0) {

                if(viewModel!=null){
                    viewModelIsFavorite = viewModel.isFavorite();
                }
                if((dirtyFlags & 0x411L)!=0){
                    if(viewModelIsFavorite) {
                        dirtyFlags |= 0x100000L;
                    }
                    else{
                        dirtyFlags |= 0x80000L;

                    }
                }
                if((dirtyFlags & 0x411L) !=0){
                    if(viewModelIsFavorite){
                        dirtyFlags |= 0x400000L;
                    }
                    else{
                        dirtyFlags |= 0x200000L;
                    }
                }

                nextButtonDrawable =
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(nextButton.getContext(),viewModelIsFavorite ? 2131230987 : 2131230993);

                prevButtonDrawable =
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(prevButton.getContext(),viewModelIsFavorite ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);

            }

            // Image group, mask 0x403 (property id 11). The URL stays null without a model.
            if ((dirtyFlags & 0x403L) != 0) {

                if (viewModel != null) {
                    viewModelImageUrl = viewModel.getImageUrl();
                }

            }
        }

        // coverArt and thumbnailView always receive the same URL.
        if((dirtyFlags & 0x403L) !=0){
            coverArt.setUrl(viewModelImageUrl);
            thumbnailView.setUrl(viewModelImageUrl);
        }

        if((dirtyFlags & 0x409L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(titleView, viewModelAlbumArtist);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(elapsedView, viewModelAlbumArtist);
        }

        // setImageTintList exists only from API 21. On older devices the computed tint is dropped
        // and the button keeps its current tint.
        if ((dirtyFlags & 0x501L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            playButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(playButtonTint));
        }

        if((dirtyFlags & 0x411L) !=0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(prevButton, prevButtonDrawable);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(nextButton, nextButtonDrawable);
        }
        if((dirtyFlags &0x481L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(repeatButton, repeatButtonDrawable);

            if(ViewDataBinding.getBuildSdkInt() >= 21){
                repeatButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(repeatButtonTint));
            }
        }

        if ((dirtyFlags & 0x601L) != 0 && ViewDataBinding.getBuildSdkInt() >= 21) {
            shuffleButton.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(shuffleButtonTint));
        }

        if((dirtyFlags &0x441L) !=0){
            androidx.databinding.adapters.TextViewBindingAdapter.setText(durationView, positionString);
            // The seek bar max comes from the position group (0x441), while setProgress below is fed the
            // duration group (0x421).
            seekBar.setMax(viewModelGetPosition);
        }

        if((dirtyFlags & 0x421L) != 0){
            androidx.databinding.adapters.TextViewBindingAdapter.setText(artistView, durationString);
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(seekBar, viewModelGetDuration);
        }

        if ((dirtyFlags & 0x405L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(trackTitleView, viewModelTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(albumView, viewModelTitle);
        }
    }

    // Marks the dirty bit that belongs to the changed view-model property.
    private boolean onChangeViewModel(NowPlayingState viewModel, int fieldId) {
        // Each property id sets its own bit. For example, fieldId 16 sets 0x10: 0x10 & 0x411 is
        // nonzero while 0x10 & 0x481 is 0, so only the favorite drawables are rebuilt. Unlisted
        // ids return false and set nothing.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 8) {
            synchronized(this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
}
