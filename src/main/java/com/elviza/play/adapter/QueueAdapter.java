/*
 * Shows a list that mixes section headers and track rows, both drawn from the item_queue layout,
 * which holds a header text view and a track card. getItemViewType marks header items and bind
 * toggles which of the two views is visible. Taps on a row go to a caller-supplied function with
 * the row's view, while the more button opens the context menu from ContextMenuViewHolder using
 * the registry given to the adapter.
 */
package com.elviza.play.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;

import com.elviza.play.R;
import com.elviza.play.ViewIds;
import com.elviza.play.actions.CallbackRegistry;
import com.elviza.play.AppConstants;
import com.elviza.play.databinding.MusicItemBinding;
import com.elviza.play.dto.SearchItemDTO;
import com.elviza.play.model.MediaItem;
import com.elviza.play.model.MediaItemDiffCallback;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class QueueAdapter extends ItemListAdapter<QueueAdapter.QueueViewHolder> {

    private final CallbackRegistry menuActions;
    private final Function1<Pair<MediaItem, ? extends View>, Unit> clickListener;

    public QueueAdapter(CallbackRegistry menuActions, Function1<? super Pair<MediaItem, ? extends View>, Unit> clickListener) {
        super(new MediaItemDiffCallback());
        this.menuActions = menuActions;
        this.clickListener = (Function1<Pair<MediaItem,? extends View>, Unit>) clickListener;
    }

    @Override
    public void onBindViewHolder(@NotNull QueueViewHolder holder, int position) {
        holder.bind(getItemAt(position), position);
    }

    @NotNull
    @Override
    public QueueViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType is ignored, so headers and tracks inflate the same layout; the type only keeps
        // separate recycling pools and drives the visibility switch in bind.
        MusicItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_queue, parent, false);
        return new QueueViewHolder(binding);
    }

    @Override
    public int getItemViewType(int position) {
        // An item with an empty media id is treated as a header; every other row uses the base
        // class's view type.
        return Intrinsics.areEqual(getItemAt(position).getMediaId(), "") ? AppConstants.INSTANCE.getHeaderViewType() : super.getItemViewType(position);
    }

    public final class QueueViewHolder extends ContextMenuViewHolder {
        private final MusicItemBinding binding;

        /**
         * Both overrides return the bound item, so the context menu's show test and the chosen
         * callback see the same item.
         */
        @Override
        public MediaItem getClickedItem() {
            return binding.getItem();
        }

        @Override
        public MediaItem getMenuItem() {
            return binding.getItem();
        }

        public final void bind(@NotNull MediaItem track, int position) {
            binding.setItem(track);
            // Rows backed by a SearchItemDTO extra show no Play icon.
            binding.setPlayable(!(track.getExtra() instanceof SearchItemDTO));
            binding.executePendingBindings();

            // Header rows show the section title instead of the track card
            if(QueueAdapter.this.getItemViewType(position) == AppConstants.INSTANCE.getHeaderViewType()) {
                // Both branches set both views explicitly because a recycled holder may last have
                // shown the other kind of row.
                TextView header = binding.getRoot().findViewById(ViewIds.sectionHeader);
                header.setVisibility(View.VISIBLE);

                CardView nonHeader = binding.getRoot().findViewById(ViewIds.sectionTrack);
                nonHeader.setVisibility(View.GONE);
            }
            else {
                TextView header = binding.getRoot().findViewById(ViewIds.sectionHeader);
                header.setVisibility(View.GONE);

                CardView nonHeader = binding.getRoot().findViewById(ViewIds.sectionTrack);
                nonHeader.setVisibility(View.VISIBLE);
            }
        }

        public final MusicItemBinding getBinding() {
            return binding;
        }

        public QueueViewHolder(@NotNull MusicItemBinding binding) {
            // The registry goes to the base class, which wires the more button and registers the
            // context menu only when the registry is not null.
            super(binding.getRoot(), QueueAdapter.this.menuActions);
            this.binding = binding;
            // Installed once per holder; the item is read from the binding at tap time, so it
            // follows the most recent bind.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MediaItem item = binding.getItem();
                    if (item != null) {
                        clickListener.invoke(new Pair<>(item, binding.getRoot()));
                    } else {
                        throw new NullPointerException();
                    }
                }
            });
        }
    }
}
