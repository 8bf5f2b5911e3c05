/*
 * Forwards analytics events to the measurement SDK client after filtering. logEvent drops events
 * whose origin is in EventFilters.BLOCKED_ORIGINS or that fail its parameter or event checks. It
 * tags one origin and name pair with an extra parameter, then passes a q1_2 built from the origin,
 * name and params to the client's e method.
 */
package analytics2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.q1_2;

import events.EventFilters;

import measurement.MeasurementSdk;

import util.Preconditions;

import java.util.concurrent.ConcurrentHashMap;

public final class EventLogger implements EventSink {
    public static volatile EventLogger instance;

    public final MeasurementSdk measurement;

    public EventLogger(MeasurementSdk measurement) {
        Preconditions.checkNotNull(measurement);
        this.measurement = measurement;
        new ConcurrentHashMap<>();
    }

    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        // A null bundle is replaced with an empty one, so the filter checks and the later putLong
        // never receive null.
        if (params == null) {
            params = new Bundle();
        }

        if(EventFilters.BLOCKED_ORIGINS.contains(origin))
            return;

        if(!EventFilters.checkParams(name, params))
            return;

        if(!EventFilters.checkEvent(origin, name, params))
            return;

        // Only an event named "_ae" from origin "clx" gets the long "_r" = 1. The bundle is
        // changed in place, so a caller that passed its own bundle sees the added key.
        if ("clx".equals(origin) && "_ae".equals(name))
            params.putLong("_r", 1L);

        h1_2 client = (h1_2) measurement.client;
        client.e(new q1_2(client, origin, name, params));
    }
}
