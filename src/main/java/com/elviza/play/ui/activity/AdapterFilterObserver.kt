/*
 * Passes each new filter string, null included, to the ItemListAdapter on the referenced
 * RecyclerView, reading the adapter afresh at every change.
 */
package com.elviza.play.ui.activity

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.elviza.play.adapter.ItemListAdapter
import kotlin.jvm.internal.Ref

internal class AdapterFilterObserver<T>(private val adapterRef: Ref.ObjectRef<RecyclerView>) : Observer<String?> {
    override fun onChanged(filter: String?) {
        (adapterRef.element.adapter as ItemListAdapter<RecyclerView.ViewHolder>).updateSelection(filter)
    }
}
