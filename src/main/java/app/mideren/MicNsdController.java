/*
 * Holds one discovery session's NSD state: the system NsdManager, the active discovery and resolve
 * listeners, the connection manager and the resolved services, keyed by service name.
 */
package app.mideren;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import app.session.SessionHost;

import java.util.HashMap;

public final class MicNsdController extends SessionHost {

    public static final int TAG_ID = 0;
    /**
     * While this is non-null, NsdDiscoveryListener starts no further resolve.
     */
    public NsdManager.ResolveListener resolveListener;
    public NsdDiscoveryListener discoveryListener;
    public MicConnectionManager micManager;
    public MicCallbackRelay callbacks;
    public NsdManager nsdManager;
    public final HashMap<String, NsdServiceInfo> resolvedServices = new HashMap<>();

    public MicNsdController() {
        super(0);
    }
}
