/*
 * Receives one computed value; CallbackTask invokes it on the main thread.
 */
package com.elviza.play.media.extras;

public interface ResultCallback<T> {

    void onResult(T result);
}
