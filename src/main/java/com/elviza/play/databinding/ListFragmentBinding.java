/*
 * Binds a list screen to a view model and a refreshing flag; the screen has a swipe-refresh area
 * with two recycler lists, a floating button, two placeholder includes and an included player
 * sheet. The view model's loading state drives the refresh spinner. Its playback controller's
 * track id decides whether the player sheet shows and how much bottom padding the two lists get.
 * The refreshing flag swaps the two placeholders and the button. Setters and observable callbacks
 * set bits in mDirtyFlags; executeBindings clears them, updates only the views whose masks match,
 * and then flushes the three child bindings.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.elviza.play.R;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.activity.PlayerViewModel;
import com.elviza.play.ui.activity.ResultViewModel;

public class ListFragmentBinding extends ListLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are twelve binding slots. Slot 0, the root, hosts the player sheet at index 7, and
        // slot 1, the swipe-refresh layout, hosts the two placeholder layouts at indices 5 and 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[] {"bottom_sheet_player"}, new int[] {7}, new int[] {R.layout.bottom_sheet_player});
        sIncludes.setIncludes(1, new String[] {"placeholder_simple_fragment", "placeholder_list"}, new int[] {5, 6}, new int[] {R.layout.placeholder_simple_fragment, R.layout.placeholder_list});
        // Views found only by id get indices 8 to 11: the toolbar, the first list, the second-list
        // title and the second list.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.first_list, 9);
        sViewsWithIds.put(R.id.second_list_title, 10);
        sViewsWithIds.put(R.id.second_list, 11);
    }
    private final CoordinatorLayout rootCoordinator;
    private final LinearLayout firstListContainer;
    private final CoordinatorLayout secondListContainer;

    public ListFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // onFieldChange maps local ids 0 to 4 to the loading state, the two placeholders, the
        // playback controller and the player sheet; executeBindings registers ids 0 and 3 itself.
        super(bindingComponent, root, 5
            , (BottomSheetPlayerBinding) bindings[7]
            , (ShimmerPlaceholderBinding) bindings[5]
            , (PlaceholderListBinding) bindings[6]
            , (RecyclerView) bindings[9]
            , (ExtendedFloatingActionButton) bindings[4]
            , (RecyclerView) bindings[11]
            , (TextView) bindings[10]
            , (SwipeRefreshLayout) bindings[1]
            , (Toolbar) bindings[8]
            );
        // Marking the included bindings as contained routes their rebind requests through this
        // binding, so they are bound during this binding's pass.
        setContainedBinding(this.playerSheet);
        setContainedBinding(this.simplePlaceholder);
        setContainedBinding(this.listPlaceholder);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        this.firstListContainer = (LinearLayout) bindings[2];
        this.firstListContainer.setTag(null);
        this.secondListContainer = (CoordinatorLayout) bindings[3];
        this.secondListContainer.setTag(null);
        this.extendedFab.setTag(null);
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x100 marks a full rebind and is part of every mask that executeBindings
                // tests, so every view is recomputed. The children are invalidated too because
                // each one is flushed at the end of that pass.
                mDirtyFlags = 0x100L;
        }
        this.simplePlaceholder.invalidateAll();
        this.listPlaceholder.invalidateAll();
        this.playerSheet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.simplePlaceholder.hasPendingBindings()) {
            return true;
        }
        if (this.listPlaceholder.hasPendingBindings()) {
            return true;
        }
        if (this.playerSheet.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ResultViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 sits in the loading-state, track-id and controller masks, so a new view
            // model makes the pass reread both of its observables and register the new ones.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    @Override
    public void setRefreshing(Boolean Refreshing) {
        // Only bit 0x40 is set here; together with 0x100 it forms mask 0x140. That mask drives the
        // placeholder and button visibility, not the refresh spinner, which follows the loading
        // state.
        this.refreshing = Refreshing;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observable listeners and the contained bindings call this. Returning true makes the
        // framework schedule a rebind, and false ignores the change.
        switch (localFieldId) {
            case 0 :
                return onRefreshingChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onSimplePlaceholderChanged((ShimmerPlaceholderBinding) object, fieldId);
            case 2 :
                return onListPlaceholderChanged((PlaceholderListBinding) object, fieldId);
            case 3 :
                return onViewModelChanged((NowPlayingState) object, fieldId);
            case 4 :
                return onPlayerSheetChanged((BottomSheetPlayerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onRefreshingChanged(ObservableField<Boolean> RefreshingField, int fieldId) {
        // Field id 0 means the whole object changed, and only that case sets bit 0x1. The next
        // pass then rereads the loading state and updates the spinner.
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
     * Bits 0x2, 0x4 and 0x10, set by this handler and by the list-placeholder and player-sheet
     * handlers, appear in no mask in executeBindings. They only cause a pass to run, and each
     * child is still flushed at its end.
     */
    private boolean onSimplePlaceholderChanged(ShimmerPlaceholderBinding SimplePlaceholder, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onListPlaceholderChanged(PlaceholderListBinding ListPlaceholder, int fieldId) {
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
    private boolean onViewModelChanged(NowPlayingState ViewModelPlaybackController, int fieldId) {
        // Field 0 sets bit 0x8 and field 10 sets 0x80; both are in mask 0x1a8, so either one
        // rereads the track id and recomputes the sheet visibility and the paddings. Only 0x8 is
        // in mask 0x128, so only a whole-object change passes the controller to the sheet again.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 10: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayerSheetChanged(BottomSheetPlayerBinding PlayerSheet, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a setter called during the pass sets
        // fresh bits and schedules another pass, instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlayerViewModel playlistViewModel = null;
        boolean refreshingValueRefreshingFalse1 = false;
        Boolean refreshing = this.refreshing;
        NowPlayingState viewModelPlaybackController = null;
        boolean refreshingValueRefreshingFalse = false;
        boolean viewModelPlaybackControllerTrackIdNotNull = false;
        int simplePlaceholderVisibility = 0;
        Object viewModelPlaybackControllerTrackId = null;
        int firstListContainerPaddingBottom = 0;
        boolean viewModelLoadingStateRefreshingValueRefreshingFalse = false;
        int listPlaceholderVisibility = 0;
        int secondListContainerPaddingBottom = 0;
        int playerSheetRootVisibility = 0;
        ObservableField<Boolean> viewModelLoadingState = null;
        Boolean refreshingValue = null;
        playlistViewModel = viewModel;
        // Mask 0x1a9 is the union of the loading-state mask 0x121 and the track-id mask 0x1a8, so
        // the view model is consulted only when one of them is dirty.
        if ((dirtyFlags & 0x1a9L) != 0) {
            if ((dirtyFlags & 0x121L) != 0) {
                    if (playlistViewModel != null) {
                        // read playlistViewModel.loadingState
                        viewModelLoadingState = playlistViewModel.getLoadingState();
                    }
                // Registers local field 0 on the current loading state, so a later change comes
                // back through onRefreshingChanged. With no view model, null is registered and
                // nothing is observed.
                this.updateRegistration(0, viewModelLoadingState);


                    if (viewModelLoadingState != null) {
                        // read playlistViewModel.loadingState.get()
                        refreshingValue = viewModelLoadingState.get();
                    }
                // safeUnbox turns a null value into false, so a missing view model, state or value
                // stops the spinner.
                viewModelLoadingStateRefreshingValueRefreshingFalse = ViewDataBinding.safeUnbox(refreshingValue);
            }
                if ((dirtyFlags & 0x1a8L) != 0) {
                        if (playlistViewModel != null) {
                            // read playlistViewModel.playbackController
                            viewModelPlaybackController = playlistViewModel.getPlaybackController();
                        }
                    // Field 3 tracks the current controller, so its property-10 notifications
                    // reach onViewModelChanged.
                    this.updateRegistration(3, viewModelPlaybackController);


                        if (viewModelPlaybackController != null) {
                            // read playlistViewModel.playbackController.trackId
                            viewModelPlaybackControllerTrackId = viewModelPlaybackController.getTrackId();
                        }


                    // read playlistViewModel.playbackController.trackId != null
                    viewModelPlaybackControllerTrackIdNotNull = (viewModelPlaybackControllerTrackId) != (null);
                    // Example: a controller with a non-null track id gives the sheet VISIBLE, a
                    // first-list padding of 100 and a second-list padding of 160. A null view
                    // model, controller or id gives GONE and 0 for both paddings.
                    if((dirtyFlags & 0x1a8L) != 0) {
                        if(viewModelPlaybackControllerTrackIdNotNull) {
                                dirtyFlags |= 0x1000L;
                                dirtyFlags |= 0x4000L;
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                                dirtyFlags |= 0x2000L;
                                dirtyFlags |= 0x20000L;
                        }
                    }


                    // read playlistViewModel.playbackController.trackId != null ? View.VISIBLE : View.GONE
                    playerSheetRootVisibility = viewModelPlaybackControllerTrackIdNotNull ? View.VISIBLE : View.GONE;
                    // read playlistViewModel.playbackController.trackId != null ? 100 : 0
                    firstListContainerPaddingBottom = viewModelPlaybackControllerTrackIdNotNull ? 100 : 0;
                    // read playlistViewModel.playbackController.trackId != null ? 160 : 0
                    secondListContainerPaddingBottom = viewModelPlaybackControllerTrackIdNotNull ? 160 : 0;
                }
        }
        // Mask 0x140 fires on setRefreshing or on a full rebind. With refreshing true, the list
        // placeholder and the button are VISIBLE and the simple placeholder is GONE. False or null
        // reverses that, because safeUnbox maps null to false.
        if ((dirtyFlags & 0x140L) != 0) {
            // read refreshing
            refreshingValueRefreshingFalse1 = ViewDataBinding.safeUnbox(refreshing);
            if((dirtyFlags & 0x140L) != 0) {
                if(refreshingValueRefreshingFalse1) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }

            // read refreshing ? View.VISIBLE : View.GONE
            listPlaceholderVisibility = refreshingValueRefreshingFalse1 ? View.VISIBLE : View.GONE;

            // read !refreshing
            refreshingValueRefreshingFalse = !refreshingValueRefreshingFalse1;
            if((dirtyFlags & 0x140L) != 0) {
                if(refreshingValueRefreshingFalse) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }

            // read !refreshing ? View.VISIBLE : View.GONE
            simplePlaceholderVisibility = refreshingValueRefreshingFalse ? View.VISIBLE : View.GONE;
        }
        // The sheet visibility and both paddings are written only under the track-id mask, so a
        // change to the refreshing flag leaves them untouched.
        if ((dirtyFlags & 0x1a8L) != 0) {

            this.playerSheet.getRoot().setVisibility(playerSheetRootVisibility);

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.firstListContainer, firstListContainerPaddingBottom);

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.secondListContainer, secondListContainerPaddingBottom);
        }
        if ((dirtyFlags & 0x128L) != 0) {

            // The sheet receives the controller, or null when there is no view model or
            // controller.
            this.playerSheet.setViewModel(viewModelPlaybackController);
        }
        if ((dirtyFlags & 0x140L) != 0) {

            this.simplePlaceholder.getRoot().setVisibility(simplePlaceholderVisibility);

            this.listPlaceholder.getRoot().setVisibility(listPlaceholderVisibility);

            // The button reuses the list placeholder's visibility value, so the two always show
            // and hide together.
            this.extendedFab.setVisibility(listPlaceholderVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {

            this.swipeRefresh.setRefreshing(viewModelLoadingStateRefreshingValueRefreshingFalse);
        }
        // The children are flushed after this binding's own views on every pass, so values set on
        // them above, such as the sheet's controller, are bound in the same pass.
        ViewDataBinding.executeBindingsOn(this.simplePlaceholder);
        ViewDataBinding.executeBindingsOn(this.listPlaceholder);
        ViewDataBinding.executeBindingsOn(this.playerSheet);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
