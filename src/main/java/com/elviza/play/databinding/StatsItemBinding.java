/*
 * Binds four values to a stats row: the subtitle into labelText, the title into valueText, and two
 * Integers used as drawable resource ids, maxProgress for the icon and progress for the container
 * background. Each setter stores its value, sets one dirty bit and requests a rebind.
 * executeBindings snapshots and clears the bits and touches only the views whose mask matches.
 * With a local field count of 0 nothing is observed, so onFieldChange turns down every change.
 */
package com.elviza.play.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.elviza.play.R;

public class StatsItemBinding extends SongInfoBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final FrameLayout frameLayout;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final ConstraintLayout containerLayout;
    // Bit set of the bindings that still have to be evaluated.
    private long dirtyFlags;

    public StatsItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 the root frame, 1 the icon, 2 the container, 3 and 4 the two texts, 5 the
        // image found by its id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private StatsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives slots 3, 5 and 4; the root, icon and container stay private to this
        // class.
        super(bindingComponent, root, 0, (TextView) bindings[3], (ImageView) bindings[5], (TextView) bindings[4]);
        // All bits are set until invalidateAll below narrows the flags to the full-rebind bit 16.
        this.dirtyFlags = -1;

        this.labelText.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.iconView = (ImageView) bindings[1];
        this.iconView.setTag(null);
        this.containerLayout = (ConstraintLayout) bindings[2];
        this.containerLayout.setTag(null);

        this.valueText.setTag(null);

        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void setProgress(@Nullable Integer progress) {
        this.progress = progress;
        synchronized (this) {
            // Bit 8 is read only by mask 24, the container background.
            this.dirtyFlags |= 8;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    public void setMaxProgress(@Nullable Integer maxProgress) {
        this.maxProgress = maxProgress;
        synchronized (this) {
            // Bit 1 is read only by mask 17, the icon drawable.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            // Bit 4 is read only by mask 20, valueText.
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(23);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            // Bit 2 is read only by mask 18, labelText.
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Integer maxProgress = this.maxProgress;
        String subtitle = this.subtitle;
        String title = this.title;
        Integer progress = this.progress;
        Drawable iconDrawable;
        Drawable background = null;
        // Mask 17 covers maxProgress or a full rebind. The unboxed value is passed as a drawable
        // resource id, and a null Integer unboxes to 0.
        long j = dirtyFlags & 17;
        if (j != 0) {
            iconDrawable = ContextCompat.getDrawable(this.getRoot().getContext(), ViewDataBinding.safeUnbox(maxProgress));
        } else {
            iconDrawable = null;
        }
        long j2 = dirtyFlags & 18;
        long j3 = dirtyFlags & 20;
        long j4 = dirtyFlags & 24;
        // Mask 24 covers progress or a full rebind; this value is likewise a resource id, resolved
        // against the root view's context.
        if (j4 != 0) {
            background = ContextCompat.getDrawable(this.getRoot().getContext(), ViewDataBinding.safeUnbox(progress));
        }
        if (j2 != 0) {
            TextViewBindingAdapter.setText(this.labelText, subtitle);
        }
        if (j != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconView, iconDrawable);
        }
        if (j4 != 0) {
            ViewBindingAdapter.setBackground(this.containerLayout, background);
        }
        if (j3 != 0) {
            TextViewBindingAdapter.setText(this.valueText, title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 16 is part of every mask (17, 18, 20, 24), so the next pass rewrites all four views.
            this.dirtyFlags = 16;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // There are no includes. Only imageView2 is located by id, into slot 5; the other views
        // are found through their layout tags.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 5);
    }
}
