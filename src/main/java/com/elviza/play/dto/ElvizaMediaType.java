/*
 * Four media kinds, Track, Album, Artist and Playlist, with ordinals in that order.
 */
package com.elviza.play.dto;

public enum ElvizaMediaType {
	Track, Album, Artist, Playlist
}
