package app.recorder.listeners;

import android.animation.ObjectAnimator;
import android.util.Log;
import android.widget.ProgressBar;

import databinding.FragmentHearingTestBinding;
import com.evnovio.recorder.ui.fragments.HearingTestFragment;

/**
 * Observer with three kinds: 0 toggles the idle and listening hints, 1 moves the progress bar, and
 * others advance the bar when true. Kind 0 and the other kinds share animateHints, which switches
 * on kind again.
 */
public final class HearingTestStateObserver extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
   public final int kind;
   public final HearingTestFragment fragment;

   public HearingTestStateObserver( HearingTestFragment f, int k ) {
      super(1);
      this.kind = k;
      this.fragment = f;
   }

   @Override
   public final Object invoke( Object value ) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      int currentKind = this.kind;
      switch (currentKind) {
         case 0: {
            Boolean it = (Boolean) value;
            animateHints(it);
            return unit;
         }
         case 1: {
            Double it = (Double) value;
            Log.d("ProgressProblem", "progress " + this.fragment.maxProgress);
            ProgressBar progressBar = this.fragment.progressBar;
            if (progressBar == null) {
               g7.d_2.U("progressBar");
               throw null;
            }

            // The cast truncates toward zero, so maxProgress 100 and 0.567 give 56. The bar must
            // be bound before progress arrives.
            progressBar.setProgress((int)((double)this.fragment.maxProgress * it));
            return unit;
         }
         default: {
            Boolean it = (Boolean) value;
            animateHints(it);
            return unit;
         }
      }
   }

   public final void animateHints( Boolean animate  ) {
      final int currentKind = this.kind;

      final HearingTestFragment f = this.fragment;
      switch (currentKind) {
         case 0:
            FragmentHearingTestBinding binding = f.binding;
            g7.d_2.e(binding);
            // 4 is INVISIBLE, so the hidden group keeps its layout space, and exactly one group
            // shows at a time. A null value throws on unboxing.
            binding.btnStart.setVisibility((int)(animate.booleanValue() ? 4 : 0));
            binding = f.binding;
            g7.d_2.e(binding);
            binding.btnNext.setVisibility((int)(animate.booleanValue() ? 0 : 4));
            if (animate) {
               binding = f.binding;
               g7.d_2.e(binding);
               ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(binding.ivAnimationLeft, "alpha", new float[]{0.3F, 1.0F});
               binding = f.binding;
               g7.d_2.e(binding);
               ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(binding.ivAnimationRight, "alpha", new float[]{0.3F, 1.0F});
               firstAnimator.setDuration(2000L);
               secondAnimator.setDuration(2000L);
               // Repeat mode 2 reverses and count -1 repeats forever. Both hints pulse between 0.3
               // and full alpha, taking 2 s each way.
               firstAnimator.setRepeatMode(2);
               secondAnimator.setRepeatMode(2);
               firstAnimator.setRepeatCount(-1);
               secondAnimator.setRepeatCount(-1);
               firstAnimator.start();
               secondAnimator.start();
            }
            break;
         default:
            g7.d_2.g(animate, "it");
            if ((boolean) animate) {
               f.advanceProgressBar(false);
               return;
            }
            break;
      }
   }
}
