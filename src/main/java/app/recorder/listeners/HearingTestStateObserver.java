/*
 * Observer callbacks for the hearing test fragment, with the kind fixed at construction choosing
 * the behaviour. Kind 1 turns a fraction into bar progress by scaling the fragment's maxProgress.
 * Every other kind hands a Boolean to animateHints, which switches on kind again. There, kind 0
 * swaps the start and next buttons and, on true, starts pulsing the two hint images; other kinds
 * advance the progress bar on true.
 */
package app.recorder.listeners;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import databinding.FragmentHearingTestBinding;
import com.evnovio.recorder.ui.fragments.HearingTestFragment;

public final class HearingTestStateObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final HearingTestFragment fragment;

   public HearingTestStateObserver(HearingTestFragment fragment, int kind) {
      super(1);
      this.kind = kind;
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object value) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      int currentKind = this.kind;
      switch (currentKind) {
         case 0: {
            animateHints((Boolean) value);
            return unit;
         }
         case 1: {
            Double fraction = (Double) value;
            Log.d("ProgressProblem", "progress " + this.fragment.maxProgress);
            ProgressBar progressBar = this.fragment.progressBar;
            if (progressBar == null) {
               g7.d_2.U("progressBar");
               throw null;
            }

            // The product is truncated toward zero: with maxProgress 1000 and a fraction of 0.4567
            // the bar gets 456. A null fraction throws on unboxing.
            progressBar.setProgress((int)((double)this.fragment.maxProgress * fraction));
            return unit;
         }
         default: {
            animateHints((Boolean) value);
            return unit;
         }
      }
   }

   /**
    * Reached from invoke for every kind except 1, so this switch only sees kind 0 or the remaining
    * kinds.
    */
   public final void animateHints(Boolean animate) {
      final HearingTestFragment f = this.fragment;
      final int currentKind = this.kind;
      switch (currentKind) {
         case 0:
            FragmentHearingTestBinding binding = f.binding;
            g7.d_2.e(binding);
            // INVISIBLE, so the hidden group keeps its layout space, and exactly one group
            // shows at a time. A null value throws on unboxing.
            binding.btnStart.setVisibility(animate ? View.INVISIBLE : View.VISIBLE);
            binding = f.binding;
            g7.d_2.e(binding);
            binding.btnNext.setVisibility(animate ? View.VISIBLE : View.INVISIBLE);
            // Animators start only on true; on false the buttons swap back and nothing here
            // touches animators already running.
            if (animate) {
               binding = f.binding;
               g7.d_2.e(binding);
               ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(binding.ivAnimationLeft, "alpha", 0.3F, 1.0F);
               binding = f.binding;
               g7.d_2.e(binding);
               ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(binding.ivAnimationRight, "alpha", 0.3F, 1.0F);
               firstAnimator.setDuration(2000L);
               secondAnimator.setDuration(2000L);
               // Reversing and repeating forever, both hints pulse between 0.3 and full alpha,
               // taking 2 s each way.
               firstAnimator.setRepeatMode(ValueAnimator.REVERSE);
               secondAnimator.setRepeatMode(ValueAnimator.REVERSE);
               firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
               secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
               firstAnimator.start();
               secondAnimator.start();
            }
            break;
         default:
            g7.d_2.g(animate, "it");
            // Only true moves the bar; false leaves it as it is.
            if (animate) {
               f.advanceProgressBar(false);
               return;
            }
            break;
      }
   }
}
