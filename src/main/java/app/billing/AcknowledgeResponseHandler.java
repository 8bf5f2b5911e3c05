package app.billing;

import com.google.android.gms.internal.measurement.z5_2;

public final class AcknowledgeResponseHandler {
    public final u8.e_2 continuation;

    public AcknowledgeResponseHandler(u8.k_2 safeContinuation) {
        this.continuation = safeContinuation;
    }

    /**
     * Resumes the waiting coroutine with true only for response code 0. Any other code resumes it
     * with false. The log shows the raw response code.
     */
    public final void onAcknowledgePurchaseResponse(q1.h_2 result) {
        g7.d_2.h(result, "result");
        z5_2.d("isAcknowledged = " + result.b);
        Boolean bool = result.b == 0;
        this.continuation.g(bool);
    }
}
