package app.session;

import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public final class SessionHolder {
    public final DynamicLinkData session;

    /**
     * A null payload leaves session null. A non-null payload is kept as the same object, not a
     * copy.
     */
    public SessionHolder(DynamicLinkData deepLinkPayload) {
        if (deepLinkPayload != null) {
            // Stamp the payload with the current time if it has none yet
            if (deepLinkPayload.clickTimestamp == 0) {
                // This changes the caller's payload, so every holder of it sees the new click
                // time.
                deepLinkPayload.clickTimestamp = System.currentTimeMillis();
            }
            this.session = deepLinkPayload;
        } else {
            this.session = null;
        }
    }
}
