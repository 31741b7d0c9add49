/*
 * Playlist storage: live observation of all rows, insert-or-replace, and delete by id.
 */
package com.elviza.play.datalayer;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface PlaylistDao {

    LiveData<List<PlaylistEntity>> observeAll();

    void insertPlaylist(PlaylistEntity playlist);

    void deletePlaylist(String id);
}
