/*
 * Declares the eighteen events that discovery, connection and recording code passes to the event
 * listener, which MicCallbackRelay casts back to this type.
 */
package app.mideren;

public enum NsdEvent {
    CONNECTING,
    CONNECTED,
    DISCONNECTED,
    START_DISCOVERY,
    DISCOVERY_FAILED,
    STOPPING_DISCOVERY_FAILED,
    DISCOVERY_STOPPED,
    SERVICE_FOUND,
    SERVICE_LOST,
    START_RESOLVING,
    RESOLVE_FAILED,
    SERVICE_RESOLVED,
    RESUMED,
    PAUSED,
    START_RECORDING,
    RECORD_SAVED,
    RECORD_SAVING_FAIL,
    RECORD_SAVE_STARTED,
    ;
}
