/*
 * Shows MediaItems as square tiles from the item_simple_square layout and calls a caller-supplied
 * function with the tapped item and its tile view. Diffing comes from ItemListAdapter with
 * MediaItemDiffCallback. The holder is an inner class, so its click handler, set once at creation,
 * reaches the adapter's listener directly, and bind only stores the item in the binding's track
 * variable and applies it.
 */
package com.elviza.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.databinding.AbstractArtworkBinding;
import com.elviza.play.model.MediaItem;
import com.elviza.play.model.MediaItemDiffCallback;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SquareAdapter extends ItemListAdapter<SquareAdapter.SquareViewHolder> {

    private final Function1<Pair<MediaItem, ? extends View>, Unit> clickListener;

    public SquareAdapter(
            Function1<? super Pair<MediaItem, ? extends View>, Unit> clickListener) {
        super(new MediaItemDiffCallback());
        this.clickListener = (Function1<Pair<MediaItem,? extends View>, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull SquareAdapter.SquareViewHolder holder, int position) {
        holder.bind(getItemAt(position), clickListener);
    }

    @NotNull
    @Override
    public SquareViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        AbstractArtworkBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_simple_square, parent, false);
        return new SquareAdapter.SquareViewHolder(binding);
    }

    public final class SquareViewHolder extends RecyclerView.ViewHolder {
        private final AbstractArtworkBinding binding;

        public SquareViewHolder(@NotNull AbstractArtworkBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Attached once per holder and reads the bound track at tap time, so it stays right
            // after recycling; before the first bind the binding holds no track and a tap throws
            // NullPointerException.
            this.binding.getRoot().setOnClickListener((View view) -> {
                MediaItem item = this.binding.getTrack();
                if (item != null) {
                    clickListener.invoke(new Pair<>(item, this.binding.getRoot()));
                } else {
                    throw new NullPointerException();
                }
            });
        }

        public final void bind(@NotNull MediaItem track, @NotNull Function1<? super Pair<MediaItem,
                ? extends View>, Unit> clickListener) {
            binding.setTrack(track);
            // Updates the views immediately so a recycled tile does not briefly show the previous
            // item.
            binding.executePendingBindings();
        }

        public final AbstractArtworkBinding getBinding() {
            return binding;
        }
    }
}
