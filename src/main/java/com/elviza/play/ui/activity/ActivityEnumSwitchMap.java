package com.elviza.play.ui.activity;

/**
 * Maps ListType ordinals to the case numbers 1 to 7 used by a switch. Sizing the array by
 * values().length keeps it safe when constants are reordered.
 */
public final class ActivityEnumSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ListType.values().length];
        $EnumSwitchMapping$0 = mapping;
        mapping[ListType.Queue.ordinal()] = 1;
        $EnumSwitchMapping$0[ListType.Default.ordinal()] = 2;
        $EnumSwitchMapping$0[ListType.DefaultAlbum.ordinal()] = 3;
        $EnumSwitchMapping$0[ListType.Album.ordinal()] = 4;
        $EnumSwitchMapping$0[ListType.TrackAlbum.ordinal()] = 5;
        $EnumSwitchMapping$0[ListType.Artist.ordinal()] = 6;
        $EnumSwitchMapping$0[ListType.ArtistAlbum.ordinal()] = 7;
    }
}
