/*
 * Binds a NowPlayingState view model onto a set of player views, using a long bit set so that each
 * pass updates only the views whose inputs changed. The constructor maps the inflated layout into
 * a view array, hands those views to BottomSheetPlayerBinding, and forces a full first pass. After
 * that, setViewModel and onChangeViewModel set bits and request a rebind, and executeBindings
 * later reads and clears the bits and pushes fresh values into the views. Bits 1 to 512 each stand
 * for one view-model property, with bit 1 standing for the whole object, and bit 1024 marks a full
 * invalidation. Every mask tested in executeBindings contains 1, 1024 and one property bit.
 */
package com.elviza.play.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.UiUtils;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.widget.MediaSeekBar;
import com.elviza.play.ui.widget.MyImageView;

public class PlayerControlsBinding extends BottomSheetPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry an id but no binding tag are found by id; each number is the view's
        // slot in the array that mapBindings returns.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.group_playing, 12);
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.guidelineTop, 14);
        sViewsWithIds.put(R.id.song_progress, 15);
        sViewsWithIds.put(R.id.previous_center, 16);
        sViewsWithIds.put(R.id.queue_list, 17);
    }
    // Bit set of bindings that still have to be re-evaluated
    private long dirtyFlags;

    public PlayerControlsBinding(DataBindingComponent component, View root) {
        // mapBindings walks the view tree once and fills 18 slots, indexed by the layout's binding
        // tags and by the ids above; the private constructor then casts each slot to its view
        // type.
        this(component, root, ViewDataBinding.mapBindings(component, root, 18, sIncludes, sViewsWithIds));
    }

    private PlayerControlsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, which is only the view model in slot 0;
        // each null fills a constructor slot for a view this layout does not have.
        super(component, root, 1
                , (MyImageView) bindings[1]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (Group) bindings[12]
                , null
                , (Guideline) bindings[14]
                , (MyImageView) bindings[5]
                , (ImageView) bindings[10]
                , (ImageView) bindings[4]
                , (ImageView) bindings[9]
                , (ImageView) bindings[16]
                , (RecyclerView) bindings[17]
                , (ImageView) bindings[8]
                , (ImageView) bindings[11]
                , null
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (MediaSeekBar) bindings[15]
                , null
                , (TextView) bindings[2]
                , null
                , (View) bindings[13]
        );
        // All bits are set while setup runs, so hasPendingBindings reports true; invalidateAll
        // below then narrows the set to the single 1024 bit.
        this.dirtyFlags = -1L;
        // These calls drop the binding tags placed by the layout, which mapBindings has already
        // used to locate the views.
        this.coverArt.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.thumbnailView.setTag(null);
        this.playButton.setTag(null);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.durationView.setTag(null);
        this.artistView.setTag(null);
        this.albumView.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from the view.
        setRootTag(root);
        // Because 1024 is in every mask, the first pass fills every bound view even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are overwritten rather than ORed, since 1024 alone already selects every
            // binding and any earlier bits add nothing.
            this.dirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit, whether 1024 or a property bit set since the last pass, means
            // executeBindings still has work to do.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered view model, is observed; a change from any other slot
        // is reported as unhandled.
        return localFieldId != 0 ? false : this.onChangeViewModel((NowPlayingState) object, fieldId);
    }

    // Marks the bindings that depend on the changed view-model property as dirty
    private boolean onChangeViewModel(NowPlayingState viewModel, int fieldId) {
        // Each listed property id sets its own bit. For example, id 18 sets 32, which only mask
        // 0x421 matches, so only the position text is redone. Id 0 sets bit 1, which is in every
        // mask. An unlisted id returns false, leaves the flags untouched and causes no rebind.
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        } else if(fieldId == 11) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        } else if(fieldId == 14) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        } else if(fieldId == 1) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        } else if(fieldId == 16) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
                return true;
            }
        } else if(fieldId == 18) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
                return true;
            }
        } else if(fieldId == 8) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
                return true;
            }
        } else if(fieldId == 19) {
            synchronized(this) {
                this.dirtyFlags |= 128L;
                return true;
            }
        } else if(fieldId == 22) {
            synchronized(this) {
                this.dirtyFlags |= 256L;
                return true;
            }
        } else if(fieldId == 21) {
            synchronized(this) {
                this.dirtyFlags |= 512L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(NowPlayingState viewModel) {
        // Moves the property listener from the previous model to this one in local slot 0, so that
        // the model's later changes arrive in onFieldChange.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 1 is part of every mask, so a new model refreshes all bound views on the next
            // pass.
            this.dirtyFlags |= 1L;
        }

        // Observers of this binding are told that property id 16 changed, and requestRebind then
        // schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and clearing the flags under the lock lets this pass own the current bits. A
            // change that arrives while views are being updated sets fresh bits and triggers
            // another pass, so it is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        NowPlayingState viewModel = this.viewModel;
        int enabledColor = 0;
        Drawable repeatDrawable;
        String positionString;
        String title;
        Drawable playStateDrawable;
        Drawable playPauseDrawable;
        int shuffleColor;
        String imageUrl;
        String artistName;
        int repeatColor;
        String durationString;
        // When none of the eleven low bits is set, this block is skipped and every value stays
        // null or 0. Every setter below tests a mask inside these bits, so in that case no view is
        // touched.
        if((0x7ffL & dirtyFlags) != 0L) {
            if((dirtyFlags & 0x501L) != 0L) {
                // A null view model counts as not buffering, and UiUtils turns the buffering flag
                // into the play button's tint.
                boolean enabled = viewModel != null ? viewModel.isBuffering() : false;
                enabledColor = UiUtils.getGreyOrTextColor(getRoot().getContext(), enabled);
            }

            // Mode 0 means off and mode 1 picks the repeat-one icon; any other value gets the
            // repeat-all icon. For example, mode 2 gives repeating true and repeatOne false, so
            // the icon is repeat-all with the tint for on. Mode 0 gives repeat-all with the tint
            // for off.
            long repeatFlags = dirtyFlags & 0x481L;
            if(repeatFlags != 0L) {
                int repeatMode;
                if(viewModel != null) {
                    repeatMode = viewModel.getRepeatMode();
                } else {
                    repeatMode = 0;
                }
                boolean repeating = repeatMode != 0;
                boolean repeatOne = repeatMode == 1;
                if(repeatFlags != 0L) {
                    dirtyFlags |= repeatOne ? 4096L : 2048L;
                }
                repeatColor = UiUtils.getAccentOrTextColor(getRoot().getContext(), repeating);
                Context context;
                int drawableId;
                if(repeatOne) {
                    context = this.repeatButton.getContext();
                    drawableId = R.drawable.exo_controls_repeat_one;
                } else {
                    context = this.repeatButton.getContext();
                    drawableId = R.drawable.exo_controls_repeat_all;
                }
                repeatDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                repeatDrawable = null;
                repeatColor = 0;
            }

            if((dirtyFlags & 0x601L) != 0L) {
                boolean shuffle = viewModel != null ? viewModel.isShuffleEnabled() : false;
                shuffleColor = UiUtils.getAccentOrTextColor(getRoot().getContext(), shuffle);
            } else {
                shuffleColor = 0;
            }

            // With a null view model, position and duration are formatted from 0 rather than left
            // empty, while the title and the artist name become null.
            positionString = (dirtyFlags & 0x421L) != 0L ? UiUtils.formatTime(viewModel != null ? viewModel.getPosition() : 0) : null;
            title = (dirtyFlags & 0x405L) != 0L && viewModel != null ? viewModel.getTitle() : null;
            artistName = (dirtyFlags & 0x409L) != 0L && viewModel != null ? viewModel.getArtistName() : null;
            durationString = (dirtyFlags & 0x441L) != 0L ? UiUtils.formatTime(viewModel != null ? viewModel.getDuration() : 0) : null;

            // One playing flag picks both drawables together: the pause icon goes to prevButton
            // while playing and the play icon when not. nextButton gets a drawable chosen by the
            // same flag from numeric resource ids.
            long playingFlags = dirtyFlags & 0x411L;
            if(playingFlags != 0L) {
                boolean playing = false;
                if(viewModel != null) {
                    playing = viewModel.isPlaying();
                }
                if(playingFlags != 0L) {
                    if(playing) {
                        dirtyFlags = dirtyFlags | 0x4000L | 65536L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x2000L | 32768L;
                    }
                }
                playStateDrawable = AppCompatResources.getDrawable(this.nextButton.getContext(), playing ? 2131230987 : 2131230993);
                playPauseDrawable = AppCompatResources.getDrawable(this.prevButton.getContext(),
                        playing ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
            } else {
                playStateDrawable = null;
                playPauseDrawable = null;
            }

            // imageUrl is computed last but applied first below; it can only be non-null when bit
            // 2, 1 or 1024 is set.
            imageUrl = (dirtyFlags & 0x403L) != 0L && viewModel != null ? viewModel.getImageUrl() : null;
        } else {
            imageUrl = null;
            artistName = null;
            durationString = null;
            positionString = null;
            playStateDrawable = null;
            playPauseDrawable = null;
            repeatDrawable = null;
            title = null;
            repeatColor = 0;
            shuffleColor = 0;
        }

        // The same URL goes to the cover art and the thumbnail, so both show one image; a null URL
        // is passed on as is.
        if((dirtyFlags & 0x403L) != 0L) {
            this.coverArt.setUrl(imageUrl);
            this.thumbnailView.setUrl(imageUrl);
        }

        if((dirtyFlags & 0x409L) != 0L) {
            // titleView receives the artist name; further down, artistView receives the formatted
            // position and albumView receives the title.
            TextViewBindingAdapter.setText(this.titleView, artistName);
        }

        // setImageTintList exists only from API 21, so on older builds none of the three tints is
        // applied.
        if((dirtyFlags & 0x501L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.playButton.setImageTintList(Converters.convertColorToColorStateList(enabledColor));
        }

        if((dirtyFlags & 0x411L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.prevButton, playPauseDrawable);
            ImageViewBindingAdapter.setImageDrawable(this.nextButton, playStateDrawable);
        }

        if((dirtyFlags & 0x481L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.repeatButton, repeatDrawable);
            if(ViewDataBinding.getBuildSdkInt() >= 21) {
                this.repeatButton.setImageTintList(Converters.convertColorToColorStateList(repeatColor));
            }
        }

        if((dirtyFlags & 0x601L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.shuffleButton.setImageTintList(Converters.convertColorToColorStateList(shuffleColor));
        }

        // Each write repeats the mask that gated its value, so a value left null because its bits
        // were clear is never written over a view's current content.
        if((0x441L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.durationView, durationString);
        }

        if((0x421L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.artistView, positionString);
        }

        if((dirtyFlags & 0x405L) != 0L) {
            TextViewBindingAdapter.setText(this.albumView, title);
        }

    }
}
