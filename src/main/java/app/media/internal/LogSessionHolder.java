package app.media.internal;

import android.media.metrics.LogSessionId;

/**
 * Holds one platform log session id, fixed at construction.
 */
public final class LogSessionHolder {

    public static final int UNSET;

    public final LogSessionId logSessionId;

    static {
        UNSET = 0;
        // Reads the platform's empty session id when the class is initialised.
        LogSessionId none = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public LogSessionHolder(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
