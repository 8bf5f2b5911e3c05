package app.session;

import linkdata.DeepLinkPayload;

public final class SessionHolder {
    public final DeepLinkPayload session;

    /**
     * A null payload leaves session null. A non-null payload is kept as the same object, not a
     * copy.
     */
    public SessionHolder(DeepLinkPayload deepLinkPayload) {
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
