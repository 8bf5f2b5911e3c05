package audio2;

import android.content.IntentFilter;

import androidx.lifecycle.e0_2;

import app.AppContext;

public abstract class WifiStateMonitor {
    public static final e0_2 wifiState = new e0_2();

    static {
        SystemStateReceiver receiver = new SystemStateReceiver(0);
        AppContext.application.registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"));
    }
}
