/*
 * Forwards the outcomes of NsdManager service registration to the owning NsdState's microphone
 * listener as MicStatus events, ignoring the service info and error codes. A failed registration
 * and a failed unregistration map to different statuses, REGISTRATION_FAILED and ERROR.
 */
package app.mideren;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

public final class NsdRegistrationListener implements NsdManager.RegistrationListener {
    public final NsdState owner;

    public NsdRegistrationListener(NsdState owner) {
        this.owner = owner;
    }

    @Override
    public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        owner.callbacks.onEvent(MicStatus.REGISTRATION_FAILED);
    }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
        owner.callbacks.onEvent(MicStatus.ERROR);
    }

    @Override
    public void onServiceRegistered(NsdServiceInfo info) {
        owner.callbacks.onEvent(MicStatus.REGISTERED);
    }

    @Override
    public void onServiceUnregistered(NsdServiceInfo info) {
        owner.callbacks.onEvent(MicStatus.UNREGISTERED);
    }
}
