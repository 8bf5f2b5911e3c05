/*
 * Implements l2_2 by forwarding every call to the h1_2 held in measurement. a, f and l return that
 * object's c, a and d results directly. g, h, j, k and n wrap their arguments in an l1_2, i1_2 or
 * q1_2 task, hand it to e and return nothing. c, e, i, m and o create a fresh t0_2, pass it inside
 * an m1_2 whose last argument (0 to 4) differs per method, and read their answer back from that
 * t0_2.
 */
package analytics;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.h1_2;
import com.google.android.gms.internal.measurement.i1_2;
import com.google.android.gms.internal.measurement.l1_2;
import com.google.android.gms.internal.measurement.m1_2;
import com.google.android.gms.internal.measurement.q1_2;
import com.google.android.gms.internal.measurement.t0_2;

import java.util.List;
import java.util.Map;
import java.util.Random;

import y4.l2_2;

public final class AppMeasurementBridge implements l2_2 {
    public final h1_2 measurement;

    public AppMeasurementBridge(h1_2 appMeasurement) {
        this.measurement = appMeasurement;
    }

    @Override
    public final List a(String origin, String name) {
        return measurement.c(origin, name);
    }

    @Override
    public final String c() {
        h1_2 appMeasurement = measurement;
        // getClass() only forces a NullPointerException when measurement is null, before any task
        // is built; each method that posts a task repeats this check.
        appMeasurement.getClass();
        t0_2 receiver = new t0_2();
        appMeasurement.e(new m1_2(appMeasurement, receiver, 4));
        // The answer is read through B with 500L; o alone passes 50L.
        return receiver.B(500L);
    }

    @Override
    public final String e() {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        t0_2 receiver = new t0_2();
        appMeasurement.e(new m1_2(appMeasurement, receiver, 1));
        return receiver.B(500L);
    }

    @Override
    public final int f(String name) {
        return measurement.a(name);
    }

    @Override
    public final void g(String id) {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        appMeasurement.e(new l1_2(appMeasurement, id, 0));
    }

    @Override
    public final void h(Bundle bundle) {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        appMeasurement.e(new l1_2(appMeasurement, bundle, 2));
    }

    @Override
    public final long i() {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        t0_2 receiver = new t0_2();
        appMeasurement.e(new m1_2(appMeasurement, receiver, 3));
        // The answer is taken as a Long, and a null result switches to the local fallback below.
        Long l = (Long) t0_2.e(receiver.c(500L), Long.class);
        if (l == null) {
            long nanoTime = System.nanoTime();
            appMeasurement.b.getClass();
            // The fallback seeds Random with nanoTime XOR the wall clock, and it increments
            // measurement's counter e and adds the new value, so two fallbacks with equal seeds
            // still differ. For example, with e at 4 it becomes 5 and 5 is added to nextLong(),
            // wrapping on long overflow. The b.getClass() above fails first if b is null.
            Random random = new Random(nanoTime ^ System.currentTimeMillis());
            int i = appMeasurement.e + 1;
            appMeasurement.e = i;
            return random.nextLong() + i;
        }
        return l.longValue();
    }

    @Override
    public final void j(String origin, String name, Bundle bundle) {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        appMeasurement.e(new i1_2(appMeasurement, origin, name, bundle, 1));
    }

    @Override
    public final void k(String bundle) {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        appMeasurement.e(new l1_2(appMeasurement, bundle, 1));
    }

    @Override
    public final Map l(String origin, String name, boolean listLimit) {
        return measurement.d(origin, name, listLimit);
    }

    @Override
    public final String m() {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        t0_2 receiver = new t0_2();
        appMeasurement.e(new m1_2(appMeasurement, receiver, 2));
        return receiver.B(500L);
    }

    @Override
    public final void n(String origin, String screenName, Bundle screenClass) {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        appMeasurement.e(new q1_2(appMeasurement, origin, screenName, screenClass));
    }

    @Override
    public final String o() {
        h1_2 appMeasurement = measurement;
        appMeasurement.getClass();
        t0_2 receiver = new t0_2();
        appMeasurement.e(new m1_2(appMeasurement, receiver, 0));
        return receiver.B(50L);
    }
    
}
