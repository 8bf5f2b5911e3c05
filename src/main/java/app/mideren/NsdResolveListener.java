/*
 * Handles the result of resolving one discovered service for the owner's MicNsdController. Either
 * way it clears the controller's resolveListener and fires an NsdEvent on its event listener. On
 * success a service name seen for the first time is added to resolvedServices and the whole name
 * set is posted to the view model's clientsData.
 */
package app.mideren;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import app.mic.MicEventListener;

import java.util.Set;

public final class NsdResolveListener implements NsdManager.ResolveListener {
   public final NsdDiscoveryListener owner;

   public NsdResolveListener(NsdDiscoveryListener owner) {
      this.owner = owner;
   }

   @Override
   public final void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
      // Cleared on failure as well, matching the success path, so the next found service gets a
      // fresh resolve.
      this.owner.controller.resolveListener = null;
      ((MicEventListener) this.owner.controller.eventListener).onEvent(NsdEvent.RESOLVE_FAILED);
   }

   @Override
    public final void onServiceResolved(NsdServiceInfo serviceInfo) {
        Log.e("b0", "Resolve Succeeded. " + serviceInfo);

        NsdServiceInfo prevInfo = this.owner.controller.resolvedServices.get(serviceInfo.getServiceName());
        MicNsdController controller = this.owner.controller;
        // This resolve is over: the next transmitter found gets its own.
        controller.resolveListener = null;
        // A name already present keeps its first NsdServiceInfo and causes no new post, but
        // SERVICE_RESOLVED still fires.
        if (prevInfo == null) {
            controller.resolvedServices.put(serviceInfo.getServiceName(), serviceInfo);
            MicCallbackRelay callbacks = controller.callbacks;
            Set<String> keySet = controller.resolvedServices.keySet();
            callbacks.viewModel.clientsData.postValue(keySet);
        }

        ((MicEventListener) controller.eventListener).onEvent(NsdEvent.SERVICE_RESOLVED);
    }
}
