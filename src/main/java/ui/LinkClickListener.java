/*
 * Click listener that opens an external page from the banner fragment with a view intent. action 0
 * opens the terms-of-use link, 1 the privacy-policy link, and any other value the Google Play
 * subscriptions page for this app. Each case catches ActivityNotFoundException, which is thrown
 * when no app can handle the intent, and shows a toast instead.
 */
package ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;
import com.mymedia.recorder.R;

public final class LinkClickListener implements View.OnClickListener {

    public final int action;

    public final BannerFragment fragment;

    public LinkClickListener(BannerFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(fragment.getString(R.string.terms_of_use_link)));
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                }
                return;
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(fragment.getString(R.string.privacy_policy_link)));
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                }
                return;
            default:
                // The package parameter is filled with this app's package name from the fragment's
                // context; requireContext throws if the fragment is not attached.
                String url = "https://play.google.com/store/account/subscriptions?&package=".concat(
                        fragment.requireContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    fragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Unlike the other two cases, this one shows a long toast with
                    // restoring_not_available, read through the activity's resources.
                    Toast.makeText(fragment.requireActivity(),
                            fragment.requireActivity().getResources().getString(R.string.restoring_not_available),
                            Toast.LENGTH_LONG).show();
                }
                return;
        }
    }
}
