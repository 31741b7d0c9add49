/*
 * Binds an album detail layout that shows a title and a subtitle to a DetailActivityViewModel and
 * a loading flag. Changes only OR bits into mDirtyFlags and request a rebind. executeBindings then
 * takes a snapshot of the bits and uses masks to choose which values to read and which views to
 * touch. The included share-details and bottom-player bindings share its invalidation, its pending
 * check and its execution pass. Because 0x80 falls inside every mask, invalidateAll refreshes
 * every view, while a single setter refreshes only the views whose masks hold its bit.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class AlbumDetailsTextBinding extends PlaylistDetailsBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are 12 binding slots, and the root, slot 0, includes share_activity_details at
        // slot 7 and bottom_sheet_player at slot 8.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(
            0, new String[] {"share_activity_details", "bottom_sheet_player"}, new int[] {7, 8}, new int[] {com.elviza.play.R.layout.share_activity_details, com.elviza.play.R.layout.bottom_sheet_player});
        // Views with an id but no expressions take slots 9 to 11 and are passed to the superclass
        // by index.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.elviza.play.R.id.details_appbar, 9);
        sViewsWithIds.put(com.elviza.play.R.id.collapsing_toolbar, 10);
        sViewsWithIds.put(com.elviza.play.R.id.album_toolbar, 11);
    }
    // views
    private final androidx.coordinatorlayout.widget.CoordinatorLayout contentLayout;
    private final com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton playFab;
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public AlbumDetailsTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 12-slot array in a single walk of the inflated views, and the
        // private constructor reads views from it by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private AlbumDetailsTextBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 matches the observable slots 0 to 3 that onFieldChange handles. Slots 3 and 2
        // supply the subtitle and title text views that the other album variant passes as null.
        super(bindingComponent, root, 4
            , (androidx.appcompat.widget.Toolbar) bindings[11]
            , (com.elviza.play.databinding.BottomSheetPlayerBinding) bindings[8]
            , (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[6]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[10]
            , (com.elviza.play.ui.widget.MyImageView) bindings[1]
            , (com.google.android.material.appbar.AppBarLayout) bindings[9]
            , (com.elviza.play.databinding.ShareActivityDetailsBinding) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.contentLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[5];
        // Removes the tag that mapBindings used to find this view.
        this.contentLayout.setTag(null);
        // Makes the player binding a child of this binding.
        setContainedBinding(this.bottomSheetPlayer);
        this.addButton.setTag(null);
        this.coverImage.setTag(null);
        this.playFab = (com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton) bindings[4];
        this.playFab.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.placeholderBinding);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        // Attaches this binding to the root view so it can be found from that view later.
        setRootTag(root);
        // Overwrites the initial -1 in mDirtyFlags with 0x80, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // A plain assignment of 0x80 is enough, because that bit is in every mask that
            // executeBindings tests. Both children are invalidated as well.
            mDirtyFlags = 0x80L;
        }
        placeholderBinding.invalidateAll();
        bottomSheetPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding has any dirty bit or either child binding reports
        // work of its own.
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
     * Sets 0x1 only for fieldId 0, the id data binding uses when the whole object changes. Other
     * ids are ignored.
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
     * fieldId 0 sets 0x2 and property id 10 sets 0x40. Both feed mask 0xe2, the sheet's visibility
     * and padding, but only 0x2 feeds 0xa2, which passes the state to bottomSheetPlayer.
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
     * A new isLoading value sets 0x8, which reaches only masks 0xea and 0xa8, so playFab alone is
     * updated.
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
            // Bit 0x10 affects only the 0x90 branch for addButton.
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding under property id 2 before scheduling the rebind.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(com.elviza.play.ui.activity.DetailActivityViewModel ViewModel) {
        // The bit set below, 0x20, is in every mask except 0x90, so replacing the model refreshes
        // the title, subtitle, cover, player sheet and playFab, but not addButton.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Notifies listeners of this binding under property id 26.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock lets a change made during this pass
            // mark bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so every branch below works from the same value.
        java.lang.Boolean loading = this.loading;
        com.elviza.play.ui.activity.DetailActivityViewModel viewModel = this.viewModel;
        int showAllButtonsViewGONEViewVISIBLE = 0;
        java.lang.String viewModelMediaTitle = null;
        java.lang.String viewModelMediaSubtitle = null;
        int viewModelIsLoadingViewVISIBLEViewGONE = 0;
        int showBottomSheetVISIBLEViewGONE = 0;
        int showBottomSheetIntY160IntY0 = 0;
        boolean loadingBoolean = false;
        boolean showBottomSheetBoolean = false;
        java.lang.Boolean viewModelIsLoadingBoxingBooleanTrue = null;
        java.lang.String viewModelMediaCoverArtUri = null;
        com.elviza.play.model.MediaItem viewModelMedia = null;
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsLoading = null;
        com.elviza.play.player.NowPlayingState viewModelNowPlaying = null;

        if ((dirtyFlags & 0x90L) != 0) {



                // A null loading stays false and gives VISIBLE.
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
        // This outer test passes if either inner mask, 0xe2 or 0xa8, has a bit set.
        if ((dirtyFlags & 0xeaL) != 0) {


            if ((dirtyFlags & 0xe2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nowPlaying
                        viewModelNowPlaying = viewModel.getNowPlaying();
                    }
                    // Registers nowPlaying in slot 1. A null value drops the previous
                    // registration, so a replaced state object stops sending updates here.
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
                    // Watches the isLoading field itself in slot 3, so later set() calls on it
                    // reach onChangeIsLoading.
                    updateRegistration(3, viewModelIsLoading);


                    if (viewModelIsLoading != null) {
                        // read viewModel.isLoading.value
                        viewModelIsLoadingBoxingBooleanTrue = viewModelIsLoading.get();
                    }


                        // read viewModel.isLoading.value.booleanValue()
                        boolean viewModelIsLoadingBoolean = false;
                        // safeUnbox maps null to false, so without a view model or a value playFab
                        // is set to GONE.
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
        // Runs on bit 0x20 or 0x80. A null view model or null media leaves the cover URL, title
        // and subtitle null, and those nulls are written to the views below.
        if ((dirtyFlags & 0xa0L) != 0) {


            if (viewModel != null) {
                // read viewModel.media
                viewModelMedia = viewModel.getMedia();
            }


            if (viewModelMedia != null) {
                // read viewModel.media.coverArtUri
                viewModelMediaCoverArtUri = viewModelMedia.getCoverArtUri();
                // read viewModel.media.title
                viewModelMediaTitle = viewModelMedia.getTitle();
                // read viewModel.media.subtitle
                viewModelMediaSubtitle = viewModelMedia.getSubtitle();
            }
        }
        if ((dirtyFlags & 0xa2L) != 0) {

            // Runs on bit 0x2, 0x20 or 0x80, but not on the property-10 bit 0x40 alone.
            this.bottomSheetPlayer.setViewModel(viewModelNowPlaying);
        }
        if ((dirtyFlags & 0xe2L) != 0) {

            this.bottomSheetPlayer.getRoot().setVisibility(showBottomSheetVISIBLEViewGONE);
            // Sets only the bottom padding of contentLayout, to 160 or 0.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.contentLayout, showBottomSheetIntY160IntY0);
        }
        if ((dirtyFlags & 0xa8L) != 0) {

            this.playFab.setVisibility(viewModelIsLoadingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x90L) != 0) {

            this.addButton.setVisibility(showAllButtonsViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xa0L) != 0) {

            this.coverImage.setUrl(viewModelMediaCoverArtUri);
            // Passes the same view model down to the included binding when this binding's model
            // changes or is fully invalidated.
            this.placeholderBinding.setViewModel(viewModel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelMediaSubtitle);
            // TextViewBindingAdapter.setText returns early when the new text equals the current
            // one, so rebinding an unchanged title does not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelMediaTitle);
        }
        // The children execute after receiving their values above, so they bind them in this same
        // pass.
        executeBindingsOn(this.placeholderBinding);
        executeBindingsOn(this.bottomSheetPlayer);
    }
    // dirty flag
    private  long mDirtyFlags = -1;
}
