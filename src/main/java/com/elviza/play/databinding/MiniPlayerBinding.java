/*
 * Binds a NowPlayingState to the mini player layout. It fills the cover and thumbnail images, two
 * text views, two time labels, and the play/pause, aux, repeat and shuffle icons. onFieldChange
 * turns a property id of the observable in slot 0 into one dirty bit, and invalidateAll() sets the
 * full-refresh bit. executeBindings() takes and clears the bits under the lock and refreshes only
 * the view groups whose masks match.
 */
package com.elviza.play.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.UiUtils;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.widget.MediaSeekBar;
import com.elviza.play.ui.widget.MyImageView;

public class MiniPlayerBinding extends PlayerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Id-only views sit at slots 11 to 17, after the tagged views at slots 0 to 10. mapBindings is
     * therefore asked for 18 slots, so that index 17 fits.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.group_playing,11);
        viewsWithIds.put(R.id.view2, 12);
        viewsWithIds.put(R.id.guidelineTop,13);
        viewsWithIds.put(R.id.song_progress,14);
        viewsWithIds.put(R.id.previous_center, 15);
        viewsWithIds.put(R.id.next_center,16);
        viewsWithIds.put(R.id.queue_list,17);
    }

    /**
     * Bit 0x1 is the model, bits 0x2 to 0x100 are single properties, and 0x200 (512) is the full
     * refresh set by invalidateAll(). The initial -1 marks everything dirty.
     */
    private long dirtyFlags = -1L;

    public MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, includedLayouts, viewsWithIds));
    }

    private MiniPlayerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Of the 18 views passed up, the base keeps eleven. The group, guideline, centre images,
        // queue list, seek bar and view2 are looked up but not stored.
        super(bindingComponent,root,1,(MyImageView)bindings[1],
                (TextView)bindings[3],
                (ConstraintLayout)bindings[0],
                (Group)bindings[11],
                (Guideline)bindings[13],
                (MyImageView)bindings[5],
                (ImageView)bindings[16],
                (ImageView) bindings[4],
                (ImageView) bindings[9],
                (ImageView)bindings[15],
                (RecyclerView)bindings[17],
                (ImageView)bindings[8],
                (ImageView)bindings[10],
                (TextView) bindings[7],
                (TextView) bindings[6],
                (MediaSeekBar) bindings[14],
                (TextView)bindings[2],
                (View)bindings[12]
                );
        // Clears the tags that mapBindings used to locate each bound view.
        coverImage.setTag(null);
        titleText.setTag(null);
        rootLayout.setTag(null);
        thumbnailImage.setTag(null);
        playPauseImage.setTag(null);
        auxPlayImage.setTag(null);
        repeatImage.setTag(null);
        shuffleImage.setTag(null);
        durationText.setTag(null);
        positionText.setTag(null);
        artistText.setTag(null);

        // setRootTag must come before invalidateAll(), which sets 0x200 and requests the first
        // binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. 0x200 is part of every group mask in executeBindings(), so
            // this one bit redraws all groups.
            dirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Only slot 0 is handled, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((NowPlayingState) observable, fieldId);
        }
        return false;
    }

    // Marks the dirty bit that belongs to the changed view-model property.
    private boolean onChangeViewModel(NowPlayingState viewModel, int fieldId) {
        // Bits follow the group masks in executeBindings(): 11 gives 0x2 (image), 14 gives 0x4
        // (title), 1 gives 0x8 (artist), 16 gives 0x10 (favorite), 18 gives 0x20 (duration), 8
        // gives 0x40 (position), 19 gives 0x80 (repeat) and 21 gives 0x100 (playing). Any other
        // id, 22 included, returns false and sets nothing.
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
        else if (fieldId == 21) {
            synchronized(this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so bits set by a change during this pass
        // survive for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        NowPlayingState viewModel = this.viewModel;
        String viewModelAlbumArtist = null;
        String viewModelTitle = null;

        String viewModelGetDuration = null;

        String trackTime = null;
        String playTime = null;

        int shuffleButtonColor = 0;
        int repeatButtonColor = 0;
        Drawable repeatButtonIcon = null;
        Drawable playPauseButtonIcon = null;
        Drawable auxButtonIcon = null;
        // 0x3ff covers bits 0 to 9, which are all the bits onFieldChange and invalidateAll() can
        // set. When none is set, no property is read.
        if((dirtyFlags & 0x3ffL) != 0) {
            // Repeat group, mask 0x281. Mode 0 gives a white tint and repeat_all, mode 1 gives
            // colorAccent and repeat_one, and mode 2 gives colorAccent with repeat_all. A null
            // model counts as mode 0.
            if((dirtyFlags & 0x281L) != 0) {
                int viewModelRepeatMode = viewModel != null ? viewModel.getRepeatMode() : 0;
                boolean viewModelIsRepeat = viewModelRepeatMode != 0;
                boolean viewModelIsRepeatOne = viewModelRepeatMode == 1;

                repeatButtonColor = viewModelIsRepeat ? ViewDataBinding.getColorFromResource(repeatImage, com.elviza.play.R.color.colorAccent) :
                        ViewDataBinding.getColorFromResource(repeatImage, android.R.color.white);
                repeatButtonIcon = viewModelIsRepeatOne ?
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(repeatImage.getContext(), R.drawable.exo_controls_repeat_one) :
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(repeatImage.getContext(),R.drawable.exo_controls_repeat_all);
                if((dirtyFlags & 0x281L) != 0) {
                    dirtyFlags |= viewModelIsRepeat ? 8192L : 4096L;
                }
                if((dirtyFlags & 0x281L) != 0) {
                    dirtyFlags |= viewModelIsRepeatOne ? 32768L : 16384L;
                }

            }
            // Playing group, mask 0x301. isPlaying() picks the shuffleImage tint: colorAccent when
            // true, and white when false or when there is no model.
            if((dirtyFlags & 0x301L) != 0) {
                boolean viewModelIsPlaying = viewModel != null ? viewModel.isPlaying() : false;
                shuffleButtonColor = viewModelIsPlaying ? ViewDataBinding.getColorFromResource(shuffleImage, com.elviza.play.R.color.colorAccent) :
                        ViewDataBinding.getColorFromResource(shuffleImage, android.R.color.white);
                if((dirtyFlags & 0x301L) != 0) {
                    dirtyFlags |= viewModelIsPlaying ? 2048L : 1024L;
                }
            }
            // The duration group (0x221) and the position group (0x241) always call
            // UiUtils.formatTime, passing 0 when the model is null. Their labels therefore get
            // formatTime(0) rather than being cleared.
            if((dirtyFlags & 0x221L) != 0) {
                int viewModelDuration = viewModel != null ? viewModel.getDuration() : 0;
                trackTime =  UiUtils.formatTime(viewModelDuration);
            }
            if((dirtyFlags & 0x205L) != 0) {
                if(viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
            }
            if((dirtyFlags & 0x209L) != 0) {
                if(viewModel != null) {
                    viewModelAlbumArtist = viewModel.getArtistName();
                }
            }

            if((dirtyFlags & 0x241L) != 0) {
                int viewModelPosition = viewModel != null ? viewModel.getPosition() : 0;
                playTime = UiUtils.formatTime(viewModelPosition);
            }
            // Favorite group, mask 0x211. One isFavorite() read picks both the aux and the
            // play/pause drawables, and a null model counts as false.
            if((dirtyFlags & 0x211L) != 0) {
                boolean viewModelIsFav = viewModel != null ? viewModel.isFavorite() : false;
                auxButtonIcon = viewModelIsFav ? androidx.appcompat.content.res.AppCompatResources.getDrawable(auxPlayImage.getContext(), 2131230987) :
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(auxPlayImage.getContext(), 2131230993);
                playPauseButtonIcon = viewModelIsFav ? androidx.appcompat.content.res.AppCompatResources.getDrawable(playPauseImage.getContext(), R.drawable.exo_controls_pause) :
                        androidx.appcompat.content.res.AppCompatResources.getDrawable(playPauseImage.getContext(), R.drawable.exo_controls_play);
                if((dirtyFlags & 0x211L) != 0) {
                    dirtyFlags = viewModelIsFav ?
                            (dirtyFlags | 131072L) | 524288L
                            :  (dirtyFlags | 65536L) | 262144L;
                }
            }

            // viewModelGetDuration holds the image URL here. It stays null without a model and is
            // sent to both coverImage and thumbnailImage.
            if((dirtyFlags & 0x203L) != 0) {
                if(viewModel != null) {
                    viewModelGetDuration = viewModel.getImageUrl();
                }
            }
        }
        if((dirtyFlags & 0x203L) != 0) {
            this.coverImage.setUrl(viewModelGetDuration);
            this.thumbnailImage.setUrl(viewModelGetDuration);
        }
        if((dirtyFlags & 0x209L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelAlbumArtist);
        }
        if((dirtyFlags & 0x211L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.playPauseImage, playPauseButtonIcon);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.auxPlayImage, auxButtonIcon);
        }
        if((dirtyFlags & 0x281L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.repeatImage, repeatButtonIcon);
            // setImageTintList needs API 21, so older devices skip the tint and keep the icon's
            // existing one.
            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.repeatImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(repeatButtonColor));
            }
        }
        if((dirtyFlags & 0x301L) != 0) {


            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.shuffleImage.setImageTintList(androidx.databinding.adapters.Converters.convertColorToColorStateList(shuffleButtonColor));
            }
        }



        if((dirtyFlags & 0x241L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, playTime);
        }

        // For example, property id 18 sets 0x20, and 0x20 & 0x221 is 0x20. This label is
        // rewritten, while the label gated by 0x241 is left as is.
        if((dirtyFlags & 0x221l) != 0){
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.positionText,trackTime);

        }
        if((dirtyFlags &0x205L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, viewModelTitle);

        }

    }

}
