/*
 * Bundles many unrelated single-method callbacks in one class: each instance holds one captured
 * object and a kind number, and each callback method casts the captured object to the type it
 * needs before acting. The methods apply, b and f switch on kind, with default covering every
 * value not listed; the other methods never read kind. Their work ranges from posting a
 * gzip-compressed request over HttpURLConnection and grouping cursor rows, through SQLite queries
 * and forwarding values to an f2_2 argument, to computing display frame timing and writing billing
 * preference flags. Nothing checks that kind, captured object and method belong together, so a
 * mismatch shows up as a ClassCastException at call time.
 */
package app.common;

import a2.g_2;
import a2.i_2;
import a2.j_2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.Display;

import androidx.fragment.app.n1_2;

import b5.h_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.measurement.z5_2;
import com.evnovio.recorder.MainActivity;
import com.evnovio.recorder.SplashActivity;

import e2.f2_2;
import e2.h0_2;
import e2.k0_2;
import e2.l1_2;
import e2.u0_2;

import e4.f0_2;
import e4.k_2;
import e4.n_2;

import f0.f_2;

import g2.e_2;

import h1.p0_2;

import i2.s_2;

import j2.r_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import t1.o;
import t1.q_2;

import v2.w_2;
import v2.x_2;

import z1.m_2;

import app.billing.BillingRepository;
import app.billing.ProductCatalog;

public final class TaskDispatcher implements d0.c_2, b2.b_2, i_2, k_2, e4.d_2, j2.c_2, w_2, h_2, b5.d_2, f_2 {
    // Selects which callback body runs for the shared instance.
    public final int kind;
    /**
     * Captured object shared by every callback; each method casts it to the one type it expects,
     * so an instance built for one callback fails with ClassCastException when used as another.
     */
    public final Object instance;

    public TaskDispatcher(Object instance, int kind) {
        this.kind = kind;
        this.instance = instance;
    }

    /**
     * Hands the captured object, cast to Exception, to the e method of the argument.
     */
    @Override
    public final void a(Object pairHolder) {
        ((s_2) pairHolder).e((Exception) this.instance);
    }

