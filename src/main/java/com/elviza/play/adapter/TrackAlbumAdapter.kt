/*
 * Binds media items to album-track rows, taking the track number and play count from a TrackDTO
 * extra and marking a track as selected when it has no URL. A row tap checks that mark. A selected
 * track that the account owns but that has a future release date gets a not-released toast, any
 * other selected track gets a purchase prompt, and an unselected track goes to the click callback.
 * The context menu acts on the fixed emptyTrack rather than the bound row.
 */
package com.elviza.play.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import com.elviza.play.R
import com.elviza.play.ElvizaApp
import com.elviza.play.actions.CallbackRegistry
import com.elviza.play.databinding.TrackBaseBinding
import com.elviza.play.dto.TrackDTO
import com.elviza.play.model.MediaItem
import com.elviza.play.model.MediaItemDiffCallback
import java.util.Date

class TrackAlbumAdapter(
        private val trackSource: CallbackRegistry?,
        private val emptyTrack: MediaItem?,
        private val clickListener: (MediaItem) -> Unit)
    : ItemListAdapter<TrackAlbumAdapter.AlbumTrackViewHolder>(MediaItemDiffCallback()) {

    override fun onBindViewHolder(holder: AlbumTrackViewHolder, position: Int) {
        holder.bind(getItemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumTrackViewHolder {
        val binding: TrackBaseBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.item_album_track,
                parent, false
        )
        return AlbumTrackViewHolder(binding)
    }

    inner class AlbumTrackViewHolder(private val binding: TrackBaseBinding) : ContextMenuViewHolder(binding.root, trackSource) {

        override fun getClickedItem(): MediaItem? {
            return binding.track;
        }

        override fun getMenuItem(): MediaItem? {
            return emptyTrack
        }

        init {
            binding.root.setOnClickListener {
                // Ownership is looked up by media id in the account's track map, so accountInfo
                // must be non-null whenever a selected row is tapped.
                if (binding.track!!.isSelected && ElvizaApp.getInstance().accountInfo!!.tracks.containsKey(binding.track!!.mediaId)) {
                    val trackDto = binding.track!!.extra as TrackDTO
                    if (trackDto.releasedDate > Date()) {
                        Toast.makeText(binding.root.context, binding.root.context.getString(R.string.album_not_released), Toast.LENGTH_LONG).show()
                        // Returning here keeps the purchase toast below from also showing.
                        return@setOnClickListener
                    }
                }
                if (binding.track!!.isSelected) {
                    Toast.makeText(
                            binding.root.context,
                            binding.root.context.getString(R.string.purchase_to_play_song),
                            Toast.LENGTH_LONG
                    ).show()
                } else {
                    clickListener(binding.track!!)
                }
            }
        }

        fun bind(track: MediaItem) {
            // Defaults are set first so that a recycled holder whose new item lacks a TrackDTO
            // extra does not keep the previous row's number or count.
            binding.setPlayCount("")
            binding.setTrackNumber("#")
            if(track.extra is TrackDTO) {
                val trackDto = track.extra as TrackDTO
                // A track number of 0 shows as #, while 3 shows as 3.
                binding.setTrackNumber(
                        if (trackDto.trackNumber == 0) {
                            "#"
                        } else {
                            trackDto.trackNumber.toString()
                        })

                // A count of zero or less leaves the play count blank.
                if(trackDto.count > 0) {
                    binding.setPlayCount(trackDto.count.toString())
                }

                // a track without a URL has to be purchased before it can be played
                track.isSelected = trackDto.url.isEmpty()
            }

            // The track is assigned after isSelected is updated, so the binding and the click
            // handler see the new flag.
            binding.track = track
            binding.executePendingBindings()
        }

    }

}
