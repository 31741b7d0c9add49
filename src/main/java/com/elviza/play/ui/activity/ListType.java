package com.elviza.play.ui.activity;

/**
 * The kinds of track list a screen shows; ActivityEnumSwitchMap numbers them for a switch.
 */
public enum ListType {
    /**
     * Declaration order sets the ordinals, so reordering changes any numbering based on them.
     */
    Queue,
    Default,
    DefaultAlbum,
    Album,
    TrackAlbum,
    Artist,
    ArtistAlbum
}
