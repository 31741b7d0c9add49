/*
 * Runs the subclass's computeResult off the main thread through AsyncTask, then passes the value
 * to the callback on the main thread. A null callback simply discards the result.
 */
package com.elviza.play.media.extras;

import android.os.AsyncTask;

abstract public class CallbackTask<Result> extends AsyncTask<Void, Void, Result> {

    final private ResultCallback<Result> callback;

    public CallbackTask(ResultCallback<Result> callback) {
        this.callback = callback;
    }

    @Override
    protected Result doInBackground(Void... voids) {
        return this.computeResult();
    }

    @Override
    protected void onPostExecute(Result result) {
        ResultCallback<Result> callback = this.callback;

        if (callback != null)
            callback.onResult(result);
    }

    abstract protected Result computeResult();
}
