/*
 * Lists artist MediaItems with the item_artist layout and forwards taps, as the tapped item paired
 * with its row view, to a caller-supplied function. Diffing comes from ItemListAdapter with
 * MediaItemDiffCallback. Unlike the other MediaItem adapters in this package, the holder replaces
 * its click listener on every bind, after storing the item in the binding's track variable.
 */
package com.elviza.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.databinding.TrackBindingBase;
import com.elviza.play.model.MediaItem;
import com.elviza.play.model.MediaItemDiffCallback;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ArtistAdapter extends ItemListAdapter<ArtistAdapter.ArtistViewHolder> {

    private final Function1<Pair<MediaItem, ? extends View>, Unit> clickListener;

    public ArtistAdapter(
            Function1<? super Pair<MediaItem, ? extends View>, Unit> clickListener) {
        super(new MediaItemDiffCallback());
        this.clickListener = (Function1<Pair<MediaItem,? extends View>, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull ArtistAdapter.ArtistViewHolder holder, int position) {
        holder.bind(getItemAt(position));
    }

    @NotNull
    @Override
    public ArtistViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        TrackBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_artist, parent, false);
        return new ArtistViewHolder(binding);
    }

    public final class ArtistViewHolder extends RecyclerView.ViewHolder {
        private final TrackBindingBase binding;

        public ArtistViewHolder(@NotNull TrackBindingBase binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(@NotNull MediaItem artist) {
            binding.setTrack(artist);

            // Set again on each bind, so a recycled holder gets a fresh listener; the lambda still
            // reads the item back from the binding at tap time rather than capturing the artist
            // parameter.
            binding.getRoot().setOnClickListener((View view) -> {
                MediaItem track = binding.getTrack();
                if (track != null) {
                    clickListener.invoke(new Pair<>(track, binding.getRoot()));
                } else {
                    throw new NullPointerException();
                }
            });
            // Forces the binding to update the views immediately, so a recycled row shows the new
            // artist before it is drawn.
            binding.executePendingBindings();
        }

        public final TrackBindingBase getBinding() {
            return binding;
        }
    }
}
