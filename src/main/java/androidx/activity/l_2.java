package androidx.activity;

import com.evnovio.recorder.SplashActivity;
import com.evnovio.recorder.ui.fragments.OnBoardingFragment;

/**
 * Merged Runnable of the kinds the code constructs. 24: the first launch's onboarding, shown in
 * the splash activity once its delay has passed, while that activity is still in front.
 */
public final class l_2 implements Runnable {
    public final Object owner;
    public final int kind;

    public l_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 24:
                SplashActivity splashActivity = (SplashActivity) this.owner;
                splashActivity.keepSplashScreen = false;
                if (splashActivity.isForeground) {
                    splashActivity.getSupportFragmentManager().beginTransaction()
                            .replace(android.R.id.content, new OnBoardingFragment())
                            .commit();
                }
                return;
        }
    }
}
