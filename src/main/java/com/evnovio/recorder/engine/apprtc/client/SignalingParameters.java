package com.evnovio.recorder.engine.apprtc.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ICE servers and whether this side is the initiator.
 */
public final class SignalingParameters {
    public final List iceServers;
    public final boolean initiator;

    /**
     * The list is stored without copying, so later changes to it show here.
     */
    public SignalingParameters(ArrayList iceServers, boolean initiator) {
        this.iceServers = iceServers;
        this.initiator = initiator;
    }
}
