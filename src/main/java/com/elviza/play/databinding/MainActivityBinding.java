/*
 * Binds the main screen's swipe-refresh layout, fragment container and an included binding,
 * actionButton, to a view model. The view model's loading state drives the refresh spinner. Its
 * playback controller's track id decides whether actionButton's root shows and how much bottom
 * padding the fragment container gets. setViewModel and observable callbacks set bits in
 * mDirtyFlags. executeBindings clears them, updates only the views whose masks match, passes the
 * controller to actionButton and then flushes actionButton's own bindings.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.elviza.play.R;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.activity.PlayerViewModel;
import com.elviza.play.ui.activity.SearchViewModel2;

public class MainActivityBinding extends MainBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine binding slots. The sheet layout is included at index 4 inside slot 2, the
        // offline coordinator, and four views found by id take indices 5 to 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(2, new String[] {"bottom_sheet_player"}, new int[] {4}, new int[] {R.layout.bottom_sheet_player});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.offlineTextView, 7);
        sViewsWithIds.put(R.id.navigation, 8);
    }
    private final CoordinatorLayout rootCoordinator;
    private final CoordinatorLayout offlineCoordinator;

    public MainActivityBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MainActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local fields are observed: 0 the loading state, 1 the included binding and 2 the
        // playback controller. Slot 3 is the fragment container and slot 1 the refresh layout.
        super(bindingComponent, root, 3
            , (BottomSheetPlayerBinding) bindings[4]
            , (ConstraintLayout) bindings[5]
            , (FragmentContainerView) bindings[3]
            , (BottomNavigationView) bindings[8]
            , (TextView) bindings[7]
            , (SwipeRefreshLayout) bindings[1]
            , (Toolbar) bindings[6]
            );
        // Marking it as contained routes its rebind requests through this binding, and it is
        // flushed at the end of this binding's pass.
        setContainedBinding(this.actionButton);
        this.fragmentContainer.setTag(null);
        this.rootCoordinator = (CoordinatorLayout) bindings[0];
        this.rootCoordinator.setTag(null);
        this.offlineCoordinator = (CoordinatorLayout) bindings[2];
        this.offlineCoordinator.setTag(null);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is in every mask that executeBindings tests, so the first pass and any
                // later full invalidation recompute all views. The included binding is invalidated
                // as well.
                mDirtyFlags = 0x20L;
        }
        this.actionButton.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.actionButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SearchViewModel2 ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 belongs to the loading-state, track-id and controller masks, so a new view
            // model rereads both of its observables and registers the new ones.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onRefreshingChanged((ObservableField<Boolean>) object, fieldId);
            case 1 :
                return onPlayerSheetChanged((BottomSheetPlayerBinding) object, fieldId);
            case 2 :
                return onViewModelChanged((NowPlayingState) object, fieldId);
        }
        return false;
    }
    private boolean onRefreshingChanged(ObservableField<Boolean> RefreshingField, int fieldId) {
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
     * Bit 0x2 is in no mask in executeBindings, so this change only causes a pass, whose last step
     * flushes the included binding.
     */
    private boolean onPlayerSheetChanged(BottomSheetPlayerBinding PlayerSheet, int fieldId) {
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
    private boolean onViewModelChanged(NowPlayingState ViewModelPlaybackController, int fieldId) {
        // A whole-object change (id 0) sets 0x4 and property 10 sets 0x10; both trigger the
        // track-id mask 0x3c. Only 0x4 is in mask 0x2c, so only a whole-object change passes the
        // controller to actionButton again.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 10: {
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
        // The bits are snapshotted and cleared under the lock, so a setter that runs during this
        // pass leaves its bit for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean refreshingValueRefreshingFalse = false;
        boolean viewModelPlaybackControllerTrackIdNotNull = false;
        int actionButtonRootVisibility = 0;
        int fragmentContainerPaddingBottom = 0;
        PlayerViewModel viewModel = this.viewModel;
        ObservableField<Boolean> viewModelLoadingState = null;
        Boolean refreshingValue = null;
        NowPlayingState viewModelPlaybackController = null;
        Object viewModelPlaybackControllerTrackId = null;
        // Mask 0x3d joins the loading mask 0x29 and the track-id mask 0x3c, so the view model is
        // read only when one of them is dirty.
        if ((dirtyFlags & 0x3dL) != 0) {
            if ((dirtyFlags & 0x29L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.loadingState
                        viewModelLoadingState = viewModel.getLoadingState();
                    }
                // Registers field 0 on the current loading state so that changes come back through
                // onRefreshingChanged. Registering null drops the previous listener.
                this.updateRegistration(0, viewModelLoadingState);


                    if (viewModelLoadingState != null) {
                        // read viewModel.loadingState.get()
                        refreshingValue = viewModelLoadingState.get();
                    }
                refreshingValueRefreshingFalse = ViewDataBinding.safeUnbox(refreshingValue);
            }
            else {
                // When only track-id bits are dirty, the spinner value stays false here. It is not
                // written, because mask 0x29 is then clean.
                refreshingValueRefreshingFalse = false;
            }
                if ((dirtyFlags & 0x3cL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.playbackController
                            viewModelPlaybackController = viewModel.getPlaybackController();
                        }
                    // Field 2 follows the current controller, so its whole-object and property-10
                    // notifications reach onViewModelChanged.
                    this.updateRegistration(2, viewModelPlaybackController);


                        if (viewModelPlaybackController != null) {
                            // read viewModel.playbackController.trackId
                            viewModelPlaybackControllerTrackId = viewModelPlaybackController.getTrackId();
                        }


                    // read viewModel.playbackController.trackId != null
                    viewModelPlaybackControllerTrackIdNotNull = (viewModelPlaybackControllerTrackId) != (null);
                    // Example: a non-null track id gives actionButton's root VISIBLE and the
                    // container a padding of 160. A null id, controller or view model gives GONE
                    // and 0.
                    if((dirtyFlags & 0x3cL) != 0) {
                        if(viewModelPlaybackControllerTrackIdNotNull) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x100L;
                        }
                    }


                    // read viewModel.playbackController.trackId != null ? View.VISIBLE : View.GONE
                    actionButtonRootVisibility = viewModelPlaybackControllerTrackIdNotNull ? View.VISIBLE : View.GONE;
                    // read viewModel.playbackController.trackId != null ? 160 : 0
                    fragmentContainerPaddingBottom = viewModelPlaybackControllerTrackIdNotNull ? 160 : 0;
                }
        }
        // Visibility and padding are written only when a track-id bit or the full-rebind bit is
        // dirty.
        if ((dirtyFlags & 0x3cL) != 0) {
            this.actionButton.getRoot().setVisibility(actionButtonRootVisibility);

            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.fragmentContainer, fragmentContainerPaddingBottom);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

            // actionButton gets the controller, or null when the view model or its controller is
            // absent.
            this.actionButton.setViewModel(viewModelPlaybackController);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // safeUnbox above maps a null state value to false, which stops the spinner.
            this.refreshLayout.setRefreshing(refreshingValueRefreshingFalse);
        }
        // Flushed on every pass after its variable is set above, so its views show the new
        // controller in the same pass.
        ViewDataBinding.executeBindingsOn(this.actionButton);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
