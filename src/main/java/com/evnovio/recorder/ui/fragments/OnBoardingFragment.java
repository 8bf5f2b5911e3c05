/*
 * Shows the onboarding screen: a ViewPager2 of two banners, a continue button and two text links.
 * onCreateView inflates fragment_on_boarding, requires five children in a fixed order and wraps
 * them with the root in a BindingOrStartCallback kept in binding. onViewCreated builds the banner
 * list, sets the pager adapter and attaches OnBoardingClickListener with the indexes 0, 1 and 2 to
 * the button and the two TextViews. onDestroyView drops binding, which onViewCreated depends on.
 */
package com.evnovio.recorder.ui.fragments;

import app.records.BannerAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.BindingOrStartCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.mymedia.recorder.R;

import g7.d_2;

import java.util.List;

import app.recorder.listeners.OnBoardingClickListener;

import model.Banner;

public final class OnBoardingFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Non-null only between onCreateView and onDestroyView. Its fields x, y, A, B and C are read
     * below through casts to the view types they hold.
     */
    public BindingOrStartCallback binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping binding lets the old views be released once the view is destroyed. The fragment
        // itself may live on and get a new view later.
        this.binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        d_2.h(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_on_boarding, viewGroup, false);
        // id of the required child that is checked next; reported if it is missing
        int missingId = R.id.btn_continue;
        // The checks stop at the first null, and the exception below names only that earliest
        // missing child.
        Button btnContinue = view.findViewById(R.id.btn_continue);
        if (btnContinue != null) {
            missingId = R.id.guideline_privacy_policy;
            Guideline guidelinePrivacyPolicy = view.findViewById(R.id.guideline_privacy_policy);
            if (guidelinePrivacyPolicy != null) {
                missingId = R.id.tv_privacy_policy;
                TextView tvPrivacyPolicy = view.findViewById(R.id.tv_privacy_policy);
                if (tvPrivacyPolicy != null) {
                    missingId = R.id.tv_terms_of_use;
                    TextView tvTermsOfUse = view.findViewById(R.id.tv_terms_of_use);
                    if (tvTermsOfUse != null) {
                        missingId = R.id.vp_banners;
                        ViewPager2 vpBanners = view.findViewById(R.id.vp_banners);
                        if (vpBanners != null) {
                            // The root cast requires a ConstraintLayout, or a ClassCastException
                            // is thrown even with every child present. The views are passed in the
                            // order they were checked, after the root.
                            BindingOrStartCallback fragmentOnBoardingBinding = new BindingOrStartCallback((ConstraintLayout) view, btnContinue,
                                    guidelinePrivacyPolicy, tvPrivacyPolicy, tvTermsOfUse, vpBanners, 2);
                            this.binding = fragmentOnBoardingBinding;
                            // The root is read back through field x, so x must hold the
                            // ConstraintLayout given as the first constructor argument for this
                            // cast to succeed.
                            ConstraintLayout root = (ConstraintLayout) fragmentOnBoardingBinding.x;
                            d_2.g(root, "binding.root");
                            return root;
                        }
                    }
                }
            }
        }
        // Reached only when a check failed; getResourceName gives the package:type/name of
        // missingId for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The banner list and its adapter are rebuilt on every view creation. A recreated view
        // gets a fresh adapter that starts from the first banner in array order.
        d_2.h(view, "view");
        // first argument of each banner is a drawable resource id
        List banners = d_2.A(new Banner[]{new Banner(R.drawable.img_onboarding_1, R.string.onboarding_title_1, R.string.onboarding_subtitle_1),
                new Banner(R.drawable.img_onboarding_2, R.string.onboarding_title_2, R.string.onboarding_subtitle_2)});
        // Each read of binding here assumes onCreateView has run and onDestroyView has not yet cleared it.
        BindingOrStartCallback fragmentOnBoardingBinding = this.binding;
        d_2.e(fragmentOnBoardingBinding);
        ((ViewPager2) fragmentOnBoardingBinding.C).setAdapter(new BannerAdapter(banners));
        // The Button in field y gets index 0, and the TextViews in B and A get 1 and 2. Each
        // listener holds this fragment.
        BindingOrStartCallback fragmentOnBoardingBinding2 = this.binding;
        d_2.e(fragmentOnBoardingBinding2);
        ((Button) fragmentOnBoardingBinding2.y).setOnClickListener(new OnBoardingClickListener(this, 0));
        BindingOrStartCallback fragmentOnBoardingBinding3 = this.binding;
        d_2.e(fragmentOnBoardingBinding3);
        ((TextView) fragmentOnBoardingBinding3.B).setOnClickListener(new OnBoardingClickListener(this, 1));
        BindingOrStartCallback fragmentOnBoardingBinding4 = this.binding;
        d_2.e(fragmentOnBoardingBinding4);
        ((TextView) fragmentOnBoardingBinding4.A).setOnClickListener(new OnBoardingClickListener(this, 2));
    }
}
