package app.media.internal;

import android.media.metrics.LogSessionId;

import util.Preconditions;
import util.SystemUtil;

public final class SessionHolder {

    public final LogSessionHolder session;

    public SessionHolder(LogSessionId logSessionId) {
        this(new LogSessionHolder(logSessionId));
    }

    public SessionHolder(LogSessionHolder session) {
        this.session = session;
    }

    /**
     * Session-less constructor. It fails unless the device runs below API 31, where the platform
     * has no log session ids.
     */
    public SessionHolder() {
        this((LogSessionHolder) null);
        Preconditions.checkState(SystemUtil.SDK_INT < 31);
    }

    // Below API 31 a holder without a session is built; otherwise the API 31 holder is loaded.
    static {
        if (SystemUtil.SDK_INT < 31) {
            new SessionHolder();
        } else {
            int unset = LogSessionHolder.UNSET;
        }
    }
}
