package com.elviza.play.generated.callback;

/** A click listener that reports the click to its binding with the number given to it. */
public final class BindingClickListener implements android.view.View.OnClickListener {
    private final ClickCallback callback;
    private final int sourceId;

    public BindingClickListener(ClickCallback callback, int sourceId) {
        this.callback = callback;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View view) {
        // One callback can serve many views, and sourceId tells it which view was clicked.
        callback.onClick(sourceId, view);
    }

    public interface ClickCallback {
        void onClick(int sourceId, android.view.View view);
    }
}
