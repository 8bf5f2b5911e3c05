/*
 * Runs one of fifteen numbered jobs, or a default one, picked by kind, with the untyped slots
 * first, second and extra cast to whatever that kind needs. The jobs are: delivering a typeface,
 * running a Callable and posting its result back through a Handler as a kind 1 task, replaying a
 * saved lifecycle state, querying the install referrer service, storing default event parameters,
 * saving or removing conditional events and user properties, processing events with optional EES
 * rewriting, fetching the app instance id, sending default parameters to the service, and
 * finishing a job. The fields are final and all mutable state lives in the objects passed in.
 * Kinds 11 and 12 fetch the same id but report it differently: through a results sender, or
 * through an AtomicReference that a waiting thread is notified on.
 */
package app.tasks;

import android.app.job.JobParameters;
import android.content.ContentValues;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import app.versioning.TypefaceCallbackHolder;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.c_2;
import com.google.android.gms.internal.measurement.g0_2;
import com.google.android.gms.internal.measurement.j0_2;
import com.google.android.gms.internal.measurement.k0_2;
import com.google.android.gms.internal.measurement.l0_2;
import com.google.android.gms.internal.measurement.r0_2;
import com.google.android.gms.internal.measurement.w0_2;
import com.google.android.gms.internal.measurement.w_2;

import app.checks.Preconditions2;

import app.views.ViewHolder;

import app.callbacks.ResultCallback;

import app.jobs.JobServiceHolder;

import app.params.EventParams;

import app.fonts.TypefaceListener;

import app.events.EventSnapshot;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import app.lifecycle.ServiceLifecycleHelper;
import app.lifecycle.ServiceLifecycleState;

import app.binder.ReferrerServiceBinder;

import app.measurement.AppConfig;
import app.measurement.AppInfo;
import app.measurement.AppInstanceIdClient;
import app.measurement.AppMeasurementContext;
import app.measurement.AppMeasurementImpl;
import app.measurement.AppMeasurementService;
import app.measurement.ConditionalEvent;
import app.measurement.DefaultParamsStore;
import app.measurement.Event;
import app.measurement.EventBundle;
import app.measurement.EventConverter;
import app.measurement.JobScheduler;
import app.measurement.LogEntry;
import app.measurement.LogEventKey;
import app.measurement.MeasurementDatabase;
import app.measurement.ReferrerCallbackHost;
import app.measurement.ReferrerWrapper;
import app.measurement.ServiceLogger;
import app.measurement.UserProperty;
import app.measurement.WorkScheduler;

