/*
 * Flow collector that restyles the two premium plan rows of the banner fragment each time a
 * selected position is emitted. Position 0 highlights the month row and 1 highlights the
 * three-months row. The highlighted row gets the full secondary color, the enabled selector
 * background and the checked icon. The other row gets the a_60 color variant, the disabled
 * background and the unchecked icon. Any other value leaves both rows unhighlighted.
 */
package ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;
import com.mymedia.recorder.R;

import databinding.FragmentBannerBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class PremiumColorUpdater implements FlowCollector {

    public final BannerFragment fragment;

    public PremiumColorUpdater(BannerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object value, Continuation state) {
        // The emitted value must be a Number; its int value decides which row is highlighted.
        int selectedPosition = ((Number) value).intValue();

        Resources resources = fragment.getResources();
        // The month title and the tvFree label share this color, so tvFree follows the month row's
        // highlight.
        int colorId = selectedPosition == 0 ? R.color.color_secondary_variant_two : R.color.color_secondary_variant_two_a_60;
        int monthColor = ResourcesCompat.getColor(resources, colorId, null);

        // Example: position 1 gives the three-months row the full color and leaves monthColor at
        // the a_60 variant.
        final int threeMonthsColor = ResourcesCompat.getColor(
                fragment.getResources(),
                selectedPosition != 1 ? R.color.color_secondary_variant_two_a_60 : R.color.color_secondary_variant_two,
                null);

        final Drawable monthBackground = ResourcesCompat.getDrawable(
                fragment.getResources(),
                selectedPosition == 0 ? R.drawable.selector_premium_item_enabled : R.drawable.selector_premium_item_disable,
                null);

        final Drawable threeMonthsBackground = ResourcesCompat.getDrawable(
                fragment.getResources(),
                selectedPosition != 1 ? R.drawable.selector_premium_item_disable : R.drawable.selector_premium_item_enabled,
                null);

        // binding is re-read and null-checked before each use. emit must therefore run while the
        // fragment's view binding is set, or checkNotNull throws.
        FragmentBannerBinding titleBinding = fragment.binding;
        Intrinsics.checkNotNull(titleBinding);

        titleBinding.tvMonth.setTextColor(monthColor);

        FragmentBannerBinding priceBinding = fragment.binding;
        Intrinsics.checkNotNull(priceBinding);

        priceBinding.tvFree.setTextColor(monthColor);

        FragmentBannerBinding binding = fragment.binding;
        Intrinsics.checkNotNull(binding);

        int firstCheckId = selectedPosition == 0 ? R.drawable.premium_checked : R.drawable.premium_unchecked;
        binding.ivMonthCheck.setImageResource(firstCheckId);

        FragmentBannerBinding itemBinding = fragment.binding;
        Intrinsics.checkNotNull(itemBinding);

        itemBinding.layoutMonth.setBackground(monthBackground);

        FragmentBannerBinding secondTitleBinding = fragment.binding;
        Intrinsics.checkNotNull(secondTitleBinding);

        secondTitleBinding.tv3Months.setTextColor(threeMonthsColor);

        FragmentBannerBinding binding1 = fragment.binding;
        Intrinsics.checkNotNull(binding1);

        int secondCheckId = selectedPosition == 1 ? R.drawable.premium_checked : R.drawable.premium_unchecked;
        binding1.iv3MonthsCheck.setImageResource(secondCheckId);

        FragmentBannerBinding secondItemBinding = fragment.binding;
        Intrinsics.checkNotNull(secondItemBinding);

        secondItemBinding.layout3Months.setBackground(threeMonthsBackground);
        // Returns Unit.INSTANCE directly, so the collector completes without suspending.
        return Unit.INSTANCE;
    }
}
