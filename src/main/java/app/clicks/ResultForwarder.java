/*
 * Adapts a Kotlin one-argument function to a Play services task OnSuccessListener: when the task
 * succeeds, the result object is passed unchanged to the stored callback. kind picks a switch
 * branch, but all three branches invoke the callback in the same way.
 */
package app.clicks;

import app.versioning.NullChecks;

import com.google.android.gms.tasks.OnSuccessListener;

import kotlin.jvm.functions.Function1;

public final class ResultForwarder implements OnSuccessListener {

    public final int kind;

    public ResultForwarder(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }


    public final Function1 callback;

    @Override // OnSuccessListener
    public final void onSuccess(Object result) {
        switch (this.kind) {
            case 0:
                Function1 mainCallback = this.callback;
                NullChecks.requireParameter(mainCallback, "$tmp0");
                // The callback's return value is discarded.
                mainCallback.invoke(result);
                return;
            case 1:
                Function1 prepareCallback = this.callback;
                NullChecks.requireParameter(prepareCallback, "$tmp0");
                prepareCallback.invoke(result);
                return;
            default:
                Function1 transmitterCallback = this.callback;
                NullChecks.requireParameter(transmitterCallback, "$tmp0");
                transmitterCallback.invoke(result);
                return;
        }
    }
}
