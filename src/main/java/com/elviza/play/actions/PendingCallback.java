package com.elviza.play.actions;

import com.elviza.play.media.extras.ResultCallback;
import com.elviza.play.model.MediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One context-menu entry: what it does with the chosen item, and the access role it needs (null
 * for none).
 */
public final class PendingCallback {
    private final ResultCallback<MediaItem> callback;
    private final AccessRole accessRole;

    public PendingCallback(ResultCallback<MediaItem> callback, AccessRole accessRole) {
        this.callback = callback;
        this.accessRole = accessRole;
    }

    /**
     * Adapts the Java callback to Kotlin's (MediaItem) -> Unit. A Kotlin function type must return
     * a value, hence Unit.INSTANCE.
     */
    public Function1<MediaItem, Unit> getCallback() {
        return item -> {
            callback.onResult(item);
            return Unit.INSTANCE;
        };
    }

    public AccessRole getAccessRole() {
        return accessRole;
    }
}
