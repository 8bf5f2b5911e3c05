package support;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Merged broadcast receiver of the kinds the code constructs. 4: the recorder service's stop
 * action takes the service out of the foreground, removes its notification and stops it.
 */
public final class ActionReceiver extends BroadcastReceiver {
    public final Object owner;
    public final int kind;

    public ActionReceiver(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 4:
                Service service = (Service) this.owner;
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
                service.stopSelf();
                return;
        }
    }
}
