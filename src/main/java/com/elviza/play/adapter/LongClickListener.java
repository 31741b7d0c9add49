package com.elviza.play.adapter;

import android.view.View;

// Opens the item's context menu by simulating a long press on it
final class LongClickListener implements View.OnClickListener {
    final View view;

    @Override
    public final void onClick(View clicked) {
        // Simulating the long press lets the view's context-menu listener build the menu.
        view.performLongClick();
    }

    LongClickListener(View view) {
        this.view = view;
    }
}
