package com.elviza.play.chart

/**
 * A chart tile on the home screen: its label, its tile colour and the id of the list it opens.
 */
data class Chart(val label: String, val backgroundColor: Int, val id: Int)
