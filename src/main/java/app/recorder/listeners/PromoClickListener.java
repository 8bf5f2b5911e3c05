/*
 * Handles clicks on the promo screen, with kind chosen at construction. Kind 0 navigates back up.
 * Kind 1 opens this app's page in a store app through a market link. Any other kind opens an email
 * chooser addressed to the email string resource, with the free month promo text as the subject.
 */
package app.recorder.listeners;

import androidx.navigation.fragment.NavHostFragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.evnovio.recorder.ui.fragments.PromoFragment;
import com.mymedia.recorder.R;


public final class PromoClickListener implements View.OnClickListener {
    public final int kind;
    public final PromoFragment fragment;

    public PromoClickListener(PromoFragment promoFragment, int kind) {
        this.kind = kind;
        this.fragment = promoFragment;
    }

    @Override
    public final void onClick(View view) {
        PromoFragment promoFragment = this.fragment;

        int kind = this.kind;
        switch (kind) {
            case 0:
                g7.d_2.h(promoFragment, "this$0");
                NavHostFragment.findNavController(promoFragment).navigateUp();
                break;
            case 1:
                g7.d_2.h(promoFragment, "this$0");
                String storeLink = String.format("market://details?id=%1$s", promoFragment.requireContext().getPackageName());
                g7.d_2.g(storeLink, "format(format, *args)");
                try {
                    promoFragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink)));
                } catch (ActivityNotFoundException e) {
                    // As on the onboarding links: no store app ends in a toast.
                    Toast.makeText(promoFragment.requireContext(), promoFragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                g7.d_2.h(promoFragment, "this$0");
                Context context = promoFragment.requireContext();
                String subject = context.getString(R.string.tv_promo_free_month);
                g7.d_2.g(subject, "context.getString(R.string.tv_promo_free_month)");
                // ACTION_SENDTO with a bare mailto: data URI limits the chooser to email apps,
                // while the recipient and subject travel as extras.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                // The chooser is started from the fragment's context rather than from the fragment
                // itself.
                context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.feedback_choose_email_client)));
        }
    }
}
