/*
 * Base binding for the library screen. It holds the list, the empty-message text, two extended
 * action buttons and two included placeholder bindings, plus three nullable Boolean state flags.
 * Subclasses implement the three setters and turn the flags into visibilities and text;
 * LibraryFragmentBinding does this by unboxing each flag and marking a dirty bit. The constructor
 * stores the views exactly as the subclass passes them.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

public abstract class AbstractLibraryBinding extends ViewDataBinding {

    @NonNull
    public final ExtendedFloatingActionButton addFab;
    @NonNull
    public final PlaceholderListBinding listPlaceholder;
    @NonNull
    public final RecyclerView libraryList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ExtendedFloatingActionButton shuffleFab;
    @NonNull
    public final ShimmerPlaceholderBinding simplePlaceholder;

    /**
     * Nullable on purpose: LibraryFragmentBinding unboxes each flag with safeUnbox, so a null flag
     * behaves like false.
     */
    protected Boolean isEmpty;
    protected Boolean hasItems;
    protected Boolean isRefreshing;

    protected AbstractLibraryBinding(Object bindingComponent, View root, int localFieldCount, ShimmerPlaceholderBinding simplePlaceholder, PlaceholderListBinding listPlaceholder, TextView emptyText, RecyclerView libraryList, ExtendedFloatingActionButton addFab, ExtendedFloatingActionButton shuffleFab) {
        super(bindingComponent, root, localFieldCount);
        this.simplePlaceholder = simplePlaceholder;
        this.listPlaceholder = listPlaceholder;
        this.emptyText = emptyText;
        this.libraryList = libraryList;
        this.addFab = addFab;
        this.shuffleFab = shuffleFab;
    }

    public abstract void setRefreshing(@Nullable Boolean refreshing);

    public abstract void setHasItems(@Nullable Boolean hasItems);

    public abstract void setEmpty(@Nullable Boolean empty);

    /**
     * Returns false for every variable id, so the three flags can only be set through the typed
     * setters.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
