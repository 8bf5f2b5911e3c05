/*
 * Receives NSD discovery callbacks for one MicNsdController and turns each into an NsdEvent for
 * the controller's event listener. A found service of the expected type starts a resolve, and a
 * lost one is dropped from resolvedServices, after which the remaining names are republished.
 */
package app.mideren;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import app.mic.MicEventListener;

public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {
    public final MicNsdController controller;

    public NsdDiscoveryListener(MicNsdController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceFound(NsdServiceInfo nsdServiceInfo) {
        // Only an exact type match is handled; any other type is just logged.
        if (!nsdServiceInfo.getServiceType().equals("_probonjore._tcp.")) {
            Log.d("b0", "Unknown Service Type: " + nsdServiceInfo);
        } else if (nsdServiceInfo.getServiceType().contains("_probonjore._tcp.")) {
            MicNsdController micNsdController = this.controller;
            // One resolve at a time: while a resolve listener is set, a further found service is
            // neither resolved nor reported as SERVICE_FOUND.
            if (micNsdController.resolveListener == null) {
                micNsdController.resolveListener = new NsdResolveListener(this);
                micNsdController.nsdManager.resolveService(nsdServiceInfo, micNsdController.resolveListener);
                MicEventListener listener = (MicEventListener) micNsdController.eventListener;
                NsdEvent event = NsdEvent.SERVICE_FOUND;
                listener.onEvent(event);
            }
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo nsdServiceInfo) {
        MicNsdController micNsdController = this.controller;
        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.SERVICE_LOST);
        // Removing a name that was never resolved has no effect, but the name set is still posted
        // to clientsData through the relay's view model.
        micNsdController.resolvedServices.remove(nsdServiceInfo.getServiceName());
        micNsdController.callbacks.viewModel.clientsData.postValue(micNsdController.resolvedServices.keySet());
    }

    @Override
    public void onDiscoveryStopped(String serviceType) {
        MicNsdController micNsdController = this.controller;
        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.DISCOVERY_STOPPED);
    }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        MicNsdController micNsdController = this.controller;
        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.DISCOVERY_FAILED);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        MicNsdController micNsdController = this.controller;
        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.STOPPING_DISCOVERY_FAILED);
    }

    @Override
    public void onDiscoveryStarted(String serviceType) {
        MicNsdController micNsdController = this.controller;
        ((MicEventListener) micNsdController.eventListener).onEvent(NsdEvent.START_DISCOVERY);
    }
}
