package ui;

import androidx.activity.e0_2;

import com.evnovio.recorder.ui.fragments.banner.BannerFragment;

/**
 * Calls close on the fragment with the flag given at construction.
 */
public final class BackPressCallback extends e0_2 {

    public final BannerFragment fragment;

    public final boolean enabled;

    public BackPressCallback(BannerFragment fragment, boolean enabled) {
        super(true);

        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public final void a() {
        fragment.close(enabled);
    }
}
