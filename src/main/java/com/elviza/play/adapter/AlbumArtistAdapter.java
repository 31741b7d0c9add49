/*
 * Shows MediaItem rows with the item_album_artist layout in a RecyclerView and reports taps to a
 * caller-supplied function. ItemListAdapter supplies list diffing through MediaItemDiffCallback.
 * onCreateViewHolder inflates a data binding, and onBindViewHolder pushes the item at a position
 * into it. Each holder installs its click listener once, at creation, and reads the item back from
 * the binding when tapped, so the callback receives the item bound last together with the row's
 * root view.
 */
package com.elviza.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.databinding.ImageItemBinding;
import com.elviza.play.model.MediaItem;
import com.elviza.play.model.MediaItemDiffCallback;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AlbumArtistAdapter extends ItemListAdapter<AlbumArtistAdapter.AlbumArtistViewHolder> {

    private final Function1<Pair<MediaItem, ? extends View>, Unit> clickListener;

    public AlbumArtistAdapter(
            Function1<? super Pair<MediaItem, ? extends View>, Unit> clickListener) {
        super(new MediaItemDiffCallback());
        // The cast narrows the wildcard from the parameter type; the function is only ever invoked
        // with Pair<MediaItem, View> values, which a function accepting any supertype of that pair
        // also accepts.
        this.clickListener = (Function1<Pair<MediaItem,? extends View>, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull AlbumArtistAdapter.AlbumArtistViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    @NotNull
    @Override
    public AlbumArtistViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ImageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_album_artist, parent, false);
        return new AlbumArtistViewHolder(binding);
    }

    public final class AlbumArtistViewHolder extends RecyclerView.ViewHolder {
        private final ImageItemBinding binding;

        public AlbumArtistViewHolder(@NotNull ImageItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // Registered once per holder rather than on every bind; because the lambda reads the
            // binding's current item at tap time, it stays correct when the holder is recycled for
            // another position.
            this.binding.getRoot().setOnClickListener((View view) -> {
                MediaItem item = this.binding.getItem();
                if (item != null) {
                    clickListener.invoke(new Pair<>(item, this.binding.getRoot()));
                } else {
                    throw new NullPointerException();
                }
            });

        }

        public final void bind(@NotNull MediaItem artist) {
            binding.setItem(artist);
            // Applies the new item to the views now instead of on the next frame, so a recycled
            // row never shows the previous item's data.
            binding.executePendingBindings();
        }

        public final ImageItemBinding getBinding() {
            return binding;
        }
    }
}
