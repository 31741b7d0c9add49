/*
 * Abstract binding for a layout holding a RecyclerView; it forwards the binding component, root
 * and local field count to ViewDataBinding, and setVariable accepts no variable ids.
 */
package com.elviza.play.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBinding extends ViewDataBinding {

    protected RecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,@NonNull androidx.recyclerview.widget.RecyclerView recyclerView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