// Deferred task whose work is chosen by kind.
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch of run; kinds 0 to 14 each have their own case, and any other value takes
     * the default branch.
     */
    public final int kind;
    /**
     * Meaning depends on kind: a Handler for kind 2, a DefaultParamsStore for kinds 7 to 10, an
     * AppMeasurementContext for kinds 11 to 13 and JobParameters for kind 14.
     */
    public final Object extra;
    /**
     * Cast per kind; for example a ResultCallback for kind 1, a Callable for kind 2 and the
     * DefaultParamsStore for kind 6.
     */
    public final Object first;
    /**
     * Also cast per kind; for kind 1 it is the value handed to onResult, which is null when the
     * kind 2 Callable failed.
     */
    public final Object second;

    /**
     * Stores the slots in a different argument order from the other constructor; Java picks this
     * overload only when the third argument's static type is Parcelable.
     */
    public DispatchTask(Object first, Object second, Parcelable extra, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    /**
     * Case 2 resolves to this overload because its result is declared Object, which gives extra =
     * the posting task, first = the callback and second = the result.
     */
    public DispatchTask(Object extra, Object first, Object second, int kind) {
        this.kind = kind;
        this.extra = extra;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // Shared locals; result is reused for different values in kinds 2, 4, 9 and 11, and
        // evaluator and appInstanceId stay null unless their case assigns them.
        w_2 evaluator = null;
        String appInstanceId = null;
        Object result = null;
        Bundle bundle = null;
        switch (kind) {
            case 0:
                TypefaceCallbackHolder typefaceCallbackHolder = (TypefaceCallbackHolder) this.first;
                Typeface typeface = (Typeface) this.second;
                // The listener is read when the task runs, so a listener cleared after posting
                // means the typeface is dropped without notice.
                TypefaceListener currentCallback = (TypefaceListener) typefaceCallbackHolder.listener;
                if (currentCallback != null) {
                    currentCallback.onTypeface(typeface);
                    return;
                }
                return;
            // Follow-up task that kind 2 posts; it ignores extra.
            case 1:
                ((ResultCallback) this.first).onResult(this.second);
                return;
            case 2: {
                // Calls the task and posts its result to the callback as kind 1.
                try {
                    // Any Exception from call is swallowed and the callback then receives null; an
                    // Error propagates and nothing is posted.
                    result = ((Callable) this.first).call();
                } catch (Exception ignored) {
                }
                // Posting moves the callback onto the Handler's thread rather than the thread that
                // executed the Callable.
                ResultCallback callback = (ResultCallback) this.second;
                ((Handler) this.extra).post(new DispatchTask(this, callback, result, 1));
                return;
            }
            case 3:
                ServiceLifecycleHelper serviceConnection = (ServiceLifecycleHelper) this.extra;
                serviceConnection.getClass();
                return;
            case 4: {
                ServiceLifecycleState remoteLifecycleState = (ServiceLifecycleState) this.extra;
                // Lifecycle steps are replayed cumulatively: a state of 3, for example, calls c
                // with the saved bundle, then f and d, and skips g; a state of 0 or less calls
                // nothing.
                if (remoteLifecycleState.state > 0) {
                    LifecycleCallback lifecycleCallback = (LifecycleCallback) this.first;
                    // c receives the entry stored under the key in second, or null when there is
                    // no saved state or no entry under that key.
                    Bundle bundle2 = remoteLifecycleState.savedState;
                    if (bundle2 != null) {
                        bundle = bundle2.getBundle((String) this.second);
                        result = bundle;
                    }
                    lifecycleCallback.c(bundle);
                }
                if (remoteLifecycleState.state >= 2) {
                    ((LifecycleCallback) this.first).f();
                }
                if (remoteLifecycleState.state >= 3) {
                    ((LifecycleCallback) this.first).d();
                }
                if (remoteLifecycleState.state >= 4) {
                    ((LifecycleCallback) this.first).g();
                }
                if (remoteLifecycleState.state >= 5) {
                    ((LifecycleCallback) this.first).getClass();
                }
                return;
            }
            case 5: {
                // Queries the install referrer service, then rejects the call on the client side.
                ReferrerCallbackHost callbackHost = (ReferrerCallbackHost) this.extra;
                ReferrerWrapper wrapper = callbackHost.wrapper;
                String packageName = callbackHost.packageName;
                j0_2 referrerService = (j0_2) this.first;
                AppMeasurementService service = wrapper.service;
                WorkScheduler scheduler = service.scheduler;
                // The scheduler checks run before any binder call, and run again just before the
                // closing throw.
                AppMeasurementService.checkInitialized(scheduler);
                scheduler.checkOnThread();
                ServiceLogger logger = service.logger;
                // With no service object only a warning is logged, and control goes straight to
                // the closing throw.
                if (referrerService != null) {
                    Bundle request = new Bundle();
                    request.putString("package_name", packageName);
                    // The request carries only the package name; any exception from the
                    // transaction or from reading the reply is caught and logged with its message,
                    // so control still reaches the closing throw.
                    try {
                        ReferrerServiceBinder binder = (l0_2) referrerService;
                        Parcel data = binder.obtainParcel();
                        g0_2.c(data, request);
                        Parcel reply = binder.transact(data, 1);
                        Bundle response = (Bundle) g0_2.a(reply, Bundle.CREATOR);
                        reply.recycle();
                        if (response == null) {
                            AppMeasurementService.checkInitialized(logger);
                            logger.errorLog.log("Install Referrer Service returned a null response");
                        }
                    } catch (Exception e) {
                        AppMeasurementService.checkInitialized(logger);
                        String message = e.getMessage();
                        logger.errorLog.logArg(message, "Exception occurred while retrieving the Install Referrer");
                    }
                } else {
                    AppMeasurementService.checkInitialized(logger);
                    logger.warnLog.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                WorkScheduler currentScheduler = wrapper.service.scheduler;
                AppMeasurementService.checkInitialized(currentScheduler);
                currentScheduler.checkOnThread();
                // Reached on every path through kind 5, so this case always ends by throwing
                // IllegalStateException.
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 6: {
                DefaultParamsStore store = (DefaultParamsStore) this.first;
                String appId = (String) this.second;
                Bundle parameters = (Bundle) this.extra;
                MeasurementDatabase database = store.impl.database;
                // Registration, thread and initialization checks on the database run before
                // anything is serialized.
                AppMeasurementImpl.checkRegistered(database);
                database.verifyThread();
                database.verifyInitialized();
                EventParams eventParams = new EventParams((AppMeasurementService) database.owner, "", appId, "dep", 0L, parameters);
                // Serializing before logging makes the logged size the exact byte length that goes
                // into the parameters column.
                byte[] data = database.serializer().serialize(eventParams).toByteArray();
                ServiceLogger logger = database.logger();
                String formattedAppId = database.formatter().formatAppId(appId);
                Integer size = data.length;
                logger.verboseLog.logArgs(formattedAppId, size, "Saving default event parameters, appId, data size");
                ContentValues values = new ContentValues();
                values.put("app_id", appId);
                values.put("parameters", data);
                try {
                    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that
                    // clashes on a unique constraint is replaced; a return of -1 marks a failed
                    // insert and is logged, not thrown.
                    if (database.writable().insertWithOnConflict("default_event_params", null, values, 5) == -1L) {
                        database.logger().errorLog.logArg(ServiceLogger.wrapAppId(appId), "Failed to insert default event parameters (got -1). appId");
                    }
                } catch (SQLiteException e) {
                    // SQLite errors are logged with the wrapped app id and not rethrown, so run
                    // returns normally.
                    ServiceLogger errorLogger = database.logger();
                    LogEventKey key = ServiceLogger.wrapAppId(appId);
                    errorLogger.errorLog.logArgs(key, e, "Error storing default event parameters. appId");
                }
                return;
            }
            case 7: {
                DefaultParamsStore store = (DefaultParamsStore) this.extra;
                // prepare runs before the save or removal, as it does before processing in kinds
                // 8, 9 and 10.
                store.impl.prepare();
                ConditionalEvent conditionalEvent = (ConditionalEvent) this.first;
                Object value = conditionalEvent.property.getValue();
                Object appInfo = this.second;
                // A null property value means removal; any non-null value saves the whole
                // conditional event for the given app.
                if (value == null) {
                    store.impl.removeConditionalEvent(conditionalEvent, (AppInfo) appInfo);
                } else {
                    store.impl.saveConditionalEvent(conditionalEvent, (AppInfo) appInfo);
                }
                return;
            }
            case 8:
                ((DefaultParamsStore) this.extra).impl.prepare();
                ((DefaultParamsStore) this.extra).impl.handleEvent((Event) this.first, (String) this.second);
                return;
            case 9: {
                DefaultParamsStore store = (DefaultParamsStore) this.extra;
                Event event = (Event) this.first;
                store.getClass();
                boolean isCmp = "_cmp".equals(event.name);
                boolean applied = false;
                boolean filtered;
                // Campaign events that came from the install referrer are renamed to _cmpx.
                if (isCmp) {
                    EventBundle eventParams = event.params;
                    // Missing or empty params leave a _cmp event unfiltered, because the campaign
                    // source cannot be read.
                    if (eventParams != null && eventParams.bundle.size() != 0) {
                        String campaignSource = eventParams.bundle.getString("_cis");
                        filtered = "referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource);
                    } else {
                        filtered = false;
                    }
                } else {
                    filtered = false;
                }
                // Example: a _cmp event whose params hold _cis = referrer API is logged and
                // rebuilt as _cmpx with the same params, origin and timestamp; a _cmp event with
                // another _cis is left alone.
                if (filtered) {
                    ServiceLogger filterLogger = store.impl.logger();
                    String description = event.toString();
                    filterLogger.debugLog.logArg(description, "Event has been filtered ");
                    event = new Event("_cmpx", event.params, event.origin, event.timestamp);
                }
                // Read after any rename, so filtered events appear as _cmpx in the later logs and
                // in the name mapping.
                String eventName = event.name;

                AppInfo appInfo = (AppInfo) this.second;

                AppMeasurementImpl impl = store.impl;

                AppConfig config = impl.config;
                EventConverter converter = impl.converter;
                AppMeasurementImpl.checkRegistered(config);
                // Without an EES config for the package, all EES work is skipped and the event
                // goes to the plain processing at the end.
                if (config.hasEesConfig(appInfo.packageName)) {
                    LogEntry logger = impl.logger().verboseLog;
                    String packageName = appInfo.packageName;
                    logger.logArg(packageName, "EES config found for");
                    AppConfig currentConfig = impl.config;
                    AppMeasurementImpl.checkRegistered(currentConfig);
                    // An empty package name leaves evaluator and result null, which is then logged
                    // as not loaded.
                    if (!TextUtils.isEmpty(packageName)) {
                        evaluator = (w_2) currentConfig.eesCache.get(packageName);
                        result = evaluator;
                    }
                    // result mirrors evaluator, so a cache miss takes the same not-loaded path and
                    // the event is processed unchanged.
                    if (result == null) {
                        impl.logger().verboseLog.logArg(packageName, "EES not loaded for");
                    } else {
                        try {
                            AppMeasurementImpl.checkRegistered(converter);
                            HashMap params = EventConverter.toMap(event.params.copyBundle(), true);

                            String mappedName = r0_2.G(eventName, r0_2.m, r0_2.k);
                            String name = mappedName == null ? eventName : mappedName;
                            // The evaluator sees the mapped name when r0_2.G returns one and the
                            // original name otherwise; if it throws k0_2, the app id and event
                            // name are logged and applied stays false.
                            applied = evaluator.b(new c_2(name, event.timestamp, params));
                        } catch (k0_2 e) {
                            impl.logger().errorLog.logArgs(appInfo.appId, eventName, "EES error. appId, eventName");
                        }
                        // An applied evaluation processes the event here and returns, so the plain
                        // processing below runs only when EES was not configured, not loaded,
                        // failed or not applied.
                        if (applied) {
                            EventSnapshot editState = evaluator.c;
                            // An event counts as edited only when the snapshot's current and
                            // original events differ by equals; only then is it rebuilt from the
                            // current one, and otherwise the possibly renamed event is kept.
                            boolean edited = !((c_2) editState.current).equals((c_2) editState.original);
                            EventSnapshot currentState = evaluator.c;
                            if (edited) {
                                impl.logger().verboseLog.logArg(eventName, "EES edited event");
                                AppMeasurementImpl.checkRegistered(converter);
                                event = EventConverter.toEvent((c_2) currentState.current);
                            }
                            // The edited or original event is processed before any created events,
                            // and each processing is preceded by its own prepare call.
                            AppMeasurementImpl processor = store.impl;
                            processor.prepare();
                            processor.processEvent(event, appInfo);
                            // Created events are converted and processed in list order with the
                            // same appInfo as the source event.
                            if (!((List) evaluator.c.created).isEmpty()) {
                                for (c_2 createdEvent : (List<c_2>) currentState.created) {
                                    ServiceLogger createdLogger = impl.logger();
                                    String createdName = createdEvent.a;
                                    createdLogger.verboseLog.logArg(createdName, "EES logging created event");
                                    AppMeasurementImpl.checkRegistered(converter);
                                    Event converted = EventConverter.toEvent(createdEvent);
                                    AppMeasurementImpl createdProcessor = store.impl;
                                    createdProcessor.prepare();
                                    createdProcessor.processEvent(converted, appInfo);
                                }
                            }
                            return;
                        }
                        // Falls through to the plain processing below.
                        impl.logger().verboseLog.logArg(eventName, "EES was not applied to event");
                    }
                }
                // Shared by every case in which EES did not handle the event.
                AppMeasurementImpl processor = store.impl;
                processor.prepare();
                processor.processEvent(event, appInfo);
                return;
            }
            case 10: {
                DefaultParamsStore store = (DefaultParamsStore) this.extra;
                store.impl.prepare();
                UserProperty property = (UserProperty) this.first;
                Object value = property.getValue();
                Object appInfo = this.second;
                // A null value clears the property by its name; a non-null value stores the whole
                // property for the app.
                if (value == null) {
                    store.impl.clearUserProperty(property.name, (AppInfo) appInfo);
                } else {
                    store.impl.setUserProperty(property, (AppInfo) appInfo);
                }
                return;
            }
            case 11: {
                Object inputSource = this.first;
                Object callback = this.second;
                Object impl = this.extra;
                // The finally block answers the callback on every path; appInstanceId stays null unless the
                // client returned an id.
                try {
                    // Denied consent clears the stored id in both identity and preferences, and
                    // the finally block then sends null.
                    if (!((AppMeasurementContext) impl).preferences().consent().isAnalyticsAllowed()) {
                        ((AppMeasurementContext) impl).logger().infoLog.log("Analytics storage consent denied; will not get app instance id");
                        ((AppMeasurementContext) impl).identity().setAppInstanceId(null);
                        ((AppMeasurementContext) impl).preferences().appInstanceId.set(null);

                    } else {
                        AppInstanceIdClient client = ((AppMeasurementContext) impl).client;
                        // With no client the id stays null and afterServiceCall is skipped.
                        if (client == null) {
                            ((AppMeasurementContext) impl).logger().errorLog.log("Failed to get app instance id");
                        } else {
                            Preconditions2.checkNotNull((AppInfo) inputSource);
                            // A null id leaves the stored id unchanged; afterServiceCall runs for
                            // null and non-null ids but is skipped when getAppInstanceId throws.
                            appInstanceId = client.getAppInstanceId((AppInfo) inputSource);
                            result = appInstanceId;
                            if (result != null) {
                                ((AppMeasurementContext) impl).identity().setAppInstanceId(appInstanceId);
                                ((AppMeasurementContext) impl).preferences().appInstanceId.set(appInstanceId);
                            }
                            ((AppMeasurementContext) impl).afterServiceCall();
                        }
                    }
                } catch (RemoteException e2) {
                    ((AppMeasurementContext) impl).logger().errorLog.logArg(e2, "Failed to get app instance id");
                } finally {
                    ((AppMeasurementContext) impl).results().send(appInstanceId, (w0_2) callback);
                }
                return;
            }
            case 12:
                AtomicReference atomicReference = (AtomicReference) this.first;
                // notify may only be called while holding the reference's monitor, which this
                // block provides; each call wakes one thread waiting on that monitor.
                synchronized (atomicReference) {
                    // Waiters on the reference are notified whatever the outcome.
                    try {
                        try {
                            if (!((AppMeasurementContext) this.extra).preferences().consent().isAnalyticsAllowed()) {
                                ((AppMeasurementContext) this.extra).logger().infoLog.log("Analytics storage consent denied; will not get app instance id");
                                ((AppMeasurementContext) this.extra).identity().setAppInstanceId(null);
                                ((AppMeasurementContext) this.extra).preferences().appInstanceId.set(null);
                                // Denied consent publishes null to the waiter; with no client, or
                                // when the client call throws, the reference keeps the value it
                                // already had.
                                atomicReference.set(null);

                            } else {
                                AppInstanceIdClient client = ((AppMeasurementContext) this.extra).client;
                                if (client == null) {
                                    ((AppMeasurementContext) this.extra).logger().errorLog.log("Failed to get app instance id");
                                } else {
                                    Preconditions2.checkNotNull((AppInfo) this.second);
                                    // The id is published in the reference before it is copied
                                    // into identity and preferences.
                                    atomicReference.set(client.getAppInstanceId((AppInfo) this.second));
                                    String id = (String) atomicReference.get();
                                    if (id != null) {
                                        ((AppMeasurementContext) this.extra).identity().setAppInstanceId(id);
                                        ((AppMeasurementContext) this.extra).preferences().appInstanceId.set(id);
                                    }
                                    ((AppMeasurementContext) this.extra).afterServiceCall();
                                }
                            }
                        } catch (RemoteException e2) {
                            ((AppMeasurementContext) this.extra).logger().errorLog.logArg(e2, "Failed to get app instance id");
                        }
                    } catch (Throwable th) {
                        // Notifying before rethrowing keeps a waiter from staying blocked when an
                        // unchecked exception or error escapes.
                        atomicReference.notify();
                        throw th;
                    }
                    atomicReference.notify();
                }
                return;
            case 13: {
                Object inputSource = this.first;
                AppMeasurementContext context = (AppMeasurementContext) this.extra;
                AppInstanceIdClient client = context.client;
                // Without a client the default parameters are dropped after an error log, with no
                // retry.
                if (client == null) {
                    context.logger().errorLog.log("Failed to send default event parameters to service");
                    return;
                }
                // A RemoteException from the client is logged and swallowed, and run returns
                // normally.
                try {
                    Preconditions2.checkNotNull((AppInfo) inputSource);
                    client.sendDefaultParams((Bundle) this.second, (AppInfo) inputSource);
                    return;
                } catch (RemoteException e) {
                    context.logger().errorLog.logArg(e, "Failed to send default event parameters to service");
                    return;
                }
            }
            case 14:
                JobServiceHolder jobServiceHolder = (JobServiceHolder) this.first;
                ServiceLogger logger = (ServiceLogger) this.second;
                JobParameters jobParameters = (JobParameters) this.extra;
                jobServiceHolder.getClass();
                // The job is finished with the JobParameters carried in extra, after the log line.
                logger.verboseLog.log("AppMeasurementJobService processed last upload request.");
                ((JobScheduler) jobServiceHolder.service).finish(jobParameters);
                return;
            default:
                if (((View) this.second) != null) {
                    ((ViewHolder) this.extra).getClass();
                    return;
                } else {
                    return;
                }
        }
    }
}
