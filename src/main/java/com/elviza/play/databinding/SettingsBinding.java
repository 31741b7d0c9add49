package com.elviza.play.databinding;

import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elviza.play.R;

public class SettingsBinding extends com.elviza.play.databinding.AbstractHomeBinding implements com.elviza.play.generated.callback.BindingClickListener.ClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray views = new android.util.SparseIntArray();
    static {
        views.put(R.id.im, 10);
        views.put(R.id.txt, 11);
        views.put(R.id.im1, 12);
        views.put(R.id.txt1, 13);
        views.put(R.id.im2, 14);
        views.put(R.id.txt2, 15);
        views.put(R.id.im3, 16);
        views.put(R.id.txt3, 17);
        views.put(R.id.setting_container, 18);
    }
    // views
    @NonNull
    private final androidx.core.widget.NestedScrollView scrollView;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView firstIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView secondIcon;
    @NonNull
    private final androidx.appcompat.widget.AppCompatImageView thirdIcon;
    @NonNull
    private final android.widget.TextView titleView;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;

    public SettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, views));
    }
    private SettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow AbstractHomeBinding's parameter order. Slots 5 to 8 hold the four
        // CardViews, and the ImageViews and TextViews found by id sit at slots 10 to 17.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (androidx.cardview.widget.CardView) bindings[6]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            );
        this.scrollView = (androidx.core.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.firstIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[2];
        this.firstIcon.setTag(null);
        this.secondIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[3];
        this.secondIcon.setTag(null);
        this.thirdIcon = (androidx.appcompat.widget.AppCompatImageView) bindings[4];
        this.thirdIcon.setTag(null);
        this.titleView = (android.widget.TextView) bindings[9];
        this.titleView.setTag(null);
        this.featuredCard.setTag(null);
        this.recentCard.setTag(null);
        this.topCard.setTag(null);
        this.popularCard.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener6 = new com.elviza.play.generated.callback.BindingClickListener(this, 6);
        this.clickListener4 = new com.elviza.play.generated.callback.BindingClickListener(this, 4);
        this.clickListener2 = new com.elviza.play.generated.callback.BindingClickListener(this, 2);
        this.clickListener7 = new com.elviza.play.generated.callback.BindingClickListener(this, 7);
        this.clickListener5 = new com.elviza.play.generated.callback.BindingClickListener(this, 5);
        this.clickListener3 = new com.elviza.play.generated.callback.BindingClickListener(this, 3);
        this.clickListener1 = new com.elviza.play.generated.callback.BindingClickListener(this, 1);
        // Runs after every listener field is assigned, so the pass that attaches them never sees a
        // null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 0x4, which covers both the click-listener block and,
                // through the 0x5 mask, the text block.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only stores the listener and marks 0x2. executeBindings has no view work for that bit,
     * because onClick reads the field directly when a tap arrives.
     */
    @Override
    public void setFragmentListener(@Nullable com.elviza.play.ui.activity2.AboutActions FragmentListener) {
        this.mFragmentListener = FragmentListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.elviza.play.ui.activity.PlayerViewModel ViewModel) {
        this.mActivityListener = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads mFragmentListener once per tap, and with no listener set every source id does nothing.
     * Source ids map to views as follows: 1 firstIcon, 2 secondIcon, 3 thirdIcon, 4 popularCard, 5
     * topCard, 6 featuredCard, 7 recentCard.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // fragment_listener != null
        boolean fragmentListenerJavaLangObjectNull = false;
        // fragment_listener
        com.elviza.play.ui.activity2.AboutActions fragmentListener = mFragmentListener;

        fragmentListenerJavaLangObjectNull = (fragmentListener) != (null);
        switch(sourceId) {
            case 1: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.openTwitter();
                }
                break;
            }
            case 2: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.openFacebook();
                }
                break;
            }
            case 3: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.openInstagram();
                }
                break;
            }
            case 4: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.showLicenses();
                }
                break;
            }
            case 5: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.shareApp();
                }
                break;
            }
            case 6: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.sendFeedback();
                }
                break;
            }
            case 7: {
                // fragment_listener != null
                if (fragmentListenerJavaLangObjectNull) {
                    fragmentListener.openStorePage();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so setters called during the pass set
        // fresh bits and schedule a new pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Spanned viewModelCopyright = null;
        java.lang.String viewModelVersionText = null;
        com.elviza.play.ui.activity.PlayerViewModel viewModel = mActivityListener;

        // Mask 0x5 combines the view model bit with the full-rebind bit. With a null view model
        // both texts are set to null and so cleared.
        if ((dirtyFlags & 0x5L) != 0) {
            // this.viewModel != null
            if (viewModel != null) {
                // Read viewModel.copyright
                viewModelCopyright = viewModel.getCopyright();
                // Read viewModel.versionText
                viewModelVersionText = viewModel.getVersionText();
            }
        }
        // Only a full rebind (0x4) attaches listeners, because they are final and never change.
        // For example, setViewModel alone gives 0x1, which skips this block and only refreshes the
        // texts.
        if ((dirtyFlags & 0x4L) != 0) {
                this.firstIcon.setOnClickListener(this.clickListener1);
                this.secondIcon.setOnClickListener(this.clickListener2);
                this.thirdIcon.setOnClickListener(this.clickListener3);
                this.featuredCard.setOnClickListener(this.clickListener6);
                this.recentCard.setOnClickListener(this.clickListener7);
                this.topCard.setOnClickListener(this.clickListener5);
                this.popularCard.setOnClickListener(this.clickListener4);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelCopyright);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelVersionText);
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

}
