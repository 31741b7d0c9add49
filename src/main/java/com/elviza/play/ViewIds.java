package com.elviza.play;

/** The view ids that screens and adapters look up by name. */
public final class ViewIds {
    /**
     * Constant names differ from the ids they hold: COVER_IMAGE is myImageView and
     * addPlaylistButton is playlist_add_button.
     */
    public static final int COVER_IMAGE = R.id.myImageView;
    public static final int ALBUM_TOOLBAR = R.id.album_toolbar;
    public static final int COLLAPSING_TOOLBAR = R.id.collapsing_toolbar;
    public static final int addPlaylistButton = R.id.playlist_add_button;
    public static final int sectionHeader = R.id.section_header;
    public static final int sectionTrack = R.id.section_track;
}
