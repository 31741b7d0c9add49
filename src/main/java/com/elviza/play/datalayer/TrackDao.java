/*
 * Track storage: observe all rows, insert, delete, and a blocking lookup by a list of ids.
 */
package com.elviza.play.datalayer;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface TrackDao {

    LiveData<List<TrackEntity>> observeAll();

    void insert(TrackEntity track);

    void delete(TrackEntity track);
    
    List<TrackEntity> getByIds(List<String> ids);
}
