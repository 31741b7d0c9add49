/*
 * Lists Chart objects with the item_chart layout and calls a caller-supplied function with the
 * tapped chart. It extends ListAdapter directly with ChartDiffCallback, so it has none of the
 * MediaItem helpers of ItemListAdapter such as removeItem or updateSelection. Each holder keeps
 * the bound chart in its binding's viewModel variable, and the click listener installed at
 * creation reads it back from there.
 */
package com.elviza.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.chart.Chart;
import com.elviza.play.chart.ChartDiffCallback;
import com.elviza.play.databinding.ViewItemBinding;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChartAdapter extends ListAdapter<Chart, ChartAdapter.ChartViewHolder> {

    private final Function1<Chart, Unit> clickListener;

    public ChartAdapter(Function1<? super Chart, Unit> clickListener) {
        super(new ChartDiffCallback());
        // The cast narrows the wildcard type; the function is only ever called with Chart values,
        // which a function taking any supertype of Chart accepts.
        this.clickListener = (Function1<Chart, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull ChartViewHolder holder, int position) {
        Chart value = getItem(position);
        holder.bind(value);
    }

    @NotNull
    @Override
    public ChartViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ViewItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_chart, parent, false);
        return new ChartViewHolder(binding);
    }

    public final class ChartViewHolder extends RecyclerView.ViewHolder {
        private final ViewItemBinding binding;

        public ChartViewHolder(@NotNull ViewItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Installed once per holder; the chart is read from the binding at tap time, so it
            // follows whatever onBindViewHolder bound last. A tap before any bind finds no chart
            // and throws NullPointerException.
            this.binding.getRoot().setOnClickListener((View view) -> {
                Chart chart = this.binding.getViewModel();
                if (chart != null) {
                    clickListener.invoke(chart);
                } else {
                    throw new NullPointerException();
                }
            });
        }

        public final void bind(@NotNull Chart chart) {
            binding.setViewModel(chart);
            binding.executePendingBindings();
        }

        public final ViewItemBinding getBinding() {
            return binding;
        }
    }
}
