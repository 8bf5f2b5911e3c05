/*
 * Back-press handler, enabled from construction through super(true), that closes the banner
 * fragment with the flag given to the constructor.
 */
package ui;

import androidx.activity.OnBackPressedCallback;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

public final class BackPressCallback extends OnBackPressedCallback {

    public final BannerFragment fragment;

    public final boolean enabled;

    public BackPressCallback(BannerFragment fragment, boolean enabled) {
        super(true);

        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void handleOnBackPressed() {
        fragment.close(enabled);
    }
}
