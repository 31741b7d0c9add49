package com.elviza.play.actions

/**
 * Who may see a context-menu entry (MediaActions.isAllowedForUser / isAllowedForMedia): the owner
 * of a playlist, a follower (owner or subscriber), anyone who neither owns nor follows it, or any
 * album or track.
 */
enum class AccessRole {
    /**
     * A playlist's owner also counts as a Follower.
     */
    Owner,
    Follower,
    NonFollower,
    AlbumTrack
}
