/*
 * Tracks the progress of view animations in one of two modes fixed at construction. Mode 0 belongs
 * to a ViewAnimatorSet: it reports the set's start once, counts finished animations and, when the
 * count reaches the set's animator count, reports the end and clears the set's running flag. Mode
 * 1 belongs to an AnimatedViewHolder: it makes the held view visible on start and applies a stored
 * visibility on end unless a cancel came first.
 */
package app.animation;

import android.view.View;

import app.listener.FileMapper;
import app.view.AnimationCallback;
import app.widget.AnimatedViewHolder;

public final class AnimatorEndListener extends FileMapper {
   public final Object owner;
   /**
    * In mode 0 this counts finished animations; in mode 1 it holds the visibility value passed to
    * setVisibility at the end.
    */
   public int index;
   /**
    * In mode 0 this marks that the start was already reported; in mode 1 it marks that the
    * animation was cancelled.
    */
   public boolean ended;
   // 0: counts finished animations of a ViewAnimatorSet, 1: applies a visibility to a held view
   public final int mode;

   public AnimatorEndListener(ViewAnimatorSet owner) {
      super();
      this.mode = 0;
      this.owner = owner;
      this.ended = false;
      this.index = 0;
   }

   public AnimatorEndListener(AnimatedViewHolder holder, int visibility) {
      super();
      this.mode = 1;
      this.owner = holder;
      this.index = visibility;
      this.ended = false;
   }

   @Override
   public final void onAnimationEnd() {
      switch(this.mode) {
      case 0:
         // For a set of 3 animators, the first two ends give counts 1 and 2 and do nothing; the
         // third gives 3, equal to the size, and fires the end callback.
         int count = this.index + 1;
         this.index = count;
         ViewAnimatorSet set = (ViewAnimatorSet)this.owner;
         if (count == set.animators.size()) {
            AnimationCallback callback = set.listener;
            if (callback != null) {
               callback.onAnimationEnd();
            }

            // The counter and start flag are reset so a later run of the same set counts from zero
            // and reports its start again.
            this.index = 0;
            this.ended = false;
            set.running = false;
         }
         break;
      case 1:
         // A cancelled mode-1 animation keeps the view as it is instead of applying the stored
         // visibility.
         if (!this.ended) {
            ((AnimatedViewHolder)this.owner).view.setVisibility(this.index);
         }
      }

   }

   @Override
   public void onAnimationCancel(View view) {
      switch(this.mode) {
      case 1:
         this.ended = true;
         break;
      default:
         break;
      }
   }

   @Override
   public final void onAnimationStart() {
      switch(this.mode) {
      case 0:
         // Each animator in the set calls onAnimationStart, so this flag lets only the first call
         // reach the set's callback.
         if (!this.ended) {
            this.ended = true;
            AnimationCallback callback = ((ViewAnimatorSet)this.owner).listener;
            if (callback != null) {
               callback.onAnimationStart();
            }
         }
         break;
      default:
         ((AnimatedViewHolder)this.owner).view.setVisibility(View.VISIBLE);
      }
   }
}
