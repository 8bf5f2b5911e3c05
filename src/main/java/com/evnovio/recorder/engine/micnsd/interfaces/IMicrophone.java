/*
 * Microphone-side contract: initialise with event and recorder listeners, produce a RoomAddress,
 * connect to one, pause and resume, report noise levels through Listener and save recordings
 * through IRecorder.
 */
package com.evnovio.recorder.engine.micnsd.interfaces;

import com.evnovio.recorder.engine.apprtc.util.RoomAddress;
import com.evnovio.recorder.engine.micnsd.MicEvent;
import com.evnovio.recorder.engine.ndk.recorder.interfaces.IDectoneRecorder;
import com.evnovio.recorder.engine.utils.Result;

public interface IMicrophone extends IRecorder {
    void init(IEventListener<MicEvent> events, Result preSetUp, IDectoneRecorder.Listener recorderListener);
    boolean deInit();
    boolean isInitialized();
    void pause();
    void resume();
    RoomAddress generateRoomAddress();
    void setListener(Listener l);
    void connect(RoomAddress address, Result result);
    interface Listener{
        void onNoise(float noise);
    }

    int getLocalPort();
}
