/*
 * Holds a LiveData of the Wi-Fi state. Loading the class registers a type-0 SystemStateReceiver,
 * which stores each broadcast's wifi_state extra, or -1, into it.
 */
package audio2;

import android.content.Context;
import android.content.IntentFilter;

import androidx.lifecycle.MutableLiveData;

import com.evnovio.App;

public abstract class WifiStateMonitor {
    /**
     * App.application must be set before this class is first used, since the static block
     * registers through it.
     */
    public static final MutableLiveData wifiState = new MutableLiveData();

    static {
        SystemStateReceiver receiver = new SystemStateReceiver(0);
        App.application.registerReceiver(receiver, new IntentFilter("android.net.wifi.WIFI_STATE_CHANGED"), Context.RECEIVER_EXPORTED);
    }
}
