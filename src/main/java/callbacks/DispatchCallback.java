package callbacks;

import androidx.core.splashscreen.SplashScreen;

import com.evnovio.recorder.SplashActivity;

/**
 * Merged callback of the kind the code constructs: 28 keeps the splash screen up while its
 * activity's keepSplashScreen is true.
 */
public final class DispatchCallback implements SplashScreen.KeepOnScreenCondition {
    public final Object instance;
    public final int kind;

    public DispatchCallback(Object instance, int kind) {
        this.instance = instance;
        this.kind = kind;
    }

    @Override
    public boolean shouldKeepOnScreen() {
        SplashActivity splashActivity = (SplashActivity) this.instance;
        return splashActivity.keepSplashScreen;
    }
}
