/*
 * Keeps the views of an album detail screen in step with a DetailActivityViewModel and a loading
 * flag, for a layout with no title or subtitle text. Setters and observable callbacks only OR bits
 * into mDirtyFlags and request a rebind. executeBindings later takes a snapshot of those bits,
 * clears them, reads the model and updates only the views whose bits are set. The included
 * share-details and bottom-player bindings are invalidated, checked for pending work and executed
 * along with this one. Every mask tested in executeBindings includes 0x80, the invalidateAll bit,
 * so a full invalidation refreshes every view.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class AlbumDetailsNoTextBinding extends PlaylistDetailsBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The root, slot 0, includes share_activity_details at binding slot 5 and
        // bottom_sheet_player at slot 6, out of 10 slots in all.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(
            0, new String[] {"share_activity_details", "bottom_sheet_player"}, new int[] {5, 6}, new int[] {com.elviza.play.R.layout.share_activity_details, com.elviza.play.R.layout.bottom_sheet_player});
        // Views that have an id but no expressions take slots 7 to 9, so the constructor can pick
        // them out by index and pass them to the superclass.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elviza.play.R.id.details_appbar, 7);
        sViewsWithIds.put(com.elviza.play.R.id.collapsing_toolbar, 8);
        sViewsWithIds.put(com.elviza.play.R.id.album_toolbar, 9);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout contentLayout;
    private final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton playFab;
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    /**
     * mapBindings walks the inflated tree once and fills a 10-slot array indexed by the slot
     * numbers above, and the private constructor then reads views from it by position.
     */
    public AlbumDetailsNoTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AlbumDetailsNoTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable local fields, matching cases 0 to 3 in onFieldChange.
        // This layout has no title or subtitle view, so the last two arguments are null.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (com.elviza.play.databinding.BottomSheetPlayerBinding) bindings[6]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[4]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[8]
            , (com.elviza.play.ui.widget.MyImageView) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (com.elviza.play.databinding.ShareActivityDetailsBinding) bindings[5]
            , null
            , null
            );
        this.contentLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3];
        // Clearing the tag drops the marker that mapBindings used to find this view.
        this.contentLayout.setTag(null);
        // Registers the included player binding as a child of this binding.
        setContainedBinding(this.bottomSheetPlayer);
        this.addButton.setTag(null);
        this.coverImage.setTag(null);
        this.playFab = (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[2];
        this.playFab.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.placeholderBinding);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // At this point mDirtyFlags still holds its initial -1, and invalidateAll replaces it with
        // 0x80 so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        placeholderBinding.invalidateAll();
        bottomSheetPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (placeholderBinding.hasPendingBindings()) {
            return true;
        }
        if (bottomSheetPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeShareDetails((com.elviza.play.databinding.ShareActivityDetailsBinding) object, fieldId);
            case 1 :
                return onChangeShareViewModel((com.elviza.play.player.NowPlayingState) object, fieldId);
            case 2 :
                return onChangeBottomSheetPlayer((com.elviza.play.databinding.BottomSheetPlayerBinding) object, fieldId);
            case 3 :
                return onChangeIsLoading((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, which data binding uses for a change to the whole object, sets bit 0x1. Any
     * other id returns false and schedules nothing.
     */
    private boolean onChangeShareDetails(com.elviza.play.databinding.ShareActivityDetailsBinding ShareDetails, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * fieldId 0 sets 0x2 and property id 10 sets 0x40. Both bits are in mask 0xe2, so either one
     * recomputes the sheet's visibility and padding. Only 0x2 is also in 0xa2, so only a change to
     * the whole object passes the state on to bottomSheetPlayer.
     */
    private boolean onChangeShareViewModel(com.elviza.play.player.NowPlayingState ShareViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBottomSheetPlayer(com.elviza.play.databinding.BottomSheetPlayerBinding BottomSheetPlayer, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 falls only in masks 0xea and 0xa8, so a new isLoading value re-reads the field and
     * updates playFab and nothing else.
     */
    private boolean onChangeIsLoading(androidx.databinding.ObservableField<java.lang.Boolean> IsLoading, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLoading(Boolean Loading) {
        this.loading = Loading;
        synchronized(this) {
            // Bit 0x10 drives only the 0x90 branch that sets addButton visibility.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding under property id 2. requestRebind then schedules
        // executeBindings to apply the new bit.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(com.elviza.play.ui.activity.DetailActivityViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags under the lock means a change that arrives while views
            // are being updated sets fresh bits and gets a pass of its own.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are read once into locals, so the whole pass works from one value of each.
        java.lang.Boolean loading = this.loading;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        int showBottomSheetIntY160IntY0 = 0;
        int showBottomSheetVISIBLEViewGONE = 0;
        com.elviza.play.ui.activity.DetailActivityViewModel viewModel = this.viewModel;
        int showAllButtonsViewGONEViewVISIBLE = 0;
        boolean viewModelIsLoadingBoolean = false;
        java.lang.Boolean viewModelIsLoadingBoxingBooleanTrue = null;
        boolean loadingBoolean = false;
        boolean showBottomSheetBoolean = false;
        java.lang.String viewModelMediaCoverArtUri = null;
        com.elviza.play.model.MediaItem viewModelMedia = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        com.elviza.play.player.NowPlayingState viewModelNowPlaying = null;

        // A null loading leaves loadingBoolean false, which yields VISIBLE.
        if ((dirtyFlags & 0x90L) != 0) {



                if (loading != null) {
                    // read loading.booleanValue()
                    loadingBoolean = androidx.databinding.ViewDataBinding.safeUnbox(loading);
                }
            if((dirtyFlags & 0x90L) != 0) {
                if(loadingBoolean) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read loading.booleanValue() ? View.GONE : View.VISIBLE
                showAllButtonsViewGONEViewVISIBLE = ((loadingBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // 0xea is the union of 0xe2 and 0xa8, so this outer test skips both inner blocks only when
        // neither of them applies.
        if ((dirtyFlags & 0xeaL) != 0) {


            if ((dirtyFlags & 0xe2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nowPlaying
                        viewModelNowPlaying = viewModel.getNowPlaying();
                    }
                    // Watches nowPlaying in local slot 1 so its changes reach
                    // onChangeShareViewModel. Passing null here drops any earlier registration.
                    updateRegistration(1, viewModelNowPlaying);

                    // read viewModel.nowPlaying.trackId
                    java.lang.String viewModelNowPlayingTrackId = null;
                    if (viewModelNowPlaying != null) {
                        // read viewModel.nowPlaying.trackId
                        viewModelNowPlayingTrackId = viewModelNowPlaying.getTrackId();
                    }

                    // read viewModel.nowPlaying.trackId != null
                    showBottomSheetBoolean = (viewModelNowPlayingTrackId) != (null);
                if((dirtyFlags & 0xe2L) != 0) {
                    if(showBottomSheetBoolean) {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                }


                    // read viewModel.nowPlaying.trackId != null ? View.VISIBLE : View.GONE
                    showBottomSheetVISIBLEViewGONE = ((showBottomSheetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.nowPlaying.trackId != null ? 160 : 0
                    showBottomSheetIntY160IntY0 = ((showBottomSheetBoolean) ? (160) : (0));
            }


            if ((dirtyFlags & 0xa8L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelIsLoading = viewModel.getIsLoading();
                    }
                    // Slot 3 watches the isLoading field object itself, so a later set() on it
                    // arrives through onChangeIsLoading.
                    updateRegistration(3, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.value
                        viewModelIsLoadingBoxingBooleanTrue = viewModelIsLoading.get();
                    }


                        // read viewModel.isLoading.value.booleanValue()
                        viewModelIsLoadingBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingBoxingBooleanTrue);
                    if((dirtyFlags & 0xa8L) != 0) {
                        if(viewModelIsLoadingBoolean) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }


                        // read viewModel.isLoading.value.booleanValue() ? View.VISIBLE : View.GONE
                        viewModelIsLoadingViewVISIBLEViewGONE = ((viewModelIsLoadingBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // Runs only for bits 0x20 or 0x80. With a null view model or null media, coverArtUri stays
        // null and setUrl receives null.
        if ((dirtyFlags & 0xa0L) != 0) {


            if (viewModel != null) {
                // read viewModel.media
                viewModelMedia = viewModel.getMedia();
            }


            if (viewModelMedia != null) {
                // read viewModel.media.coverArtUri
                viewModelMediaCoverArtUri = viewModelMedia.getCoverArtUri();
            }
        }
        if ((dirtyFlags & 0xe2L) != 0) {

            this.bottomSheetPlayer.getRoot().setVisibility(showBottomSheetVISIBLEViewGONE);
            // Changes only the bottom padding of contentLayout and leaves the other sides as they
            // were.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.contentLayout, showBottomSheetIntY160IntY0);
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // The player binding gets the new state only on bit 0x2, 0x20 or 0x80, not on the
            // property-10 bit 0x40.
            this.bottomSheetPlayer.setViewModel(viewModelNowPlaying);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            this.playFab.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.addButton.setVisibility(showAllButtonsViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.coverImage.setUrl(viewModelMediaCoverArtUri);
            // The included binding gets the same view model whenever this binding's model is
            // replaced or fully invalidated.
            this.placeholderBinding.setViewModel(viewModel);
        }
        // The children run after the setters above, so values passed down in this pass are bound
        // before this method returns.
        executeBindingsOn(this.placeholderBinding);
        executeBindingsOn(this.bottomSheetPlayer);
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
