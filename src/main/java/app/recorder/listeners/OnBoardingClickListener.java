/*
 * Handles clicks on the onboarding screen, with kind, fixed at construction, picking the action.
 * Kind 0 is the next button for a two-page pager. On the first page it moves to the second. On the
 * second it opens BannerActivity with a slide transition and finishes the current activity. Kind 1
 * opens the terms of use link, and any other kind opens the privacy policy link, each in whatever
 * app handles a view intent.
 */
package app.recorder.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.evnovio.recorder.ui.fragments.OnBoardingFragment;
import com.evnovio.recorder.ui.fragments.banner.BannerActivity;
import com.mymedia.recorder.R;

public final class OnBoardingClickListener implements View.OnClickListener {
    public final int kind;
    public final OnBoardingFragment fragment;

    public OnBoardingClickListener(OnBoardingFragment onBoardingFragment, int kind) {
        this.kind = kind;
        this.fragment = onBoardingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnBoardingFragment onBoardingFragment = this.fragment;

        int kind = this.kind;
        switch (kind) {
            case 0:
                g7.d_2.h(onBoardingFragment, "this$0");
                // Page index 1 is the last page. From any other index, including 0, the click
                // jumps straight to page 1.
                if (((ViewPager2) onBoardingFragment.binding.C).getCurrentItem() == 1) {
                    Intent intent = new Intent(onBoardingFragment.requireActivity(), BannerActivity.class);
                    intent.putExtra("start open", true);
                    onBoardingFragment.startActivity(intent);
                    onBoardingFragment.requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    // Finishing the activity after starting the banner removes onboarding from the
                    // back stack, so Back from the banner does not return here.
                    onBoardingFragment.requireActivity().finish();
                    return;
                }
                ((ViewPager2) onBoardingFragment.binding.C).setCurrentItem(1);
                return;
            case 1:
                g7.d_2.h(onBoardingFragment, "this$0");
                try {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                    viewIntent.setData(Uri.parse(onBoardingFragment.getString(R.string.terms_of_use_link)));
                    onBoardingFragment.startActivity(viewIntent);
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(onBoardingFragment.requireContext(), onBoardingFragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                g7.d_2.h(onBoardingFragment, "this$0");
                try {
                    onBoardingFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(onBoardingFragment.getString(R.string.privacy_policy_link))));
                    return;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(onBoardingFragment.requireContext(), onBoardingFragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
