package ui;

import android.view.View;

import app.versioning.Intrinsics;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

import databinding.FragmentBannerBinding;

import functions.UnaryFunction;

import lambdas.FunctionBase;

import results.ConstantHolder;

public final class PremiumStateUpdater extends FunctionBase implements UnaryFunction {

    public final BannerFragment fragment;

    public final boolean enabled;

    public PremiumStateUpdater(BannerFragment fragment, boolean enabled) {
        super(1);

        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p) {
        // A null argument fails on unboxing. True closes the fragment, and the progress bar is
        // hidden for both values.
        boolean it = (Boolean) p;
        if (it) {
            fragment.close(enabled);
        }

        FragmentBannerBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);

        View view = binding.pbPurchasing;
        view.setVisibility(View.GONE);
        return ConstantHolder.INSTANCE;
    }
}
