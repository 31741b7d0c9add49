/*
 * Bundles a user id, a map from string keys to long values, a map from string keys to booleans,
 * and a PlatformEnum value, all set once by the single constructor. Equality and hashing delegate
 * to these four fields.
 */
package com.elviza.play.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class TrackingDTO implements Serializable {

    @NotNull
    private String userId;
    @NotNull
    private HashMap<String, Long> map;
    @NotNull
    private HashMap<String, Boolean> fav;
    @NotNull
    private PlatformEnum platform;


    /**
     * No no-argument constructor exists, so every instance needs all four values, and the maps are
     * kept by reference rather than copied.
     */
    public TrackingDTO(@NotNull String userId, @NotNull HashMap<String, Long> map, @NotNull HashMap<String, Boolean> fav, @NotNull PlatformEnum platform) {
        super();
        this.userId = userId;
        this.map = map;
        this.fav = fav;
        this.platform = platform;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TrackingDTO)) {
            return false;
        }
        TrackingDTO other = (TrackingDTO) o;
        // HashMap equality compares entries by key and value regardless of insertion order, so two
        // instances holding the same data match.
        return Objects.equals(userId, other.userId)
                && Objects.equals(map, other.map)
                && Objects.equals(fav, other.fav)
                && Objects.equals(platform, other.platform);
    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = result * 31 + (map != null ? map.hashCode() : 0);
        result = result * 31 + (fav != null ? fav.hashCode() : 0);
        result = result * 31 + (platform != null ? platform.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrackingDTO(userId=" + userId + ", map=" + map + ", fav=" + fav + ", platform=" + platform + ")";
    }
}
