/*
 * Abstract binding for a label and value text pair. Subclasses apply the progress, max progress,
 * title and subtitle inputs through the four abstract setters.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SongInfoBinding extends ViewDataBinding {
    public final TextView labelText;
    public final TextView valueText;
    protected Integer progress;
    protected Integer maxProgress;



    protected String title;
    protected String subtitle;
    /**
     * The progressBar argument is accepted but not stored, so only the two text views are exposed.
     */
    protected SongInfoBinding(Object bindingComponent, View root, int localFieldCount, TextView labelText,
                              ImageView progressBar, TextView valueText) {
        super(bindingComponent, root, localFieldCount);

        this.labelText = labelText;
        this.valueText = valueText;
    }

    public abstract void setProgress(Integer progress);
    public abstract void setMaxProgress(Integer maxProgress);

    public abstract void setTitle(String title);
    public abstract void setSubtitle(String subtitle);

    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
