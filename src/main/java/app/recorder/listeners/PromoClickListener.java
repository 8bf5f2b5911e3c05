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


import java.util.Arrays;

/**
 * kind 0 goes back, kind 1 opens this app's store page, and any other kind starts an email with a
 * fixed subject.
 */
public final class PromoClickListener implements View.OnClickListener {
    public final int kind;
    public final PromoFragment fragment;

    public PromoClickListener(PromoFragment promoFragment, int kind) {
        this.kind = kind;
        this.fragment = promoFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        PromoFragment promoFragment = this.fragment;

        switch (kind) {
            case 0:
                int INITIAL_STATE = PromoFragment.INITIAL_STATE;
                g7.d_2.h(promoFragment, "this$0");
                NavHostFragment.findNavController(promoFragment).navigateUp();
                break;
            case 1:
                int INITIAL_STATE2 = PromoFragment.INITIAL_STATE;
                g7.d_2.h(promoFragment, "this$0");
                String format = String.format("market://details?id=%1$s", Arrays.copyOf(new Object[]{promoFragment.requireContext().getPackageName()}, 1));
                g7.d_2.g(format, "format(format, *args)");
                try {
                promoFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(format)));
                } catch (ActivityNotFoundException e) {
                    // As on the onboarding links: no store app ends in a toast.
                    Toast.makeText(promoFragment.requireContext(), promoFragment.getString(R.string.unable_to_open_app), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                int INITIAL_STATE3 = PromoFragment.INITIAL_STATE;
                g7.d_2.h(promoFragment, "this$0");
                Context requireContext = promoFragment.requireContext();
                String string = requireContext.getString(R.string.tv_promo_free_month);
                g7.d_2.g(string, "context.getString(R.string.tv_promo_free_month)");
                Intent intent2 = new Intent("android.intent.action.SENDTO");
                // SENDTO with a bare "mailto:" limits handlers to email apps. The recipient goes
                // in EXTRA_EMAIL as a String array.
                intent2.setData(Uri.parse("mailto:"));
                intent2.putExtra("android.intent.extra.EMAIL", new String[]{requireContext.getString(R.string.email)});
                intent2.putExtra("android.intent.extra.SUBJECT", string);
                // The chooser lets the user pick a client even when a default email app is set.
                requireContext.startActivity(Intent.createChooser(intent2, requireContext.getString(R.string.feedback_choose_email_client)));
        }
    }
}
