package ui;

import app.viewmodel.PurchaseViewModel;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The banner's coroutine: restyles both plan rows each time the selected plan changes, for as long
 * as the scope it is launched in lives.
 */
public final class BannerCollector implements Function2 {

    public final BannerFragment fragment;

    public final PurchaseViewModel viewModel;

    public BannerCollector(BannerFragment fragment, PurchaseViewModel viewModel, Continuation completion) {
        this.fragment = fragment;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return viewModel.purchaseFlow.collect(new PremiumColorUpdater(fragment), (Continuation) continuation);
    }
}
