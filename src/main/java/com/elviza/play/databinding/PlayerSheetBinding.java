/*
 * Binds a NowPlayingState view model onto the player sheet views, including a seek bar whose
 * maximum follows the duration and whose progress follows the position. The constructor maps the
 * layout into a 20-slot view array, passes the views to BottomSheetPlayerBinding and forces a full
 * first pass. setViewModel and onChangeViewModel mark property bits and request a rebind, and
 * executeBindings later consumes those bits and updates only the matching views. Tints here come
 * straight from colour resources instead of UiUtils. Bits 1 to 512 map to view-model properties
 * and bit 1024 to a full invalidation, and every mask in executeBindings includes 1 and 1024.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.UiUtils;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.widget.MediaSeekBar;
import com.elviza.play.ui.widget.MyImageView;

public class PlayerSheetBinding extends BottomSheetPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Views without a binding tag are located by id; each number is the view's slot in the
        // array from mapBindings.
        sViewsWithIds.put(R.id.guidelineTop, 15);
        sViewsWithIds.put(R.id.view, 16);
        sViewsWithIds.put(R.id.previous_center, 17);
        sViewsWithIds.put(R.id.guideline, 18);
        sViewsWithIds.put(R.id.queue_list, 19);
    }
    // Bit set of bindings that still have to be re-evaluated
    private long dirtyFlags;

    public PlayerSheetBinding(DataBindingComponent component, View root) {
        // mapBindings walks the view tree once and returns 20 slots, which the private constructor
        // casts to their view types.
        this(component, root, ViewDataBinding.mapBindings(component, root, 20, sIncludes, sViewsWithIds));
    }

    private PlayerSheetBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The 1 counts the single observed local field, the view model; the two nulls fill
        // constructor slots for views this layout lacks.
        super(component, root, 1
                , (MyImageView) bindings[1]
                , (TextView) bindings[3]
                , (ConstraintLayout) bindings[0]
                , null
                , (Guideline) bindings[18]
                , (Guideline) bindings[15]
                , (MyImageView) bindings[5]
                , (ImageView) bindings[13]
                , (ImageView) bindings[4]
                , (ImageView) bindings[12]
                , (ImageView) bindings[17]
                , (RecyclerView) bindings[19]
                , (ImageView) bindings[11]
                , (ImageView) bindings[14]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (MediaSeekBar) bindings[10]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
                , (View) bindings[16]
                , null
        );
        // All bits are set during setup; invalidateAll below then replaces them with the single
        // 1024 bit.
        this.dirtyFlags = -1L;
        // These calls clear the binding tags the layout used so that mapBindings could find the
        // views.
        this.coverArt.setTag(null);
        this.titleView.setTag(null);
        this.rootLayout.setTag(null);
        this.thumbnailView.setTag(null);
        this.playButton.setTag(null);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.repeatButton.setTag(null);
        this.shuffleButton.setTag(null);
        this.elapsedView.setTag(null);
        this.durationView.setTag(null);
        this.artistView.setTag(null);
        // The seek bar is given a fixed string tag instead of a cleared one, so it keeps a tag
        // that other code can read.
        this.seekBar.setTag("tint_accent_color");
        this.trackTitleView.setTag(null);
        this.albumView.setTag(null);
        setRootTag(root);
        // Bit 1024 lies in every mask, so the first pass writes every bound view, even with no
        // view model set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flags are replaced rather than ORed, because 1024 alone already selects every
            // binding.
            this.dirtyFlags = 1024L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending full invalidation or any property bit counts as unfinished work.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model registered in setViewModel, is handled; any other
        // slot returns false.
        return localFieldId != 0 ? false : this.onChangeViewModel((NowPlayingState) object, fieldId);
    }

    // Marks the bindings that depend on the changed view-model property as dirty
    private boolean onChangeViewModel(NowPlayingState viewModel, int fieldId) {
        // Each property id maps to one bit; for example, id 8 sets 64, which only 0x441 matches,
        // so only the duration text and the seek bar maximum are redone. Id 0 sets bit 1 and so
        // refreshes everything, while an unknown id changes nothing and returns false.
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
        // Swaps the property listener to the new model in slot 0, so the model's later changes are
        // routed to onFieldChange.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 1 is in every mask, so replacing the model refreshes all views on the next pass.
            this.dirtyFlags |= 1L;
        }

        // Notifies observers of this binding about property id 16, then schedules executeBindings.
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes made while views update
            // set new bits and cause a later pass rather than being dropped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        NowPlayingState viewModel = this.viewModel;
        String title = null;
        int enabledColor = 0;
        Drawable repeatDrawable;
        String positionString;
        Drawable playStateDrawable;
        Drawable playPauseDrawable;
        int shuffleColor;
        int repeatColor;
        int position;
        String imageUrl;
        String artistName;
        int duration;
        String durationString;
        // When none of the eleven low bits is set, every value stays null or 0 and each write
        // below is skipped, because all of them test masks within these bits.
        if((0x7ffL & dirtyFlags) != 0L) {
            long enabledFlags = dirtyFlags & 0x501L;
            if(enabledFlags != 0L) {
                boolean enabled;
                if(viewModel != null) {
                    enabled = viewModel.isBuffering();
                } else {
                    enabled = false;
                }
                if(enabledFlags != 0L) {
                    dirtyFlags |= enabled ? 4096L : 2048L;
                }
                ImageView view = this.playButton;
                // Buffering picks white and not buffering picks the text_grey resource; a null
                // view model counts as not buffering and so gets grey.
                enabledColor = enabled ? ViewDataBinding.getColorFromResource(view, android.R.color.white)
                        : ViewDataBinding.getColorFromResource(view, R.color.text_grey);
            }

            long repeatFlags = dirtyFlags & 0x481L;
            if(repeatFlags != 0L) {
                int repeatMode;
                if(viewModel != null) {
                    repeatMode = viewModel.getRepeatMode();
                } else {
                    repeatMode = 0;
                }
                // Mode 0 means off and mode 1 means repeat one, and any other mode shows the
                // repeat-all icon. For example, mode 2 gives the colorAccent tint with the
                // repeat-all icon, while mode 0 gives a white tint with the same icon.
                boolean repeating = repeatMode != 0;
                boolean repeatOne = repeatMode == 1;
                if(repeatFlags != 0L) {
                    dirtyFlags |= repeating ? 65536L : 32768L;
                }
                if((dirtyFlags & 0x481L) != 0L) {
                    dirtyFlags |= repeatOne ? 262144L : 131072L;
                }
                repeatColor = repeating ? ViewDataBinding.getColorFromResource(this.repeatButton, R.color.colorAccent)
                        : ViewDataBinding.getColorFromResource(this.repeatButton, android.R.color.white);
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

            long shuffleFlags = dirtyFlags & 0x601L;
            if(shuffleFlags != 0L) {
                boolean shuffle;
                if(viewModel != null) {
                    shuffle = viewModel.isShuffleEnabled();
                } else {
                    shuffle = false;
                }
                if(shuffleFlags != 0L) {
                    dirtyFlags |= shuffle ? 16384L : 8192L;
                }
                // Shuffle on tints the button with colorAccent and shuffle off tints it white; a
                // null view model counts as off.
                shuffleColor = shuffle ? ViewDataBinding.getColorFromResource(this.shuffleButton, R.color.colorAccent)
                        : ViewDataBinding.getColorFromResource(this.shuffleButton, android.R.color.white);
            } else {
                shuffleColor = 0;
            }

            // position is kept as a raw int next to its formatted string, because the seek bar
            // needs the number while the text view needs the string.
            if((dirtyFlags & 0x421L) != 0L) {
                if(viewModel != null) {
                    position = viewModel.getPosition();
                } else {
                    position = 0;
                }
                positionString = UiUtils.formatTime(position);
            } else {
                positionString = null;
                position = 0;
            }

            if((dirtyFlags & 0x405L) != 0L && viewModel != null) {
                title = viewModel.getTitle();
            }
            artistName = (dirtyFlags & 0x409L) != 0L && viewModel != null ? viewModel.getArtistName() : null;

            // A null view model yields duration 0 and a formatted string for 0, which later sets
            // the seek bar maximum to 0.
            if((dirtyFlags & 0x441L) != 0L) {
                if(viewModel != null) {
                    duration = viewModel.getDuration();
                } else {
                    duration = 0;
                }
                durationString = UiUtils.formatTime(duration);
            } else {
                durationString = null;
                duration = 0;
            }

            // The playing flag chooses both drawables at once: the pause icon on prevButton while
            // playing and the play icon otherwise, and a drawable from numeric resource ids on
            // nextButton.
            long playingFlags = dirtyFlags & 0x411L;
            if(playingFlags != 0L) {
                boolean playing = false;
                if(viewModel != null) {
                    playing = viewModel.isPlaying();
                }
                if(playingFlags != 0L) {
                    if(playing) {
                        dirtyFlags = dirtyFlags | 0x100000L | 4194304L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000L | 2097152L;
                    }
                }
                playStateDrawable = AppCompatResources.getDrawable(this.nextButton.getContext(), playing ? 2131230987 : 2131230993);
                playPauseDrawable = AppCompatResources.getDrawable(this.prevButton.getContext(),
                        playing ? R.drawable.exo_controls_pause : R.drawable.exo_controls_play);
            } else {
                playStateDrawable = null;
                playPauseDrawable = null;
            }

            // imageUrl stays null unless bit 2, 1 or 1024 is set and a view model exists.
            imageUrl = (dirtyFlags & 0x403L) != 0L && viewModel != null ? viewModel.getImageUrl() : null;
        } else {
            imageUrl = null;
            artistName = null;
            durationString = null;
            repeatDrawable = null;
            playStateDrawable = null;
            playPauseDrawable = null;
            positionString = null;
            position = 0;
            repeatColor = 0;
            shuffleColor = 0;
            duration = 0;
        }

        // Cover art and thumbnail load the same URL, including null.
        if((dirtyFlags & 0x403L) != 0L) {
            this.coverArt.setUrl(imageUrl);
            this.thumbnailView.setUrl(imageUrl);
        }

        if((dirtyFlags & 0x409L) != 0L) {
            // titleView and elapsedView both show the artist name here.
            TextViewBindingAdapter.setText(this.titleView, artistName);
            TextViewBindingAdapter.setText(this.elapsedView, artistName);
        }

        // setImageTintList needs API 21, so on older builds the play, repeat and shuffle buttons
        // keep their layout tint.
        if((dirtyFlags & 0x501L) != 0L && ViewDataBinding.getBuildSdkInt() >= 21) {
            this.playButton.setImageTintList(Converters.convertColorToColorStateList(enabledColor));
        }

        if((0x411L & dirtyFlags) != 0L) {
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

        // The maximum is set before the progress block runs, and SeekBar clamps progress to its
        // maximum. When both are dirty, the new position is therefore measured against the new
        // duration rather than the old one.
        if((0x441L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.durationView, durationString);
            this.seekBar.setMax(duration);
        }

        if((0x421L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.artistView, positionString);
            // With a null view model the progress becomes 0.
            SeekBarBindingAdapter.setProgress(this.seekBar, position);
        }

        if((dirtyFlags & 0x405L) != 0L) {
            // trackTitleView and albumView both receive the title; when the title is not read,
            // null is written.
            TextViewBindingAdapter.setText(this.trackTitleView, title);
            TextViewBindingAdapter.setText(this.albumView, title);
        }

    }
}
