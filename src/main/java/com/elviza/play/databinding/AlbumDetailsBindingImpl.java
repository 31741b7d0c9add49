/*
 * Binds a SearchViewModel's observable fields to the album details views and forwards the
 * now-playing state into an included player sheet. Change callbacks routed through onFieldChange
 * set one bit per observable in dirtyFlags, and setViewModel and invalidateAll set broader bits.
 * executeBindings then takes and clears those bits, re-reads only the fields whose masks match,
 * and re-registers listeners on them. After that it pushes text, visibility, image URLs and the
 * refresh state to the views. The included player binding is invalidated and executed together
 * with this one, so its pending work also counts as pending here.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elviza.play.R;
import com.elviza.play.model.MediaItem;
import com.elviza.play.player.NowPlayingState;
import com.elviza.play.ui.activity.SearchViewModel;
import com.elviza.play.ui.widget.MyImageView;

public class AlbumDetailsBindingImpl extends AlbumDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts layoutIncludes;
    private static final SparseIntArray viewIdMap;

    static {
        // There are twenty-three slots in the bindings array: slot 11 holds the included player
        // sheet, and slots 12 to 22 are filled by view id through viewIdMap.
        layoutIncludes = new ViewDataBinding.IncludedLayouts(23);
        // The player layout is included under the root in slot 0, and its binding object lands in
        // slot 11.
        layoutIncludes.setIncludes(0, new String[]{"bottom_sheet_player"}, new int[]{11}, new int[]{R.layout.bottom_sheet_player});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.details_appbar, 12);
        viewIdMap.put(R.id.collapsing_toolbar, 13);
        viewIdMap.put(R.id.album_toolbar, 14);
        viewIdMap.put(R.id.imageView3, 15);
        viewIdMap.put(R.id.textView16, 16);
        viewIdMap.put(R.id.playLastReleaseButton, 17);
        viewIdMap.put(R.id.view4, 18);
        viewIdMap.put(R.id.third_list, 19);
        viewIdMap.put(R.id.second_list, 20);
        viewIdMap.put(R.id.first_list, 21);
        viewIdMap.put(R.id.featuring_list, 22);
    }

    private final CoordinatorLayout rootLayout;
    private final TextView artistText;
    private final ConstraintLayout detailsLayout;
    private final MyImageView artworkImage;
    private final TextView releaseDateText;
    private final TextView genreText;
    private final TextView labelText;
    /**
     * Bits 0x1 to 0x100 stand for the nine observed fields in the order of onFieldChange, 0x200
     * for a new view model, 0x400 for a property-10 change on the album item, and 0x800 for a full
     * invalidation. The initial -1 marks everything dirty until the constructor's invalidateAll
     * replaces it with 0x800.
     */
    private long dirtyFlags = -1L;

    public AlbumDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns the 23-slot array that the private
        // constructor consumes.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 23, layoutIncludes, viewIdMap));
    }

    private AlbumDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local observable fields are declared, matching cases 0 to 8 of onFieldChange.
        super(bindingComponent, root, 9
                , (Toolbar) bindings[14]
                , (BottomSheetPlayerBinding) bindings[11]
                , (CollapsingToolbarLayout) bindings[13]
                , (MyImageView) bindings[1]
                , (AppBarLayout) bindings[12]
                , (RecyclerView) bindings[22]
                , (RecyclerView) bindings[21]
                , (CardView) bindings[15]
                , (Button) bindings[17]
                , (RecyclerView) bindings[20]
                , (SwipeRefreshLayout) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[16]
                , (RecyclerView) bindings[19]
                , (View) bindings[18]
        );
        // Attaches the player sheet as a child binding of this one.
        setContainedBinding(this.bottomSheetPlayer);
        // Clears the tag each view carried for mapping, now that the reference is held in a field.
        this.coverImage.setTag(null);
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.artistText = (TextView) bindings[10];
        this.artistText.setTag(null);
        this.detailsLayout = (ConstraintLayout) bindings[3];
        this.detailsLayout.setTag(null);
        this.artworkImage = (MyImageView) bindings[4];
        this.artworkImage.setTag(null);
        this.releaseDateText = (TextView) bindings[7];
        this.releaseDateText.setTag(null);
        this.genreText = (TextView) bindings[8];
        this.genreText.setTag(null);
        this.labelText = (TextView) bindings[9];
        this.labelText.setTag(null);
        this.refreshLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Marks everything dirty so that the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value replaces the flags rather than being ORed in, because 0x800 alone already
            // matches every view mask in executeBindings.
            dirtyFlags = 2048;
        }
        // The child is invalidated as well, so the first pass also refreshes the player sheet.
        bottomSheetPlayer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child makes this binding pending too, because executeBindings ends by
        // executing the child.
        if (bottomSheetPlayer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration. Returning true tells the
        // framework that a rebind is needed; any unknown slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeArtist((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeDate((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeFavorite((ObservableField<Boolean>) object, fieldId);
            case 4:
                return onChangeAlbumItem((NowPlayingState) object, fieldId);
            case 5:
                return onChangeLoading((ObservableField<Boolean>) object, fieldId);
            case 6:
                return onChangeBottomSheet((BottomSheetPlayerBinding) object, fieldId);
            case 7:
                return onChangeDescription((ObservableField<String>) object, fieldId);
            case 8:
                return onChangeLink((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Any fieldId other than 0 is ignored and returns false, so no rebind is requested for it.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeArtist(ObservableField<String> Artist, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDate(ObservableField<String> Date, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFavorite(ObservableField<Boolean> Favorite, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object change sets 0x10 and property 10 sets 0x400. Both bits fall inside the 0xe10
     * mask, but 0x400 lies outside 0xa10, so a property-10 change updates the sheet's visibility
     * without handing the item to the sheet again.
     */
    private boolean onChangeAlbumItem(NowPlayingState AlbumItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 10) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLoading(ObservableField<Boolean> Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 is left out of the 0xfbf guard, so a change reported here alone reads no view-model
     * fields; the child is still executed at the end of executeBindings.
     */
    private boolean onChangeBottomSheet(BottomSheetPlayerBinding BottomSheet, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(ObservableField<String> Description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeLink(ObservableField<String> Link, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(SearchViewModel viewModel) {
        // Bit 0x200 is part of every view mask, so all observables are read again from the new
        // model and the listeners move to its fields through updateRegistration.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        // Notifies this binding's property listeners with id 26 before scheduling the rebind.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock, so a change flagged while views are
        // being updated lands in the field and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String Date = null;
        java.lang.String Title = null;
        ObservableField<String> title = null;
        ObservableField<Boolean> loading = null;
        boolean LoadingNullSafe = false;
        boolean FavoriteNullSafe = false;
        java.lang.String Artist = null;
        ObservableField<String> artist = null;
        ObservableField<String> link = null;
        java.lang.String Link = null;
        boolean AlbumItemTrackNullSafe = false;
        java.lang.Object album_itemMediaItemUrl = null;
        MediaItem mediaItem = null;
        java.lang.String mediaItemUrl = null;
        // The model is read once into a local, so every read in this pass uses the same instance
        // even if setViewModel runs meanwhile.
        SearchViewModel viewModel = mViewModel;
        int ReleaseDateTextVisibility = 0;
        ObservableField<String> description = null;
        int detailsLayoutVisibility = 0;
        ObservableField<Boolean> favorite = null;
        java.lang.Boolean Favorite = null;
        java.lang.String Description = null;
        NowPlayingState albumItem = null;
        boolean DateNullSafe = false;
        int detailsVisibility = 0;
        int bottomSheetPlayerBottomSheetVisibility = 0;
        ObservableField<String> date = null;

        // Each bit of dirtyFlags marks a changed observable; only the affected views are refreshed.
        if ((dirtyFlags & 0xfbfL) != 0) {


            // Each block pairs one field bit with 0x200 and 0x800; for example, 0xa01 re-reads the
            // title when the title changed, the model was replaced or everything was invalidated.
            if ((dirtyFlags & 0xa01L) != 0) {
                if (viewModel != null) {
                    title = viewModel.getTitle();
                } else {
                    title = null;
                }
                // Moves the listener in slot 0 to the current observable, or drops it when there
                // is none, so later title changes reach onChangeTitle.
                updateRegistration(0, title);


                // A null model or a null observable leaves Title null, and null is what gets
                // written to the view.
                if (title != null) {
                    Title = title.get();
                } else {
                    Title = null;
                }
            }
            if ((dirtyFlags & 0xa02L) != 0) {
                if (viewModel != null) {
                    artist = viewModel.getArtist();
                } else {
                    artist = null;
                }
                updateRegistration(1, artist);


                if (artist != null) {
                    Artist = artist.get();
                } else {
                    Artist = null;
                }
            }
            if ((dirtyFlags & 0xa04L) != 0) {
                if (viewModel != null) {
                    date = viewModel.getDate();
                } else {
                    date = null;
                }
                updateRegistration(2, date);


                if (date != null) {
                    Date = date.get();
                } else {
                    Date = null;
                }
                // Compared by content, so an empty date built at runtime counts as empty too.
                DateNullSafe = "".equals(Date);

                // Bits from 0x1000 upward are set only on the local copy, never on the field, so
                // they do not outlive this pass.
                if ((dirtyFlags & 0xa04L) != 0) {
                    if (DateNullSafe) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                // Example: an empty string gives 8 (View.GONE) and hides the three date-driven
                // text views, while null shows them, because "".equals(null) is false.
                if (DateNullSafe) {
                    detailsVisibility = 8;
                } else {
                    detailsVisibility = 0;
                }
            }
            if ((dirtyFlags & 0xa08L) != 0) {
                if (viewModel != null) {
                    favorite = viewModel.getFavorite();
                } else {
                    favorite = null;
                }
                updateRegistration(3, favorite);


                if (favorite != null) {
                    Favorite = favorite.get();
                } else {
                    Favorite = null;
                }
                // safeUnbox turns a null Boolean into false, so a missing favorite value hides the
                // details layout.
                FavoriteNullSafe = safeUnbox(Favorite);

                if ((dirtyFlags & 0xa08L) != 0) {
                    if (FavoriteNullSafe) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }

                // true shows detailsLayout with 0, and false or null removes it with 8.
                if (FavoriteNullSafe) {
                    detailsLayoutVisibility = 0;
                } else {
                    detailsLayoutVisibility = 8;
                }
            }
            // 0xe10 also contains 0x400, so a property-10 change on the album item re-reads its
            // track id even when the item object itself is unchanged.
            if ((dirtyFlags & 0xe10L) != 0) {
                if (viewModel != null) {
                    albumItem = viewModel.getAlbumItem();
                } else {
                    albumItem = null;
                }
                updateRegistration(4, albumItem);


                if (albumItem != null) {
                    album_itemMediaItemUrl = albumItem.getTrackId();
                } else {
                    album_itemMediaItemUrl = null;
                }

                // A null item and a null track id both count as having no track.
                AlbumItemTrackNullSafe = (album_itemMediaItemUrl) != null;
                if ((dirtyFlags & 0xe10L) != 0) {
                    if (AlbumItemTrackNullSafe) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // Example: a state whose getTrackId() returns null gives 8 and hides the player
                // sheet's root, and any non-null id shows it.
                bottomSheetPlayerBottomSheetVisibility = AlbumItemTrackNullSafe ? 0 : 8;
            }
            if ((dirtyFlags & 0xa20L) != 0) {
                if (viewModel != null) {
                    loading = viewModel.getLoading();
                } else {
                    loading = null;
                }
                updateRegistration(5, loading);


                // A null model, null observable or null value all give false, which stops the
                // refresh indicator.
                LoadingNullSafe = safeUnbox(loading != null ? loading.get() : null);
            }
            if ((dirtyFlags & 0xa80L) != 0) {
                if (viewModel != null) {
                    description = viewModel.getDescription();
                } else {
                    description = null;
                }
                updateRegistration(7, description);


                if (description != null) {
                    Description = description.get();
                } else {
                    Description = null;
                }
            }
            // The media item has no registration, so the cover is refreshed only when the model is
            // replaced or everything is invalidated, not when the item changes.
            if ((dirtyFlags & 0xa00L) != 0) {
                if (viewModel != null) {
                    mediaItem = viewModel.getMediaItem();
                } else {
                    mediaItem = null;
                }

                // A null media item yields a null cover URL, which is still passed to setUrl.
                if (mediaItem != null) {
                    mediaItemUrl = mediaItem.getCoverArtUri();
                } else {
                    mediaItemUrl = null;
                }
            }
            if ((dirtyFlags & 0xb00L) != 0) {
                if (viewModel != null) {
                    link = viewModel.getLink();
                } else {
                    link = null;
                }
                updateRegistration(8, link);


                if (link != null) {
                    Link = link.get();
                } else {
                    Link = null;
                }
                // Unlike the date check, this result controls only releaseDateText.
                boolean LinkNullSafe = "".equals(Link);

                if ((dirtyFlags & 0xb00L) != 0) {
                    if (LinkNullSafe) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }

                // Example: Link "" gives 8 and removes releaseDateText, while null or any other
                // text keeps it visible.
                if (LinkNullSafe) {
                    ReleaseDateTextVisibility = 8;
                } else {
                    ReleaseDateTextVisibility = 0;
                }
            }
        }
        // View writes use the same masks as the reads above, so each view is written only with a
        // value computed in this pass.
        if ((dirtyFlags & 0xe10L) != 0) {

            // Visibility is set on the sheet's root view directly, not through its binding.
            this.bottomSheetPlayer.getRoot().setVisibility(bottomSheetPlayerBottomSheetVisibility);
        }
        if ((dirtyFlags & 0xa10L) != 0) {

            // The item reaches the child through its own setter, and a null item is passed on as
            // well.
            this.bottomSheetPlayer.setViewModel(albumItem);
        }
        if ((dirtyFlags & 0xa00L) != 0) {

            this.coverImage.setUrl(mediaItemUrl);
        }
        if ((dirtyFlags & 0xa04L) != 0) {

            // The same Date value and the same visibility go to all three text views.
            TextViewBindingAdapter.setText(this.artistText, Date);
            this.artistText.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.genreText, Date);
            this.genreText.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.labelText, Date);
            this.labelText.setVisibility(detailsVisibility);
        }
        if ((dirtyFlags & 0xa08L) != 0) {

            this.detailsLayout.setVisibility(detailsLayoutVisibility);
        }
        if ((dirtyFlags & 0xa80L) != 0) {

            this.artworkImage.setUrl(Description);
        }
        if ((dirtyFlags & 0xb00L) != 0) {

            TextViewBindingAdapter.setText(this.releaseDateText, Link);
            this.releaseDateText.setVisibility(ReleaseDateTextVisibility);
        }
        if ((dirtyFlags & 0xa20L) != 0) {

            // Mirrors the loading flag whenever loading, the model or the whole binding is marked
            // dirty.
            this.refreshLayout.setRefreshing(LoadingNullSafe);
        }
        if ((dirtyFlags & 0xa02L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, Artist);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, Title);
        }
        // Runs the child's pending bindings after this binding's own views are written, even when
        // none of this binding's bits were set.
        executeBindingsOn(this.bottomSheetPlayer);
    }

}
