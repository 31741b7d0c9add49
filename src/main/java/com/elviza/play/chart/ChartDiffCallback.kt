package com.elviza.play.chart

import androidx.recyclerview.widget.DiffUtil

/**
 * Tiles are the same chart when their ids match; contents compare every field.
 */
class ChartDiffCallback : DiffUtil.ItemCallback<Chart>() {
    override fun areItemsTheSame(oldItem: Chart, newItem: Chart) = oldItem.id == newItem.id

    /**
     * Data class equality compares label, colour and id, so a change in any field rebinds the
     * tile.
     */
    override fun areContentsTheSame(oldItem: Chart, newItem: Chart) = oldItem == newItem
}
