/*
 * Binds media items to track rows inflated from item_track, with three taps per row. The play icon
 * passes the bound item to the play callback, the buy icon shares the album through the navigator,
 * and the row tap reports the item together with its root view. Listeners are set once in init but
 * read the item from the binding, so they act on whichever item was bound last.
 */
package com.elviza.play.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import com.elviza.play.R
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.databinding.BaseVisualizerItemBinding
import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import com.elviza.play.model.MediaItemDiffCallback
import com.elviza.play.navigation.Navigator

class LibraryTrackAdapter(
        private val clickListener: (Pair<MediaItem, View>) -> Unit,
        private val trackSource: CallbackRegistry?,
        private val compact: Boolean = false,
        private val playClickListener: (MediaItem) -> Unit)
    : ItemListAdapter<LibraryTrackAdapter.TrackViewHolder>(MediaItemDiffCallback()) {

    override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
        holder.bind(getItemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
        val binding: BaseVisualizerItemBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_track,
                parent, false
        )
        return TrackViewHolder(binding)
    }

    inner class TrackViewHolder(private val binding: BaseVisualizerItemBinding) : ContextMenuViewHolder(binding.root, trackSource) {

        override fun getClickedItem(): MediaItem? {
            return binding.item
        }

        override fun getMenuItem(): MediaItem? {
            return binding.item
        }

        init {
            binding.root.findViewById<ImageView>(R.id.image_action_play).setOnClickListener {
                binding.item?.let {
                    playClickListener.invoke(it)
                }
            }

            binding.root.findViewById<ImageView>(R.id.image_action_buy).setOnClickListener {
                // The first character of the media id is dropped before sharing, the id must be a
                // String, and an item must already be bound.
                Navigator.instance.shareAlbum(binding.root.context, (binding.item!!.mediaId as String).substring(1), binding.item!!.extra)
            }

            binding.root.setOnClickListener {
                clickListener.invoke(Pair(binding.item!!, binding.root))
            }
        }

        fun bind(track: MediaItem) {
            binding.item = track;
            // Compact rows hide the second line, the subtitle (the binding's titleText).
            binding.setCompact(compact)
            // The more button shows only when the holder has menu actions.
            binding.setShowMore(menuActions != null);
            // Play shows only for sort order 2, a non-empty URL and a track not downloaded, so a
            // downloaded track with a URL gets no play icon. The extra must be a TrackDTO here.
            binding.setShowPlay(
                (track.sortOrder == 2 &&
                        (!(track.extra as TrackDTO).url.isEmpty()) &&
                        !track.isDownloaded))
            binding.executePendingBindings()
        }

    }

}
