/*
 * Wraps a Kotlin no-argument function as an AsyncTask whose background step invokes it and returns
 * its value; no post-execute step is overridden.
 */
package com.elviza.play.media.extras;

import android.os.AsyncTask;

import kotlin.jvm.functions.Function0;

public final class JobTask<T> extends AsyncTask<Void, Void, T> {

    private final Function0<? extends T> job;

    public JobTask(Function0<? extends T> job) {
        this.job = job;
    }

    @Override
    protected T doInBackground(Void... params) {
        return this.job.invoke();
    }
}
