/*
 * Single-argument function called with a Boolean. true first closes the banner fragment with the
 * stored flag, and in both cases the pbPurchasing progress bar is then hidden.
 */
package ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

import databinding.FragmentBannerBinding;

public final class PremiumStateUpdater extends Lambda implements Function1 {

    public final BannerFragment fragment;

    public final boolean enabled;

    public PremiumStateUpdater(BannerFragment fragment, boolean enabled) {
        super(1);

        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p) {
        boolean it = (Boolean) p;
        if (it) {
            fragment.close(enabled);
        }

        // The binding must still be set after close, since checkNotNull throws otherwise; hiding
        // runs for both true and false.
        FragmentBannerBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);

        View view = binding.pbPurchasing;
        view.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
