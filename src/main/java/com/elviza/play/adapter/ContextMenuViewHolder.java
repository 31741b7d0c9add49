/*
 * Base row holder offering a context menu of actions from a CallbackRegistry. Tapping the row's
 * more button simulates a long press, which makes Android build the menu through
 * onCreateContextMenu; each chosen entry comes back to onMenuItemClick, which finds the callback
 * by the entry's title and runs it. Subclasses supply the item used for the show test and the item
 * handed to the callback.
 */
package com.elviza.play.adapter;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.elviza.play.R;
import com.elviza.play.actions.CallbackRegistry;
import com.elviza.play.actions.PendingCallback;
import com.elviza.play.model.MediaItem;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public abstract class ContextMenuViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener,
        MenuItem.OnMenuItemClickListener{

    private final CallbackRegistry menuActions;
    public ContextMenuViewHolder(@NotNull View itemView, CallbackRegistry menuActions) {
        super(itemView);
        this.menuActions = menuActions;
        ((ImageView)itemView.findViewById(R.id.image_action_more)).setOnClickListener(new LongClickListener(itemView));

        // Without a registry no context menu listener is registered, so the simulated long press
        // from the more button opens no menu.
        if(menuActions != null) {
            itemView.setOnCreateContextMenuListener(this);
        }
    }

    public final CallbackRegistry getMenuActions() {
        return menuActions;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if(menuActions == null) {
            return;
        }

        // index is the menu order and advances only for entries that pass the show test, so
        // visible entries are numbered 0, 1, 2 without gaps. Every entry is titled with its
        // registry key and shares the clicked view's id.
        int index = 0;
        if(menu != null) {
            menu.setHeaderTitle(R.string.select_action);
        }

        MediaItem contextItem = getMenuItem();
        for (Map.Entry<String, PendingCallback> entry:
                menuActions.getCallbacks().entrySet()) {

            if(contextItem != null && menuActions.getHandleShow().test(contextItem, entry.getValue().getAccessRole())) {
                if(menu != null) {
                    if(v != null) {
                        menu.add(0, v.getId(), index, entry.getKey())
                                .setOnMenuItemClickListener(this);
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    throw new NullPointerException();
                }

                index++;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        if(menuActions != null) {
            // The title was set from the registry key in onCreateContextMenu, so it serves as the
            // lookup key; returning true marks the click as handled.
            menuActions.getCallbacks().get(item != null ? item.getTitle() : null)
                    .getCallback().invoke(getClickedItem());
        }

        return true;
    }

    public abstract MediaItem getClickedItem();
    public abstract MediaItem getMenuItem();
}
