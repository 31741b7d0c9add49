/*
 * Draws three narrow bars whose tops jump to new random heights on each frame, giving a simple
 * level-meter effect. A self-reposting Runnable invalidates the view about every 120 ms. Each
 * onDraw calls getNextHeight once per bar, so the bars move independently. The loop starts in the
 * constructor, restarts when the window becomes visible and stops when it becomes gone.
 */
package com.elviza.play.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.elviza.play.R;
import com.elviza.play.player.NowPlayingState;

import java.util.Random;

public final class MusicVisualizer extends View {
   private Paint paint;
   private final Runnable redrawRunnable;
   private Random random;

   public MusicVisualizer(Context context, AttributeSet attrs) {
      super(context, attrs);

      this.paint = new Paint();
      // The bars take the accent color until setColor gives another.
      this.paint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
      // Posts itself again before invalidating, so the loop keeps going until its callbacks are
      // removed.
      this.redrawRunnable = new Runnable() {
         public void run() {
            MusicVisualizer.this.postDelayed(this, (long)120);
            MusicVisualizer.this.invalidate();
         }
      };
      // Removing first keeps at most one copy of the loop queued.
      this.removeCallbacks(this.redrawRunnable);
      this.post(this.redrawRunnable);
      this.random = new Random();
   }

   private final int dpToPx(int dp) {
      Resources resources = this.getResources();
      // Converts dp to pixels with the display density; at density 2.0, 7 dp becomes 14 px.
      return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)dp, resources.getDisplayMetrics());
   }

   public final float getNextHeight() {
      float fullHeight = (float)this.getHeight();
      // Example: height 150 gives range 100 - 25 = 75, so offset falls between 40 and 114 and the
      // top lands between 110 and 36 px.
      int range = (int)((float)this.getHeight() / 1.5F) - 25;
      float nextHeight = fullHeight;
      if(range > 0) {
         boolean favorite = NowPlayingState.Companion.getInstance().isFavorite();
         nextHeight = fullHeight;
         // Bars move only while NowPlayingState reports isFavorite; otherwise their top stays at
         // the full height.
         if(favorite) {
            int offset = 40 + this.random.nextInt(range);
            nextHeight = (float)this.getHeight()-offset;
         }
      }
      return nextHeight;
   }

   public final Paint getPaint() {
      return this.paint;
   }

   public final Random getRandom() {
      return this.random;
   }

   @Override
   protected void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      this.paint.setStyle(Paint.Style.FILL);
      // Bars are 5 dp wide with 2 dp gaps, starting at 0, 7 and 14 dp, and all end 15 px above the
      // bottom.
      canvas.drawRect((float)this.dpToPx(0), this.getNextHeight(), (float)this.dpToPx(5), (float)(this.getHeight() - 15), this.paint);
      canvas.drawRect((float)this.dpToPx(7), this.getNextHeight(), (float)this.dpToPx(12), (float)(this.getHeight() - 15), this.paint);
      canvas.drawRect((float)this.dpToPx(14), this.getNextHeight(), (float)this.dpToPx(19), (float)(this.getHeight() - 15), this.paint);
   }

   @Override
   protected void onWindowVisibilityChanged(int visibility) {
      super.onWindowVisibilityChanged(visibility);
      // INVISIBLE leaves the loop running.
      if(visibility == View.VISIBLE) {
         this.removeCallbacks(this.redrawRunnable);
         this.post(this.redrawRunnable);
      } else if(visibility == View.GONE) {
         this.removeCallbacks(this.redrawRunnable);
      }
   }

   public final void setColor(int color) {
      this.paint.setColor(color);
      this.invalidate();
   }

   public final void setPaint(Paint paint) {
      // Unlike setColor, this does not invalidate, so the new paint shows on the next redraw tick.
      this.paint = paint;
   }

   public final void setRandom(Random random) {
      this.random = random;
   }
}
