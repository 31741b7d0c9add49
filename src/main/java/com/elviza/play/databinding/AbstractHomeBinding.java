/*
 * Base binding for the home screen. It holds four cards and a title text, plus two listener
 * variables that subclasses set through the two abstract setters. The constructor receives more
 * views than it keeps, and the subclass passes them in the order its mapping produced.
 */
package com.elviza.play.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.ui.activity.PlayerViewModel;
import com.elviza.play.ui.activity2.AboutActions;

public abstract class AbstractHomeBinding extends ViewDataBinding {

    @NonNull
    public final CardView popularCard;
    @NonNull
    public final CardView recentCard;
    @NonNull
    public final CardView featuredCard;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final CardView topCard;

    protected PlayerViewModel mActivityListener;
    protected AboutActions mFragmentListener;

    protected AbstractHomeBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView2, ImageView imageView3, ImageView imageView4, ImageView imageView5, CardView featuredCard, FrameLayout background, CardView recentCard, CardView topCard, CardView popularCard, TextView titleText, TextView topSubtitle, TextView popularSubtitle, TextView friendsSubtitle, TextView recentSubtitle) {
        super(bindingComponent, root, localFieldCount);
        this.featuredCard = featuredCard;
        this.recentCard = recentCard;
        this.topCard = topCard;
        this.popularCard = popularCard;
        this.titleText = titleText;
    }

    /**
     * Abstract, so each concrete binding decides how the listener is stored and reaches the views.
     */
    public abstract void setFragmentListener(@Nullable AboutActions listener);

    public abstract void setViewModel(@Nullable PlayerViewModel listener);

    /**
     * Returns false for every variable id, so the generic variable path never sets either listener
     * and callers must use the typed setters.
     */
    @Override public boolean setVariable(int variableId, Object variable) { return false; }
}
