package tasks;

import android.content.Context;

import org.webrtc.PeerConnectionFactory;

/** Kind 2: initialises the WebRTC library once per process, before any factory is built. */
public final class FactoryInitTask implements Runnable {
    public final Context context;
    public final int kind;

    public FactoryInitTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions());
    }
}
