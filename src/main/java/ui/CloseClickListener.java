/*
 * Click listener that closes the banner fragment with the stored flag. Both switch branches make
 * the same close call, so the result is the same for every action value.
 */
package ui;

import android.view.View;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

public final class CloseClickListener implements View.OnClickListener {

    public final int action;

    public final BannerFragment fragment;

    public final boolean enabled;

    public CloseClickListener(BannerFragment fragment, boolean enabled, int action) {
        this.action = action;
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                fragment.close(enabled);
                return;
            default:
                fragment.close(enabled);
                return;
        }
    }
}
