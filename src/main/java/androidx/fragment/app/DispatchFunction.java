package androidx.fragment.app;

import app.billing.ProductDetailsWrapper;
import app.settings.AudioDevice;
import app.settings.SettingsProvider;
import devices.DeviceSelectionListener;

import com.evnovio.recorder.ui.customviews.ArcSeekBar;
import com.evnovio.recorder.ui.fragments.banner.BannerFragment;
import com.mymedia.recorder.R;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument lambdas merged into one class: owner, kind, and a case per kind. Kind 3 (owner =
 * AudioDeviceListViewModel, the built-in microphones list): a picked microphone becomes the input;
 * SettingsProvider then hands the list on again, so the view model shows it checked.
 */
public final class DispatchFunction implements Function1, DeviceSelectionListener {

    public final Object owner;

    public final int kind;

    public DispatchFunction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onDeviceSelected(AudioDevice device) {
        switch (kind) {
            case 3:
                SettingsProvider.INSTANCE.select(device);
                return;
        }
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 4:
                // The receiver's sound level (0 to 1) lights the dial's scale.
                if (value != null) {
                    ((ArcSeekBar) owner).setScaleAlpha((Float) value);
                }
                return Unit.INSTANCE;
            case 5: {
                // The banner's prices (product id to details): a plan whose price is known shows it,
                // the other keeps its "unavailable" label. The wrapper's offerToken holds the price.
                BannerFragment fragment = (BannerFragment) owner;
                Map details = (Map) value;
                ProductDetailsWrapper month = (ProductDetailsWrapper) details.get("premium_recorder_monthly");
                ProductDetailsWrapper threeMonths = (ProductDetailsWrapper) details.get("premium_recorder_3monthly");
                if (month != null) {
                    fragment.binding.tvMonth.setText(fragment.getString(R.string.access_for_a_month, month.formattedPrice));
                }
                if (threeMonths != null) {
                    fragment.binding.tv3Months.setText(fragment.getString(R.string.access_for_3_months, threeMonths.formattedPrice));
                }
                fragment.updateButtonVisibility(month != null, threeMonths != null);
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }
}