    /**
     * For kind 2, performs one HTTP POST and turns the outcome into an s1.c_2 of status code,
     * optional redirect URL and a long; for any other kind, fills the captured map from a cursor.
     * Any Throwable, checked or not, leaves through sneakyThrow unchanged.
     */
    @Override
    public final Object apply(Object obj) {
        try {
            switch (this.kind) {
                case 2:
                    {
                        // Uploads the gzip-compressed request body and reads the server's reply.
                        s1.d_2 transportConfig = (s1.d_2) this.instance;
                        s1.b_2 transportPayload = (s1.b_2) obj;
                        URL url = transportPayload.a;
                        // The computed tag gates the info-level log below; level 4 is Log.INFO, so
                        // the URL is formatted only when that level is enabled for the tag.
                        String tag = r4.a_2.B("CctTransportBackend");
                        if (Log.isLoggable(tag, 4)) {
                            Log.i(tag, String.format("Making request to: %s", url));
                        }
                        HttpURLConnection httpURLConnection = (HttpURLConnection) transportPayload.a.openConnection();
                        // Connect timeout is fixed at 30 seconds, while the read timeout comes
                        // from the config field g, in milliseconds.
                        httpURLConnection.setConnectTimeout(30000);
                        httpURLConnection.setReadTimeout(transportConfig.g);
                        httpURLConnection.setDoOutput(true);
                        // Redirects are not followed automatically, so a 301, 302 or 307 reaches
                        // the status check below and is returned to the caller with its Location.
                        httpURLConnection.setInstanceFollowRedirects(false);
                        httpURLConnection.setRequestMethod("POST");
                        httpURLConnection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"));
                        // The body is always gzip-compressed, which must match the
                        // GZIPOutputStream wrapping below.
                        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
                        httpURLConnection.setRequestProperty("Content-Type", "application/json");
                        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
                        // The API key header is sent only when the payload carries a non-null key.
                        String apiKey = transportPayload.c;
                        if (apiKey != null) {
                            httpURLConnection.setRequestProperty("X-Goog-Api-Key", apiKey);
                        }
                        try {
                            OutputStream outputStream = httpURLConnection.getOutputStream();
                            try {
                                // Closing the gzip stream before the connection stream writes the
                                // gzip trailer. If writing fails, both streams are still closed,
                                // and any close failure is attached as suppressed.
                                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream);
                                try {
                                    p0_2 outputSink = transportConfig.a;
                                    q_2 eventBatch = transportPayload.b;
                                    outputSink.f(new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)), eventBatch);
                                } catch (Throwable th) {
                                    try {
                                        gZIPOutputStream.close();
                                    } catch (Throwable th2) {
                                        th.addSuppressed(th2);
                                    }
                                    throw th;
                                }
                                gZIPOutputStream.close();
                            } catch (Throwable th3) {
                                if (outputStream != null) {
                                    try {
                                        outputStream.close();
                                    } catch (Throwable th4) {
                                        th3.addSuppressed(th4);
                                    }
                                }
                                throw th3;
                            }
                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (ConnectException | UnknownHostException e) {
                            // Failing to reach the host is returned as result 500 with no URL and
                            // 0, rather than thrown.
                            r4.a_2.o("CctTransportBackend", "Couldn't open connection, returning with 500", e);
                            return new s1.c_2(500, null, 0L);
                        } catch (v6.b_2 | IOException e) {
                            // An encoding failure, or any other IOException while sending the
                            // body, becomes a 400 result. IOExceptions from reading the response
                            // later are not caught here and propagate.
                            r4.a_2.o("CctTransportBackend", "Couldn't encode request, returning with 400", e);
                            return new s1.c_2(400, null, 0L);
                        }
                        // The status code is read only after the request body stream has been
                        // closed.
                        int responseCode = httpURLConnection.getResponseCode();
                        Integer statusCode = responseCode;
                        String statusTag = r4.a_2.B("CctTransportBackend");
                        if (Log.isLoggable(statusTag, 4)) {
                            Log.i(statusTag, String.format("Status Code: %d", statusCode));
                        }
                        r4.a_2.n("CctTransportBackend", "Content-Type: %s",
                                httpURLConnection.getHeaderField("Content-Type"));
                        r4.a_2.n("CctTransportBackend", "Content-Encoding: %s",
                                httpURLConnection.getHeaderField("Content-Encoding"));
                        // 301, 302 and 307 hand back the redirect target instead of a body.
                        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                            // Any status that is neither a redirect nor 200 returns at once
                            // without reading a body; for example, 503 gives result (503, null,
                            // 0).
                            if (responseCode != 200) {
                                return new s1.c_2(responseCode, null, 0L);
                            }
                            s1.c_2 transportResponse;
                            try (InputStream inputStream = httpURLConnection.getInputStream()) {
                                InputStream inputStream2;
                                // The reply is decompressed only when the Content-Encoding header
                                // is exactly gzip; otherwise the raw stream is read.
                                if ("gzip".equals(httpURLConnection.getHeaderField("Content-Encoding"))) {
                                    inputStream2 = new GZIPInputStream(inputStream);
                                } else {
                                    inputStream2 = inputStream;
                                }
                                try {
                                    // Only the field a of the value read from the reply body is
                                    // kept, as the third result value. The try-with-resources
                                    // closes the raw stream even if parsing throws.
                                    long nextRequestDelay = o.a(new BufferedReader(new InputStreamReader(inputStream2))).a;
                                    transportResponse = new s1.c_2(responseCode, null, nextRequestDelay);
                                } catch (Throwable th5) {
                                    if (inputStream2 != null) {
                                        try {
                                            inputStream2.close();
                                        } catch (Throwable th6) {
                                            th5.addSuppressed(th6);
                                        }
                                    }
                                    throw th5;
                                }
                                if (inputStream2 != null) {
                                    inputStream2.close();
                                }
                            }
                            return transportResponse;
                        }
                        // A redirect yields its status, the Location header as a URL, and 0. A
                        // missing header makes new URL throw, and that exception leaves through
                        // sneakyThrow.
                        return new s1.c_2(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
                    }
                // Groups cursor rows by the long in column 0: each key gets a HashSet created the
                // first time it appears, and every row adds one j_2 built from columns 1 and 2.
                // For example, rows (7,a,b), (7,c,d) and (9,e,f) give key 7 two entries and key 9
                // one. Entries already in the map before the call are kept and added to.
                default:
                    {
                        Map map = (Map) this.instance;
                        Cursor cursor = (Cursor) obj;
                        r1.b_2 schema = a2.k_2.C;
                        while (cursor.moveToNext()) {
                            long j = cursor.getLong(0);
                            Set set = (Set) map.get(j);
                            if (set == null) {
                                set = new HashSet<>();
                                map.put(j, set);
                            }
                            set.add(new j_2(cursor.getString(1), cursor.getString(2)));
                        }
                        // Results go into the captured map, so null is returned; the cursor is
                        // read to its end but not closed here.
                        return null;
                    }
            }
        } catch (Throwable thrown) {
            // Rethrows the original Throwable without wrapping, so callers see, for example, an
            // IOException from getResponseCode as itself.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Forwards the captured value to one method of the f2_2 argument, chosen by kind: 10 to j, 11
     * and 12 to x, 13 to D, 14 to q, 15 to w, 16 to c, and any other kind to G.
     */
    @Override
    public final void b(Object obj) {
        switch (this.kind) {
            case 10:
                {
                    e_2 playbackEvent = (e_2) this.instance;
                    f2_2 viewSink = (f2_2) obj;
                    int ignored = k0_2.b0;
                    viewSink.j(playbackEvent);
                    return;
                }
            case 11:
                {
                    l1_2 value = (l1_2) this.instance;
                    f2_2 viewSink = (f2_2) obj;
                    int ignored = k0_2.b0;
                    viewSink.x(value);
                    return;
                }
            // Unlike its neighbours, kind 12 passes not the captured object but its nested field
            // x.K, read at call time, so the latest value is sent.
            case 12:
                {
                    h0_2 sessionState = (h0_2) this.instance;
                    ((f2_2) obj).x(sessionState.x.K);
                    return;
                }
            case 13:
                {
                    w2.b_2 value = (w2.b_2) this.instance;
                    ((f2_2) obj).D(value);
                    return;
                }
            case 14:
                {
                    List list = (List) this.instance;
                    ((f2_2) obj).q(list);
                    return;
                }
            case 15:
                {
                    e2.q_2 value = (e2.q_2) this.instance;
                    ((f2_2) obj).w(value);
                    return;
                }
            case 16:
                {
                    r3.c_2 value = (r3.c_2) this.instance;
                    ((f2_2) obj).c(value);
                    return;
                }
            default:
                {
                    f4.w_2 value = (f4.w_2) this.instance;
                    ((f2_2) obj).G(value);
                    return;
                }
        }
    }

    /**
     * Returns the activity's keepSplashScreen field on every call, so a change to that field is
     * seen by the next call.
     */
    @Override
    public final boolean c() {
        SplashActivity splashActivity = (SplashActivity) this.instance;
        int ignored = SplashActivity.splashState;
        return splashActivity.keepSplashScreen;
    }

    /**
     * Stores the display's frame period in nanoseconds in field k, and 80% of it in field l. At 60
     * Hz, 1e9/60 truncates to 16666666, and 16666666*80/100 gives 13333332. Multiplying before
     * dividing avoids losing precision to an early integer division.
     */
    public final void d(Display display) {
        f4.q_2 frameHelper = (f4.q_2) this.instance;
        long offset;
        if (display != null) {
            // Refresh period in nanoseconds, offset by 80% of it.
            offset = (frameHelper.k = (long) (1E09 / display.getRefreshRate())) * 80L / 100L;
        } else {
            // Without a display, both fields receive the same constant in place of measured
            // values.
            n_2.f("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            offset = -9223372036854775807L;
            frameHelper.k = -9223372036854775807L;
        }
        frameHelper.l = offset;
    }

    @Override
    public final int e(Object obj) {
        u0_2 format = (u0_2) this.instance;
        v2.n_2 candidate = (v2.n_2) obj;
        Pattern pattern = x_2.a;
        if (candidate.b.equals(format.I) || candidate.b.equals(x_2.b(format))) {
            if (candidate.c(format, false)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Runs one of four store tasks chosen by kind and returns its result; kind 4 and the default
     * return null after their side effects.
     */
    @Override
    public final Object f() {
        switch (this.kind) {
            case 3:
                {
                    a2.k_2 logStore = (a2.k_2) this.instance;
                    // The long passed on is the value of y.a() minus field d of A; for example,
                    // 1,000,000 minus 86,400 gives 913,600. The Integer that c returns for the
                    // a2.e_2 task is unboxed and returned.
                    long since = ((c2.b_2) logStore.y).a() - logStore.A.d;
                    return ((Integer) logStore.c(new a2.e_2(0, since, logStore))).intValue();
                }
            case 4:
                {
                    a2.k_2 logStore = (a2.k_2) ((z1.k_2) this.instance).i;
                    // Runs g_2 through the store's c method and discards its result.
                    logStore.c(new g_2(logStore, 0));
                    return null;
                }
            case 5:
                {
                    a2.k_2 store = (a2.k_2) this.instance;
                    int ignored = x1.a_2.e;
                    i.g_2 summaryBuilder = new i.g_2(6);
                    HashMap hashMap = new HashMap<>();
                    // The query and its row handling run inside one transaction.
                    // setTransactionSuccessful is reached only when h returns normally, and
                    // endTransaction in finally then commits, or rolls back otherwise and lets the
                    // exception propagate.
                    SQLiteDatabase database = store.a();
                    database.beginTransaction();
                    x1.a_2 droppedEventsSummary;
                    try {
                        // Every row of log_event_dropped is read with no filter; the l1.h_2
                        // callback receives the store along with the new map and builder.
                        droppedEventsSummary = (x1.a_2) a2.k_2.h(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                                new String[0]), new l1.h_2(store, hashMap, summaryBuilder, 5));
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                    return droppedEventsSummary;
                }
            default:
                {
                    // Passes every element of the Iterable that the store returns for f0.a_2(10)
                    // to the c object's a method with 1 and false, in iteration order; an empty
                    // result does nothing.
                    m_2 workInitializer = (m_2) this.instance;
                    a2.k_2 logStore = (a2.k_2) workInitializer.b;
                    for (u1.j_2 pendingEvent : (Iterable<u1.j_2>) logStore.c(new f0.a_2(10))) {
                        ((z1.d_2) workInitializer.c).a(pendingEvent, 1, false);
                    }
                    return null;
                }
        }
    }

    /**
     * Delegates to the captured object's a method.
     */
    @Override
    public final void g() {
        ((n1_2) this.instance).a();
    }

    /**
     * Multiplies j by seekMap.e, divides by 1,000,000, and hands the result to f0_2.j with 0 and
     * seekMap.j - 1 as its other arguments. For example, j = 2,500,000 with e = 44,100 gives
     * 110,250. The product is formed before dividing, so it must fit in a long.
     */
    @Override
    public final long h(long j) {
        r_2 seekMap = (r_2) this.instance;
        return f0_2.j(j * seekMap.e / 1000000L, 0L, seekMap.j - 1L);
    }

    /**
     * Acts only when billingResult.b is 0; any other code leaves every flag and lastPurchase
     * untouched.
     */
    public final void i(q1.h_2 billingResult, List list) {
        if (billingResult.b == 0) {
            if (!list.isEmpty()) {
                // Each purchase with a non-empty id list becomes lastPurchase, so after the loop
                // it holds the last such purchase in the list.
                for (Purchase purchase : (List<Purchase>) list) {
                    if (!purchase.a().isEmpty()) {
                        BillingRepository.lastPurchase = purchase;
                        // Each id rewrites all three flags with what g7.d_2.b returns for that id
                        // and the flag's name. For a purchase with several ids, only the last id
                        // decides the flags.
                        for (String str : (ArrayList<String>) purchase.a()) {
                            ProductCatalog productCatalog = ProductCatalog.instance;
                            boolean b10 = g7.d_2.b(str, "premium_recorder_weekly");
                            BillingRepository.setBooleanPreference("premium_recorder_weekly", b10);
                            boolean b11 = g7.d_2.b(str, "premium_recorder_monthly");
                            BillingRepository.setBooleanPreference("premium_recorder_monthly", b11);
                            boolean b12 = g7.d_2.b(str, "premium_recorder_3monthly");
                            BillingRepository.setBooleanPreference("premium_recorder_3monthly", b12);
                        }
                    }
                }
                z5_2.d("queryPurchases PI = " + list);
            } else {
                // An empty list clears all three flags only when no purchase was recorded earlier;
                // once lastPurchase is set, an empty result keeps the flags as they are.
                if (BillingRepository.lastPurchase == null) {
                    ProductCatalog productCatalog = ProductCatalog.instance;
                    BillingRepository.setBooleanPreference("premium_recorder_weekly", false);
                    BillingRepository.setBooleanPreference("premium_recorder_monthly", false);
                    BillingRepository.setBooleanPreference("premium_recorder_3monthly", false);
                }
            }
        }
    }

    /**
     * Ignores its argument and returns t4.f_2.h applied to the captured holder.
     */
    @Override
    public final b5.s_2 k(Object obj) {
        i7.h_2 configHolder = (i7.h_2) this.instance;
        int[] ignored = i7.i_2.j;
        return t4.f_2.h(configHolder);
    }

    /**
     * Clears the SP_RA_NEED preference whatever the finished task's outcome, since the task
     * argument is not read.
     */
    @Override
    public final void l(b5.i_2 task) {
        MainActivity mainActivity = (MainActivity) this.instance;
        int ignored = MainActivity.initialTab;
        mainActivity.preferences.edit().putBoolean("SP_RA_NEED", false).apply();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
