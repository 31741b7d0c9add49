/*
 * Builds a lookup table that maps the ordinal of each listed ListType constant to a fixed case
 * number from 1 to 7, so a switch can branch on these ints rather than on ordinals. Any ListType
 * constant not listed keeps Java's default of 0.
 */
package com.elviza.play.ui.activity;

public final class ActivityEnumSwitchMap {
    public static final int[] CASE_NUMBERS;

    static {
        int[] mapping = new int[ListType.values().length];
        CASE_NUMBERS = mapping;
        mapping[ListType.Queue.ordinal()] = 1;
        CASE_NUMBERS[ListType.Default.ordinal()] = 2;
        CASE_NUMBERS[ListType.DefaultAlbum.ordinal()] = 3;
        CASE_NUMBERS[ListType.Album.ordinal()] = 4;
        CASE_NUMBERS[ListType.TrackAlbum.ordinal()] = 5;
        CASE_NUMBERS[ListType.Artist.ordinal()] = 6;
        CASE_NUMBERS[ListType.ArtistAlbum.ordinal()] = 7;
    }
}
