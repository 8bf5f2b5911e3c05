package audio2;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.e0_2;

import com.evnovio.App;

public abstract class WifiStateMonitor {
    public static final e0_2 wifiState = new e0_2();

    static {
        SystemStateReceiver receiver = new SystemStateReceiver(0);
        App.application.registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"), Context.RECEIVER_EXPORTED);
    }
}
