/*
 * Binds a detail screen's views to a DetailActivityViewModel and a favorite flag, driven by a bit
 * mask of pending changes in mDirtyFlags. Setters and observable callbacks only set bits and
 * request a rebind. executeBindings later takes a snapshot of the mask, re-reads only the
 * view-model fields whose groups are dirty, and applies the results to the matching views. Each
 * observable field is tied to a numbered slot by updateRegistration, and that same number routes
 * its change callback through onFieldChange. The bit for slot n is 1 << n, so the slot numbers in
 * both places must stay in step.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.R;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.activity.DetailActivityViewModel;

/**
 * Concrete binding; the base class holds the shared view fields plus the favorite and viewModel
 * variables that executeBindings reads.
 */
public class DetailBindingImpl extends ShareActivityDetailsBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 14 to 20 of the bindings array; slots 0 to 13 hold views that
     * mapBindings finds by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lastReleaseImageContainer, 14);
        sViewsWithIds.put(R.id.textView16, 15);
        sViewsWithIds.put(R.id.first_list, 16);
        sViewsWithIds.put(R.id.second_list, 17);
        sViewsWithIds.put(R.id.third_list, 18);
        sViewsWithIds.put(R.id.fourth_list, 19);
        sViewsWithIds.put(R.id.fifth_list, 20);
    }
    // views
    private final LinearLayout contentLayout;
    /**
     * These views are held only here rather than in the base class, and each is written by one
     * group in executeBindings.
     */
    private final TextView releaseDateView;
    private final TextView versionView;
    private final TextView descriptionView;
    private final TextView uploaderView;
    private final ConstraintLayout headerLayout;
    private final TextView notesView;
    private final TextView linkView;
    /**
     * Bit layout: 0x1 to 0x2000 are observable slots 0 to 13 (bit = 1 << slot), 0x4000 is the
     * favorite variable, 0x8000 the view model, 0x10000 a property change inside the now-playing
     * state, and 0x20000 a full invalidation. Every read and write of this field holds the lock on
     * this; the -1 start value is replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the view tree into an array of 21 slots (0 to 20), which the private
     * constructor then casts into typed view fields.
     */
    public DetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    /**
     * The 14 passed to the base is the number of observable slots, which matches cases 0 to 13 in
     * onFieldChange and the updateRegistration calls in executeBindings.
     */
    private DetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 14
            , (Button) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[14]
            , (com.elviza.play.ui.widget.MyImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            );
        // Clearing the tag that mapBindings used to find each view gives the tag back to the app's
        // own use.
        this.playAllButton.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.releaseDateView = (android.widget.TextView) bindings[10];
        this.releaseDateView.setTag(null);
        this.versionView = (android.widget.TextView) bindings[11];
        this.versionView.setTag(null);
        this.descriptionView = (android.widget.TextView) bindings[12];
        this.descriptionView.setTag(null);
        this.uploaderView = (android.widget.TextView) bindings[13];
        this.uploaderView.setTag(null);
        this.headerLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[3];
        this.headerLayout.setTag(null);
        this.notesView = (android.widget.TextView) bindings[8];
        this.notesView.setTag(null);
        this.linkView = (android.widget.TextView) bindings[9];
        this.linkView.setTag(null);
        this.coverImage.setTag(null);
        this.favoriteSwitch.setTag(null);
        this.refreshLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Links the root view to this binding so the library can find the binding again from the
        // view.
        setRootTag(root);
        // Schedules the first complete bind, so every view gets a value before any observable has
        // fired.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 131072 is 0x20000, which is part of every mask tested in executeBindings, so all
            // groups recompute. The mask is replaced rather than ORed, which drops the -1 start
            // value.
            mDirtyFlags = 131072;
        }
        // Schedules executeBindings instead of running it now, so several invalidations in a row
        // give one pass.
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered in executeBindings with viewModel.getCanPlay(), so a
                // canPlay change lands here and sets 0x1, which the 0x28001 groups test.
                return onChangeIsLoading((ObservableField) object, fieldId);
            case 1 :
                return onChangeVersion((ObservableField) object, fieldId);
            case 2 :
                return onChangeAuthor((ObservableField) object, fieldId);
            case 3 :
                return onChangeSize((ObservableField) object, fieldId);
            case 4 :
                return onChangeIsFavorite((ObservableField) object, fieldId);
            case 5 :
                return onChangeItem((NowPlayingState) object, fieldId);
            case 6 :
                return onChangeIsRefreshing((ObservableField) object, fieldId);
            case 7 :
                // Slot 7 is registered with viewModel.getSubtitle(). Its handler sets 0x80, so the
                // 0x28080 group rewrites releaseDateView's text and visibility on the next pass.
                return onChangeName((ObservableField) object, fieldId);
            case 8 :
                return onChangeSubtitle((ObservableField) object, fieldId);
            case 9 :
                return onChangeTitle((ObservableField) object, fieldId);
            case 10 :
                return onChangeIsSelected((ObservableField) object, fieldId);
            case 11 :
                return onChangeNotes((ObservableField) object, fieldId);
            case 12 :
                return onChangeLink((ObservableField) object, fieldId);
            case 13 :
                return onChangeDate((ObservableField) object, fieldId);
        }
        // An unknown slot marks nothing and triggers no rebind.
        return false;
    }
    private boolean onChangeIsLoading(ObservableField<Boolean> ObservableBoolean, int fieldId) {
        // Field id 0 is the library's id for a change to the whole observable, which is what
        // ObservableField.set reports; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVersion(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAuthor(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSize(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsFavorite(ObservableField<Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 holds the current NowPlayingState. A whole-object change sets the slot bit 0x20,
     * while a change to property id 10 sets 0x10000 instead.
     */
    private boolean onChangeItem(NowPlayingState nowPlayingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 10) {
                // the bound property of the now playing state changed
                synchronized(this) {
                    // 0x10000 appears only in the 0x38020 mask (and the 0x3bfff umbrella), so this
                    // recomputes just the content layout's bottom padding.
                    mDirtyFlags |= 0x10000L;
                }
                return true;
        }
        return false;
    }
    private boolean onChangeIsRefreshing(ObservableField<Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeName(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsSelected(ObservableField<Boolean> ObservableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeNotes(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLink(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDate(ObservableField<String> ObservableString, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setIsFavorite(Boolean IsFavorite) {
        this.favorite = IsFavorite;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Tells property listeners on this binding that variable id 2 changed; the view update
        // itself comes from the rebind requested next.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(DetailActivityViewModel ViewModel) {
        // A new view model can return different observable instances, and the next pass moves each
        // slot's registration onto them.
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x8000 is part of every view-model group mask (0x28xxx and 0x38020), so every field
            // is re-read from the new model.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags in one locked step means a change arriving during this
        // pass sets fresh bits and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once into locals, so a setter running during the pass cannot give
        // different groups different values.
        java.lang.Boolean isFavorite = favorite;
        DetailActivityViewModel viewModel = this.viewModel;
        // Defaults stand for values that were not recomputed: 0 is View.VISIBLE and null means no
        // text.
        boolean isFavoriteUnboxed = false;
        int playAllButtonVisibility = 0;
        ObservableField<java.lang.Boolean> viewModelCanPlay = null;
        boolean viewModelCanPlayValue = false;
        ObservableField<java.lang.String> viewModelArtist = null;
        java.lang.String viewModelArtistValue = null;
        ObservableField<java.lang.String> viewModelLyricsText = null;
        java.lang.String viewModelLyricsTextValue = null;
        boolean viewModelLyricsTextEmpty = false;
        int versionViewVisibility = 0;
        ObservableField<java.lang.String> viewModelTitle = null;
        java.lang.String viewModelTitleValue = null;
        ObservableField<java.lang.Boolean> viewModelHasDownloads = null;
        boolean viewModelHasDownloadsValue = false;
        int headerLayoutVisibility = 0;
        NowPlayingState viewModelNowPlaying = null;
        boolean viewModelNowPlayingIgnoreInPlayerSet = false;
        int contentLayoutPadding = 0;
        ObservableField<java.lang.Boolean> viewModelEditable = null;
        boolean viewModelEditableValue = false;
        int favoriteSwitchVisibility = 0;
        ObservableField<java.lang.String> viewModelSubtitle = null;
        java.lang.String viewModelSubtitleValue = null;
        boolean viewModelSubtitleEmpty = false;
        int releaseDateViewVisibility = 0;
        ObservableField<java.lang.String> viewModelShareLink = null;
        java.lang.String viewModelShareLinkValue = null;
        boolean viewModelShareLinkEmpty = false;
        int uploaderViewVisibility = 0;
        ObservableField<java.lang.String> viewModelDescription = null;
        java.lang.String viewModelDescriptionValue = null;
        boolean viewModelDescriptionEmpty = false;
        int descriptionViewVisibility = 0;
        ObservableField<java.lang.Boolean> viewModelIsRefreshing = null;
        boolean viewModelIsRefreshingValue = false;
        ObservableField<java.lang.String> viewModelDurationText = null;
        java.lang.String viewModelDurationTextValue = null;
        boolean viewModelDurationTextEmpty = false;
        int notesViewVisibility = 0;
        ObservableField<java.lang.String> viewModelAlbum = null;
        java.lang.String viewModelAlbumValue = null;
        ObservableField<java.lang.String> viewModelImageUrl = null;
        java.lang.String viewModelImageUrlValue = null;
        boolean viewModelImageUrlEmpty = false;
        int linkViewVisibility = 0;

        // Runs for a favorite change or a full invalidation. safeUnbox turns null into false, so
        // setIsFavorite(null) hides the button (8, View.GONE) and true shows it (0).
        if ((dirtyFlags & 0x24000L) != 0) {

                // read isFavorite
                isFavoriteUnboxed = ViewDataBinding.safeUnbox(isFavorite);
            if((dirtyFlags & 0x24000L) != 0) {
                if(isFavoriteUnboxed) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
                // read isFavorite ? 0 : 8
                playAllButtonVisibility = ((isFavoriteUnboxed) ? (0) : (8));
        }

        // 0x3bfff is every bit except 0x4000, so a favorite-only change skips all view-model
        // reads.
        if ((dirtyFlags & 0x3bfffL) != 0) {


            // Each group mask is 0x20000 | 0x8000 | its slot bit. For example, 0x28001 runs on a
            // full invalidation, a new view model, or a change in slot 0.
            if ((dirtyFlags & 0x28001L) != 0) {

                    // With no view model the observable stays null, which the reads below treat as
                    // a null value.
                    if (viewModel != null) {
                        // read viewModel.canPlay
                        viewModelCanPlay = viewModel.getCanPlay();
                    }
                    // Attaches slot 0's listener to the current canPlay field and drops any
                    // listener on a previous one, or detaches it when the field is null. Without
                    // this, later changes would not reach onFieldChange.
                    updateRegistration(0, viewModelCanPlay);


                    // read viewModel.canPlay.getValue()
                    viewModelCanPlayValue = ViewDataBinding.safeUnbox(viewModelCanPlay != null ? viewModelCanPlay.get() : null);
            }
            if ((dirtyFlags & 0x28002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.artist
                        viewModelArtist = viewModel.getArtist();
                    }
                    // Slot 1 tracks the artist field, whose value becomes subtitleText's text at
                    // the end of the pass.
                    updateRegistration(1, viewModelArtist);


                    if (viewModelArtist != null) {
                        // read viewModel.artist.getValue()
                        viewModelArtistValue = viewModelArtist.get();
                    }
            }
            if ((dirtyFlags & 0x28004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.lyricsText
                        viewModelLyricsText = viewModel.getLyricsText();
                    }
                    // Slot 2 tracks lyricsText, which supplies both versionView's text and,
                    // through the comparison below, whether it shows (0) or is gone (8).
                    updateRegistration(2, viewModelLyricsText);


                    if (viewModelLyricsText != null) {
                        // read viewModel.lyricsText.getValue()
                        viewModelLyricsTextValue = viewModelLyricsText.get();
                    }


                    // read viewModel.lyricsText.getValue() == ""
                    viewModelLyricsTextEmpty = viewModelLyricsTextValue == "";
                if((dirtyFlags & 0x28004L) != 0) {
                    if(viewModelLyricsTextEmpty) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                    // read viewModel.lyricsText.getValue() == "" ? 8 : 0
                    versionViewVisibility = ((viewModelLyricsTextEmpty) ? (8) : (0));
            }
            if ((dirtyFlags & 0x28008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
                    // Slot 3 tracks the title field, which feeds titleText.
                    updateRegistration(3, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.title.getValue()
                        viewModelTitleValue = viewModelTitle.get();
                    }
            }
            if ((dirtyFlags & 0x28010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.hasDownloads
                        viewModelHasDownloads = viewModel.getHasDownloads();
                    }
                    // Slot 4 tracks hasDownloads. headerLayout is visible (0) only when the value
                    // is true, and a null field or null value hides it (8).
                    updateRegistration(4, viewModelHasDownloads);


                    // read viewModel.hasDownloads.getValue()
                    viewModelHasDownloadsValue = ViewDataBinding.safeUnbox(viewModelHasDownloads != null ? viewModelHasDownloads.get() : null);
                if((dirtyFlags & 0x28010L) != 0) {
                    if(viewModelHasDownloadsValue) {
                            dirtyFlags |= 0x80000000L;
                    }
                    else {
                            dirtyFlags |= 0x40000000L;
                    }
                }
                    // read viewModel.hasDownloads.getValue() ? 0 : 8
                    headerLayoutVisibility = ((viewModelHasDownloadsValue) ? (0) : (8));
            }
            // This mask also contains 0x10000, so a property change inside the current
            // NowPlayingState recomputes the padding as well as a swap of the state object.
            if ((dirtyFlags & 0x38020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nowPlaying
                        viewModelNowPlaying = viewModel.getNowPlaying();
                    }
                    // Re-registering slot 5 moves the listener to whichever NowPlayingState the
                    // model now returns, so onChangeItem follows the current one.
                    updateRegistration(5, viewModelNowPlaying);


                    // read viewModel.nowPlaying.trackId != null
                    viewModelNowPlayingIgnoreInPlayerSet = (viewModelNowPlaying != null ? viewModelNowPlaying.getTrackId() : null) != null;
                if((dirtyFlags & 0x38020L) != 0) {
                    if(viewModelNowPlayingIgnoreInPlayerSet) {
                            dirtyFlags |= 0x2000000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000000L;
                    }
                }
                    // read viewModel.nowPlaying.trackId != null ? 100 : 0
                    contentLayoutPadding = ((viewModelNowPlayingIgnoreInPlayerSet) ? (100) : (0));
            }
            if ((dirtyFlags & 0x28040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.editable
                        viewModelEditable = viewModel.getEditable();
                    }
                    // Slot 6 tracks editable, which only decides favoriteSwitch's visibility. Its
                    // checked state comes from canPlay in slot 0, and the two are applied
                    // separately.
                    updateRegistration(6, viewModelEditable);


                    // read viewModel.editable.getValue()
                    viewModelEditableValue = ViewDataBinding.safeUnbox(viewModelEditable != null ? viewModelEditable.get() : null);
                if((dirtyFlags & 0x28040L) != 0) {
                    if(viewModelEditableValue) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                    // read viewModel.editable.getValue() ? 0 : 8
                    favoriteSwitchVisibility = ((viewModelEditableValue) ? (0) : (8));
            }
            if ((dirtyFlags & 0x28080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelSubtitle = viewModel.getSubtitle();
                    }
                    // Slot 7 tracks subtitle; its value and the visibility chosen below both go to
                    // releaseDateView.
                    updateRegistration(7, viewModelSubtitle);


                    if (viewModelSubtitle != null) {
                        // read viewModel.subtitle.getValue()
                        viewModelSubtitleValue = viewModelSubtitle.get();
                    }


                    // read viewModel.subtitle.getValue() == ""
                    viewModelSubtitleEmpty = viewModelSubtitleValue == "";
                if((dirtyFlags & 0x28080L) != 0) {
                    if(viewModelSubtitleEmpty) {
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x100000000L;
                    }
                }
                    // read viewModel.subtitle.getValue() == "" ? 8 : 0
                    releaseDateViewVisibility = ((viewModelSubtitleEmpty) ? (8) : (0));
            }
            if ((dirtyFlags & 0x28100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.shareLink
                        viewModelShareLink = viewModel.getShareLink();
                    }
                    // Slot 8 tracks shareLink, which drives uploaderView's text and visibility.
                    updateRegistration(8, viewModelShareLink);


                    if (viewModelShareLink != null) {
                        // read viewModel.shareLink.getValue()
                        viewModelShareLinkValue = viewModelShareLink.get();
                    }


                    // read viewModel.shareLink.getValue() == ""
                    viewModelShareLinkEmpty = viewModelShareLinkValue == "";
                if((dirtyFlags & 0x28100L) != 0) {
                    if(viewModelShareLinkEmpty) {
                            dirtyFlags |= 0x2000000L;
                    }
                    else {
                            dirtyFlags |= 0x1000000L;
                    }
                }
                    // read viewModel.shareLink.getValue() == "" ? 8 : 0
                    uploaderViewVisibility = ((viewModelShareLinkEmpty) ? (8) : (0));
            }
            if ((dirtyFlags & 0x28200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                    }
                    // Slot 9 tracks description, which drives descriptionView's text and
                    // visibility.
                    updateRegistration(9, viewModelDescription);


                    if (viewModelDescription != null) {
                        // read viewModel.description.getValue()
                        viewModelDescriptionValue = viewModelDescription.get();
                    }


                    // read viewModel.description.getValue() == ""
                    viewModelDescriptionEmpty = viewModelDescriptionValue == "";
                if((dirtyFlags & 0x28200L) != 0) {
                    if(viewModelDescriptionEmpty) {
                            dirtyFlags |= 0x20000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                    }
                }
                    // read viewModel.description.getValue() == "" ? 8 : 0
                    descriptionViewVisibility = ((viewModelDescriptionEmpty) ? (8) : (0));
            }
            if ((dirtyFlags & 0x28400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isRefreshing
                        viewModelIsRefreshing = viewModel.getIsRefreshing();
                    }
                    // Slot 10 tracks isRefreshing; a null field or null value unboxes to false,
                    // which stops the refresh indicator.
                    updateRegistration(10, viewModelIsRefreshing);


                    // read viewModel.isRefreshing.getValue()
                    viewModelIsRefreshingValue = ViewDataBinding.safeUnbox(viewModelIsRefreshing != null ? viewModelIsRefreshing.get() : null);
            }
            if ((dirtyFlags & 0x28800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.durationText
                        viewModelDurationText = viewModel.getDurationText();
                    }
                    // Slot 11 tracks durationText, which drives notesView's text and visibility.
                    updateRegistration(11, viewModelDurationText);


                    if (viewModelDurationText != null) {
                        // read viewModel.durationText.getValue()
                        viewModelDurationTextValue = viewModelDurationText.get();
                    }


                    // read viewModel.durationText.getValue() == ""
                    viewModelDurationTextEmpty = viewModelDurationTextValue == "";
                if((dirtyFlags & 0x28800L) != 0) {
                    if(viewModelDurationTextEmpty) {
                            dirtyFlags |= 0x800000000L;
                    }
                    else {
                            dirtyFlags |= 0x400000000L;
                    }
                }
                    // read viewModel.durationText.getValue() == "" ? 8 : 0
                    notesViewVisibility = ((viewModelDurationTextEmpty) ? (8) : (0));
            }
            // 0x29000 is 0x20000 | 0x8000 | 0x1000, the bit for slot 12, which is registered with
            // the album field that supplies the cover image URL.
            if ((dirtyFlags & 0x29000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.album
                        viewModelAlbum = viewModel.getAlbum();
                    }
                    updateRegistration(12, viewModelAlbum);


                    if (viewModelAlbum != null) {
                        // read viewModel.album.getValue()
                        viewModelAlbumValue = viewModelAlbum.get();
                    }
            }
            // 0x2a000 is 0x20000 | 0x8000 | 0x2000, the bit for slot 13. That slot tracks
            // imageUrl, which becomes linkView's text and visibility.
            if ((dirtyFlags & 0x2a000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
                    updateRegistration(13, viewModelImageUrl);


                    if (viewModelImageUrl != null) {
                        // read viewModel.imageUrl.getValue()
                        viewModelImageUrlValue = viewModelImageUrl.get();
                    }


                    // read viewModel.imageUrl.getValue() == ""
                    viewModelImageUrlEmpty = viewModelImageUrlValue == "";
                if((dirtyFlags & 0x2a000L) != 0) {
                    if(viewModelImageUrlEmpty) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                    // read viewModel.imageUrl.getValue() == "" ? 8 : 0
                    linkViewVisibility = ((viewModelImageUrlEmpty) ? (8) : (0));
            }
        }

        // The apply phase tests the same masks as the compute phase. Applying a group whose bits
        // were not set would push its unset defaults (null text, visible) onto the view, blanking
        // it.
        if ((dirtyFlags & 0x24000L) != 0) {
                this.playAllButton.setVisibility(playAllButtonVisibility);
        }
        if ((dirtyFlags & 0x38020L) != 0) {
            // The adapter's argument is a float, so the int padding is widened to 100 or 0 before
            // it is applied.
            androidx.databinding.adapters.ViewBindingAdapter.setPaddingBottom(this.contentLayout, contentLayoutPadding);
        }
        if ((dirtyFlags & 0x28080L) != 0) {
            // The text adapter skips the call when the new text has the same content as the
            // current text, which avoids needless relayouts.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.releaseDateView, viewModelSubtitleValue);
            this.releaseDateView.setVisibility(releaseDateViewVisibility);
        }
        if ((dirtyFlags & 0x28004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.versionView, viewModelLyricsTextValue);
            this.versionView.setVisibility(versionViewVisibility);
        }
        if ((dirtyFlags & 0x28200L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionView, viewModelDescriptionValue);
            this.descriptionView.setVisibility(descriptionViewVisibility);
        }
        if ((dirtyFlags & 0x28100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uploaderView, viewModelShareLinkValue);
            this.uploaderView.setVisibility(uploaderViewVisibility);
        }
        if ((dirtyFlags & 0x28010L) != 0) {
            this.headerLayout.setVisibility(headerLayoutVisibility);
        }
        if ((dirtyFlags & 0x28800L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.notesView, viewModelDurationTextValue);
            this.notesView.setVisibility(notesViewVisibility);
        }
        if ((dirtyFlags & 0x2a000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkView, viewModelImageUrlValue);
            this.linkView.setVisibility(linkViewVisibility);
        }
        if ((dirtyFlags & 0x29000L) != 0) {
            // The album value is handed to setUrl as is, including null when the view model or
            // field is missing.
            this.coverImage.setUrl(viewModelAlbumValue);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            // The adapter changes the switch only when its checked state differs, so an unchanged
            // value fires no checked-change listener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.favoriteSwitch, viewModelCanPlayValue);
        }
        if ((dirtyFlags & 0x28040L) != 0) {
            this.favoriteSwitch.setVisibility(favoriteSwitchVisibility);
        }
        if ((dirtyFlags & 0x28400L) != 0) {
            // The spinner follows isRefreshing on each pass where slot 10, the view model or the
            // full-invalidation bit is dirty.
            this.refreshLayout.setRefreshing(viewModelIsRefreshingValue);
        }
        if ((dirtyFlags & 0x28008L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelTitleValue);
        }
        if ((dirtyFlags & 0x28002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelArtistValue);
        }
    }
}
