package app.clicks;

import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.ui.fragments.ReceiverPrepareFragment;
import com.evnovio.recorder.ui.fragments.TransmitterFragment;

import app.versioning.NullChecks;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

/**
 * Passes a task's success result to the stored callback. kind only records which screen created
 * the listener.
 */
public final class ResultForwarder implements OnSuccessListener {

    public final int kind;

    public ResultForwarder(int size, Function1 callback) {
        this.kind = size;
        this.callback = callback;
    }


    public final Function1 callback;

    @Override // OnSuccessListener
    public final void onSuccess(Object obj) {
        // All three branches invoke the callback with the unchanged result, so the kind value does
        // not change the outcome.
        switch (this.kind) {
            case 0:
                Function1 mainCallback = this.callback;
                int i10 = MainActivity.initialTab;
                NullChecks.requireParameter(mainCallback, "$tmp0");
                mainCallback.invoke(obj);
                return;
            case 1:
                Function1 prepareCallback = this.callback;
                int i11 = ReceiverPrepareFragment.INITIAL_STATE;
                NullChecks.requireParameter(prepareCallback, "$tmp0");
                prepareCallback.invoke(obj);
                return;
            default:
                Function1 transmitterCallback = this.callback;
                int i12 = TransmitterFragment.initialValue;
                NullChecks.requireParameter(transmitterCallback, "$tmp0");
                transmitterCallback.invoke(obj);
                return;
        }
    }
}
