/*
 * Binds one Chart to a card layout. The chart's label goes into labelText, and its background
 * color is painted onto the inner ConstraintLayout. setViewModel and invalidateAll() set bits in
 * dirtyFlags and request a rebind. executeBindings() then takes and clears those bits under the
 * lock and pushes the values to the views. No observable is registered, so a change inside the
 * Chart itself does not cause a rebind.
 */
package com.elviza.play.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.R;
import com.elviza.play.chart.Chart;

public class CardItemBinding extends ViewItemBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Views that have an id but no binding expression. The single entry places textView17 at slot
     * 3 of the bindings array.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.textView17, 3);
    }

    /**
     * Bit 0x1 marks a new view model and 0x2 a full refresh. The initial -1 makes the first pass
     * run.
     */
    private long dirtyFlags = -1L;
    private final CardView cardView;
    private final ConstraintLayout contentLayout;

    public CardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 4 slots: 0 is the card, 1 the content layout, 2 the label, and 3 the
        // id-only view.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private CardItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent,root,0,(TextView) bindings[3],(TextView) bindings[2]);
        this.cardView = (CardView) bindings[0];
        // Clears the tags that mapBindings used to locate the bound views.
        cardView.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        contentLayout.setTag(null);
        labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this){
            if(dirtyFlags != 0)
                return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this){
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId){
        // The base was given a localFieldCount of 0, so no observable is ever registered and there
        // is nothing to handle.
        return false;
    }

    @Override
    public void setViewModel(Chart viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        int viewModelBackgroundColor=0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Chart viewModel = this.viewModel;
        String buttonLabel = null;


        // With no view model both values keep their defaults, so the label is cleared and the
        // background becomes a ColorDrawable of color 0.
        if((dirtyFlags & 0x3L) != 0) {
            if(viewModel != null) {
                buttonLabel = viewModel.getLabel();
                viewModelBackgroundColor = viewModel.getBackgroundColor();


            }
        }


        if((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(contentLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(viewModelBackgroundColor));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(labelText, buttonLabel);
        }
    }

}
