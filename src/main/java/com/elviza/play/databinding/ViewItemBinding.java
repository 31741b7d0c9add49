/*
 * Abstract base for bindings that show one Chart. It exposes the label view and the current model,
 * and subclasses decide how setViewModel marks views for rebinding.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elviza.play.chart.Chart;

public abstract class ViewItemBinding extends ViewDataBinding {
    public final TextView labelText;


    protected Chart viewModel;

    /**
     * titleText is accepted but not kept; only labelText is stored.
     */
    protected ViewItemBinding(Object bindingComponent, View root, int localFieldCount,
                             TextView titleText, TextView labelText) {
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelText;

    }
    public abstract void setViewModel(Chart viewModel);

    public Chart getViewModel() {
        return viewModel;
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
