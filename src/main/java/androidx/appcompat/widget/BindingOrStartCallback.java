package androidx.appcompat.widget;

import app.mic.MicEventListener;
import app.mideren.NetState;
import app.mideren.NsdState;
import app.mideren.StateMachine;
import app.model.RecordingInfo;
import app.recording.RecordingCallback;

/**
 * Six values and a kind. Kind 2: the view binding of fragment_on_boarding (x root, y continue button,
 * z privacy-policy guideline, A privacy-policy text, B terms-of-use text, C banner pager). Kind 3: the view binding of fragment_receiver (x root, y central_element,
 * z iv_customization, A iv_noise_suppress, B iv_start_record, C tv_start_end_reproduction). Kind 0
 * (the six-value constructor): StateMachine's callback for its NSD state's start; on success the
 * net state starts, then the machine is ready with NSD active.
 */
public final class BindingOrStartCallback implements RecordingCallback {
    public final Object x;
    public final Object y;
    public final Object z;
    public final Object A;
    public final Object B;
    public final Object C;
    public final int kind;

    public BindingOrStartCallback(Object x, Object y, Object z, Object A, Object B, Object C, int kind) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.A = A;
        this.B = B;
        this.C = C;
        this.kind = kind;
    }

    public BindingOrStartCallback(StateMachine stateMachine, RecordingCallback callback, NetState netState, MicEventListener listener,
            NsdState nsdState, RecordingInfo recordingInfo) {
        this(stateMachine, callback, netState, listener, nsdState, recordingInfo, 0);
    }

    @Override
    public void onDone() {
        StateMachine stateMachine = (StateMachine) x;
        RecordingCallback callback = (RecordingCallback) y;
        ((NetState) z).init((MicEventListener) A, new RecordingCallback() {
            @Override
            public void onDone() {
                stateMachine.state = (NsdState) B;
                stateMachine.started = true;
                callback.onDone();
            }

            @Override
            public void onFailure(Throwable error) {
                callback.onFailure(error);
            }
        }, (RecordingInfo) C);
    }

    @Override
    public void onFailure(Throwable error) {
        ((RecordingCallback) y).onFailure(error);
    }
}
