/*
 * Shows one intro page. Companion.newInstance packs a title, a summary and two integer resource
 * values into the arguments, and onCreate reads them back into fields. onCreateView then inflates
 * fragment_intro and hands the values to the binding. The keys used by newInstance and onCreate
 * must stay identical. usesDownGradient lets callers ask whether this page was given one
 * particular gradient drawable.
 */
package com.elviza.play.ui.activity2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.elviza.play.R;
import com.elviza.play.databinding.SongInfoBinding;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class IntroFragment extends Fragment {
   private SongInfoBinding binding;
   private String title;
   private String summary;
   /**
    * image and gradient stay null until onCreate finds arguments, then become 0 for an absent key,
    * since Bundle.getInt defaults to 0.
    */
   private Integer image;
   private Integer gradient;
   private HashMap viewCache;
   public static final IntroFragment.Companion Companion = new IntroFragment.Companion(null);

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle args = this.getArguments();
      // Without arguments all four fields stay null, and the binding setters receive nulls.
      if(args != null) {
         this.title = args.getString("title");
         this.summary = args.getString("summary");
         this.image = Integer.valueOf(args.getInt("image"));
         this.gradient = Integer.valueOf(args.getInt("gradient"));
      }

   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      Intrinsics.checkParameterIsNotNull(inflater, "inflater");
      // Inflated without attaching to container; the fragment manager adds the returned root.
      ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.fragment_intro, container, false);
      Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil\n        …_intro, container, false)");
      this.binding = (SongInfoBinding)inflated;
      SongInfoBinding current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      // Values cross between names: gradient goes to setProgress, image to setMaxProgress, title
      // to setSubtitle and summary to setTitle.
      current.setProgress(this.gradient);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      current.setMaxProgress(this.image);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      current.setSubtitle(this.title);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      current.setTitle(this.summary);
      current = this.binding;
      if(current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      }

      View root = current.getRoot();
      return root;
   }

   public final boolean usesDownGradient() {
      Integer currentGradient = this.gradient;
      // A missing gradient gives false here rather than an unboxing NullPointerException.
      return currentGradient != null && currentGradient.intValue() == R.drawable.background_gradiand_downtop;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   /**
    * Does nothing when the cache was never created.
    */
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if(cache != null) {
         cache.clear();
      }

   }

   public static final class Companion {
      /**
       * Both strings must be non-null; image and gradient are stored as ints and come back boxed
       * in onCreate.
       */
      public final IntroFragment newInstance(String title, String summary, int image, int gradient) {
         Intrinsics.checkParameterIsNotNull(title, "title");
         Intrinsics.checkParameterIsNotNull(summary, "summary");
         IntroFragment intro = new IntroFragment();
         Bundle bundle = new Bundle();
         bundle.putString("title", title);
         bundle.putString("summary", summary);
         bundle.putInt("image", image);
         bundle.putInt("gradient", gradient);
         intro.setArguments(bundle);
         return intro;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
