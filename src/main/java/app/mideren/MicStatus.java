/*
 * Declares fourteen status constants covering registration, clients, connection, and record
 * pausing, resuming and saving.
 */
package app.mideren;

public enum MicStatus {
    ERROR,
    REGISTERING,
    REGISTRATION_FAILED,
    REGISTERED,
    UNREGISTERED,
    HAS_CLIENTS,
    CLIENTS_REMOVED,
    STOPPED,
    DISCONNECTED,
    RECORD_RESUMED,
    RECORD_PAUSED,
    RECORD_SAVED,
    RECORD_SAVING_FAIL,
    RECORD_SAVE_STARTED;
}
