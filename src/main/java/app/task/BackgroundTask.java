/*
 * Runs one of twenty small jobs chosen by an integer case id, each working on up to three untyped
 * argument slots that the constructors fill. The jobs cover several areas: measurement work
 * (upload-queue bookkeeping, conditional and user properties, event logging, app instance id
 * lookup), crash-report pacing, deferred calls handed back through a Handler, reading a JSON file,
 * starting an animator, acknowledging a received message, updating constraint proxy components,
 * reloading media browser subscriptions, starting work, and loading work specs by tag into status
 * objects. run() is a single switch: each branch casts the slots to the types that branch expects
 * and finishes within that branch. A slot that does not match its case fails with a
 * ClassCastException. Three branches call private helpers; the default branch calls
 * loadWorkSpecs() and hands its result or failure to a SettableResult.
 */
package app.task;

import android.animation.ValueAnimator;
import android.app.Service;
import android.app.job.JobParameters;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;

import com.google.android.gms.internal.measurement.J0_2;
import com.google.android.gms.internal.measurement.L_2;
import com.google.android.gms.internal.measurement.N;
import com.google.android.gms.internal.measurement.x1_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import arraymap.KeyIterator;
import arraymap.KeySet;
import async.CallbackRunnable;
import async.CompletionSource;
import async.PendingTask;
import browser.BrowserService;
import browser.ConnectionRecord;
import channel.ResultHandler;
import collections.CollectionSizes;
import collector.ListCollector;
import companions.RecordsCompanion;
import components.ComponentToggle;
import config.ConfigTarget;
import deferred.DeferredCall;
import deferred.DeferredCallback;
import futures.SettableResult;
import guard.Guards;
import listeners.LatchListener;
import logging.ErrorLog;
import measurement.AppInfo;
import measurement.Backoff;
import measurement.ConditionalProperty;
import measurement.ConfigFlags;
import measurement.ConsentType;
import measurement.EventNameMapper;
import measurement.EventParams;
import measurement.EventUtils;
import measurement.IdentityState;
import measurement.JobFinisher;
import measurement.LoggedEvent;
import measurement.MeasurementApp;
import measurement.MeasurementConfig;
import measurement.MeasurementEngine;
import measurement.MeasurementLog;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import measurement.MeasurementStore;
import measurement.QueuedBatch;
import measurement.RemoteConfigs;
import measurement.ResultSender;
import measurement.ServiceBinder;
import measurement.ServiceConnector;
import measurement.UploadStatus;
import measurement.UserProperty;
import media.ServiceHolder;
import messaging.DirectExecutor;
import messaging.MessageEnvelope;
import messaging.MessageRequest;
import messaging.MessengerClient;
import nullcheck.NullChecks;
import pairs.ValuePair;
import plugin.Registration;
import plugin.Registry;
import preconditions.Checks;
import records.EditedEvents;
import records.QueryHelper;
import records.ServiceRef;
import records.UpdateListener;
import records.WorkRecord;
import records.WorkRecordQueries;
import records.WorkRecords;
import reporting.ReportQueue;
import reports.Report;
import schedule.RunTimes;
import sqlquery.BoundQuery;
import viewsupport.AnimationSpec;
import viewsupport.ViewHelper;
import work.Periodicity;
import work.StartExtras;
import work.WorkConstraints;
import work.WorkData;
import work.WorkLog;
import work.WorkStatus;
import workexec.StartToken;
import workexec.WorkProcessor;
import workexec.WorkRuntime;

/**
 * Each instance is single-purpose. Construction fixes the case id and slot contents, and run() may
 * be handed to any executor or Handler because it needs no other state.
 */
public final class BackgroundTask implements Runnable {
    // Selects the action performed by run().
    public final int caseId;
    /**
     * The three public slots hold the per-case arguments. Which constructor argument ends up in
     * which slot depends on the constructor used, so check the constructor before reading a
     * branch.
     */
    public Object primary;
    public Object secondary;
    public Object tertiary;

    @Override
    public final void run() {
        // Ids 0 to 18 have explicit branches. Any other value, including the 19 set by the
        // WorkRuntime constructor, falls to the default branch that loads work specs.
        int i = this.caseId;
        switch (i) {
            case 0:
                // The pending list is extended first, so the submit call sees the new items
                // together with the source state taken from the third slot.
                ListCollector listCollector = (ListCollector) this.primary;
                ((ArrayList) listCollector.pending).addAll((ArrayList) this.secondary);
                listCollector.submit(((ListSource) this.tertiary).state);
                return;
            case 1:
                // Registration happens under the shared Registry lock. The success callback is
                // sent with a null result only after the lock is released, so a slow callback
                // cannot block other registrations.
                synchronized (Registry.LOCK) {
                    Registry.register((Registry) this.tertiary, (Registration) this.primary);
                }
                ((ResultHandler) this.secondary).success(null);
                return;
            case 2:
                // The engine asserts it is on its worker thread before touching the store; every
                // store access below depends on that thread.
                MeasurementEngine engine = ((ServiceBinder) this.primary).engine;
                engine.checkOnWorker();
                String appId = ((AppInfo) this.secondary).appId;
                Checks.checkNotEmpty(appId);
                // Upload-queue handling is gated twice: once on the engine's config and again on
                // the store app's config before the query. If either check fails, the batch stays
                // null and nothing further happens for this status.
                if (engine.config().isEnabled(null, ConfigFlags.UPLOAD_QUEUE)) {
                    Guards.check(engine);
                    MeasurementStore store = engine.store;
                    MeasurementEngine.checkInitialized(store);
                    UploadStatus uploadStatus = (UploadStatus) this.tertiary;
                    long rowId = uploadStatus.rowId;
                    QueuedBatch queuedBatch = null;
                    MeasurementApp storeApp = (MeasurementApp) store.app;
                    if (storeApp.config.isEnabled(null, ConfigFlags.UPLOAD_QUEUE)) {
                        store.checkOnWorkerThread();
                        store.checkReady();
                        Cursor cursor = null;
                        try {
                            // Reads at most one row (limit "1") by rowId. Column positions in this
                            // projection are what the getString/getBlob/getInt/getLong indexes
                            // below refer to, so reordering the array would shift every read.
                            cursor = store.database().query("upload_queue", new String[]{"rowId", "app_id", "measurement_batch", "upload_uri", "upload_headers", "upload_type", "retry_count", "creation_timestamp", "associated_row_id", "last_upload_timestamp"}, "rowId=?", new String[]{String.valueOf(rowId)}, null, null, null, "1");
                            if (cursor.moveToFirst()) {
                                String batchAppId = cursor.getString(1);
                                Checks.checkNotEmpty(batchAppId);
                                // Column 7 (creation_timestamp) is read, but its value is not
                                // passed on to buildQueuedBatch.
                                cursor.getLong(7);
                                // The batch is rebuilt from the row's own app id rather than the
                                // caller's appId. Blob index 2 is the batch payload, and indexes 8
                                // and 9 are the associated row id and last upload timestamp.
                                queuedBatch = store.buildQueuedBatch(batchAppId, rowId, cursor.getBlob(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getLong(8), cursor.getLong(9));
                            }
                        } catch (SQLiteException e) {
                            MeasurementLog storeLog = storeApp.log;
                            MeasurementApp.requireAvailable(storeLog);
                            storeLog.error.logValues(Long.valueOf(rowId), e, "Error to querying MeasurementBatch from upload_queue. rowId");
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    // If the query found no row, failed with SQLiteException, or was skipped by
                    // the config gate, only a warning is logged and neither backoff nor retry
                    // state changes.
                    if (queuedBatch == null) {
                        engine.log().warn.logValues(appId, Long.valueOf(rowId), "[sgtm] Queued batch doesn't exist. appId, rowId");
                    } else {
                        HashMap backoffs = engine.backoffs;
                        String destination = queuedBatch.destination;
                        int status = uploadStatus.status;
                        // Status 1 clears any backoff for the batch's destination and deletes the
                        // row. Status 3 adds backoff and then bumps the retry count. Any other
                        // status only bumps the retry count.
                        if (status == 1) {
                            if (backoffs.containsKey(destination)) {
                                backoffs.remove(destination);
                            }
                            MeasurementStore deleteStore = engine.store;
                            MeasurementEngine.checkInitialized(deleteStore);
                            deleteStore.deleteQueuedBatch(Long.valueOf(rowId));
                            engine.log().verbose.logValues(appId, Long.valueOf(rowId), "[sgtm] queued batch deleted after successful client upload. appId, rowId");
                            // A positive signal row id points at a second queued row that is
                            // promoted once the client upload succeeds; zero or negative skips the
                            // promotion and the follow-up upload.
                            long signalRowId = uploadStatus.signalRowId;
                            if (signalRowId > 0) {
                                MeasurementStore signalStore = engine.store;
                                MeasurementEngine.checkInitialized(signalStore);
                                MeasurementApp signalApp = (MeasurementApp) signalStore.app;
                                MeasurementConfig signalConfig = signalApp.config;
                                MeasurementLog signalLog = signalApp.log;
                                if (signalConfig.isEnabled(null, ConfigFlags.UPLOAD_QUEUE)) {
                                    signalStore.checkOnWorkerThread();
                                    signalStore.checkReady();
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("upload_type", (Integer) 1);
                                    signalApp.clock.getClass();
                                    contentValues.put("creation_timestamp", Long.valueOf(System.currentTimeMillis()));
                                    try {
                                        // Only a row whose upload_type is currently 4 and that
                                        // belongs to this appId is changed to type 1 with a fresh
                                        // creation timestamp. Any affected-row count other than
                                        // exactly one is logged as a warning, not thrown.
                                        if (signalStore.database().update("upload_queue", contentValues, "rowid=? AND app_id=? AND upload_type=?", new String[]{String.valueOf(signalRowId), appId, String.valueOf(4)}) != 1) {
                                            MeasurementApp.requireAvailable(signalLog);
                                            signalLog.warn.logValues(appId, Long.valueOf(signalRowId), "Google Signal pending batch not updated. appId, rowId");
                                        }
                                    } catch (SQLiteException e2) {
                                        MeasurementApp.requireAvailable(signalLog);
                                        signalLog.error.logFormatted("Failed to update google Signal pending batch. appid, rowId", appId, Long.valueOf(signalRowId), e2);
                                        // Unlike the read above, a failed update is rethrown after
                                        // logging, so it propagates out of run() and the verbose
                                        // log and uploadQueued call that follow are skipped.
                                        throw e2;
                                    }
                                }
                                engine.log().verbose.logValues(appId, Long.valueOf(signalRowId), "[sgtm] queued Google Signal batch updated. appId, signalRowId");
                                // Starts uploading the queued rows for this app, which now include
                                // the promoted signal batch.
                                engine.uploadQueued(appId);
                            }
                        } else {
                            // A first failure for a destination creates a fresh Backoff. Later
                            // failures increase the attempt count and recompute the next retry
                            // time from it.
                            if (status == 3) {
                                Backoff backoff = (Backoff) backoffs.get(destination);
                                if (backoff == null) {
                                    backoff = new Backoff(engine);
                                    backoffs.put(destination, backoff);
                                } else {
                                    backoff.attempts++;
                                    backoff.nextRetryAt = backoff.computeNextRetryAt();
                                }
                                engine.clock().getClass();
                                // Seconds until the next retry are derived from the absolute retry
                                // time. For example, a nextRetryAt 90,500 ms ahead logs 90,
                                // because the long division truncates.
                                engine.log().verbose.logFormatted("[sgtm] Putting sGTM server in backoff mode. appId, destination, nextRetryInSeconds", appId, destination, Long.valueOf((backoff.nextRetryAt - System.currentTimeMillis()) / 1000));
                            }
                            MeasurementStore retryStore = engine.store;
                            MeasurementEngine.checkInitialized(retryStore);
                            // The retry count is incremented for every non-success status,
                            // including the backoff case, so a batch's retry count grows with each
                            // failed client upload whether or not its destination is in backoff.
                            retryStore.incrementRetryCount(Long.valueOf(rowId));
                            engine.log().verbose.logValues(appId, Long.valueOf(rowId), "[sgtm] increased batch retry count after failed client upload. appId, rowId");
                        }
                    }
                }
                return;
            case 3:
                ConditionalProperty conditionalProperty = (ConditionalProperty) this.primary;
                ServiceBinder binder = (ServiceBinder) this.tertiary;
                binder.engine.checkOnWorker();
                // A null property value means removal, so the same task serves both setting and
                // clearing a conditional property.
                Object propertyValue = conditionalProperty.property.value();
                AppInfo appInfo = (AppInfo) this.secondary;
                MeasurementEngine propertyEngine = binder.engine;
                if (propertyValue == null) {
                    propertyEngine.removeConditionalProperty(conditionalProperty, appInfo);
                } else {
                    propertyEngine.setConditionalProperty(conditionalProperty, appInfo);
                }
                return;
            case 4:
                LoggedEvent event = (LoggedEvent) this.primary;
                ServiceBinder eventBinder = (ServiceBinder) this.tertiary;
                eventBinder.getClass();
                // Campaign events whose source param is one of the two referrer values are renamed
                // to "_cmpx", keeping params, origin and timestamp. Every later step sees the
                // renamed event.
                if ("_cmp".equals(event.name)) {
                    EventParams params = event.params;
                    if (params != null && params.bundle.size() != 0) {
                        String campaignSource = params.bundle.getString("_cis");
                        // The event's toString is logged before replacement, so the notice records
                        // the original "_cmp" event.
                        if ("referrer broadcast".equals(campaignSource) || "referrer API".equals(campaignSource)) {
                            MeasurementLog filterLog = eventBinder.engine.log();
                            String eventText = event.toString();
                            filterLog.notice.logValue(eventText, "Event has been filtered ");
                            event = new LoggedEvent("_cmpx", params, event.origin, event.timestamp);
                        }
                    }
                }
                String eventName = event.name;
                // With the skip flag set, the config lookup is bypassed and the code goes straight
                // to the runtime lookup below.
                boolean skipConfigCheck = ((Boolean) ConfigFlags.SKIP_EES_CONFIG_CHECK.get(null)).booleanValue();
                AppInfo eventAppInfo = (AppInfo) this.secondary;
                if (!skipConfigCheck) {
                    RemoteConfigs remoteConfigs = eventBinder.engine.remoteConfigs;
                    MeasurementEngine.checkInitialized(remoteConfigs);
                    String configAppId = eventAppInfo.appId;
                    // An empty app id cannot be looked up, so the event is processed unchanged and
                    // the task ends.
                    if (TextUtils.isEmpty(configAppId)) {
                        eventBinder.processEvent(event, eventAppInfo);
                        return;
                    }
                    J0_2 eesConfig = (J0_2) remoteConfigs.eesConfigs.getOrDefault(configAppId, null);
                    // A missing config, or one whose n() is zero, also sends the event through
                    // unchanged.
                    if (eesConfig == null || eesConfig.n() == 0) {
                        eventBinder.processEvent(event, eventAppInfo);
                        return;
                    }
                    eventBinder.engine.log().verbose.logValue(configAppId, "EES config found for");
                }
                RemoteConfigs runtimeConfigs = eventBinder.engine.remoteConfigs;
                EventUtils eventUtils = eventBinder.engine.eventUtils;
                MeasurementEngine.checkInitialized(runtimeConfigs);
                String runtimeAppId = eventAppInfo.appId;
                // The runtime is looked up separately from the config. Even when a config exists,
                // a missing runtime leads to the "not loaded" path at the end of this case.
                com.google.android.gms.internal.measurement.D_2 eesRuntime = TextUtils.isEmpty(runtimeAppId) ? null : (com.google.android.gms.internal.measurement.D_2) runtimeConfigs.eesRuntimes.lookup(runtimeAppId);
                if (eesRuntime != null) {
                    EditedEvents editedEvents = null;
                    boolean applied = false;
                    try {
                        editedEvents = eesRuntime.c;
                        MeasurementEngine.checkInitialized(eventUtils);
                        // Params are copied into a map before being passed in, so anything the
                        // runtime does to the map does not touch the original event's bundle.
                        HashMap paramMap = EventUtils.toParamMap(true, event.params.copyBundle());
                        // The name is translated through the paired FROM/TO tables; when the
                        // mapper returns null, the original name is used as is.
                        String mappedName = EventNameMapper.map(eventName, EventNameMapper.FROM_NAMES, EventNameMapper.TO_NAMES);
                        // applied stays false when the call throws N (logged with the gmp app id),
                        // so the fallback below also covers runtime errors.
                        applied = eesRuntime.b(new com.google.android.gms.internal.measurement.b_2(mappedName == null ? eventName : mappedName, event.timestamp, paramMap));
                    } catch (N e3) {
                        MeasurementLog eesLog = eventBinder.engine.log();
                        String gmpAppId = eventAppInfo.gmpAppId;
                        eesLog.error.logValues(gmpAppId, eventName, "EES error. appId, eventName");
                    }
                    // On any non-applied result, the original event is processed exactly once and
                    // no created events are emitted.
                    if (!applied) {
                        eventBinder.engine.log().verbose.logValue(eventName, "EES was not applied to event");
                        eventBinder.processEvent(event, eventAppInfo);
                        return;
                    }
                    // If current differs from original, only the edited version is processed.
                    // Otherwise the original LoggedEvent is reused, keeping its origin, which a
                    // rebuilt event would not carry.
                    if (!((com.google.android.gms.internal.measurement.b_2) editedEvents.current).equals((com.google.android.gms.internal.measurement.b_2) editedEvents.original)) {
                        eventBinder.engine.log().verbose.logValue(eventName, "EES edited event");
                        MeasurementEngine.checkInitialized(eventUtils);
                        eventBinder.processEvent(EventUtils.toEvent((com.google.android.gms.internal.measurement.b_2) editedEvents.current), eventAppInfo);
                    } else {
                        eventBinder.processEvent(event, eventAppInfo);
                    }
                    // Events the runtime created are processed after the main event, in list
                    // order, each converted back through EventUtils with the same AppInfo.
                    if (!((ArrayList) editedEvents.created).isEmpty()) {
                        Iterator it = ((ArrayList) editedEvents.created).iterator();
                        while (it.hasNext()) {
                            com.google.android.gms.internal.measurement.b_2 createdEvent = (com.google.android.gms.internal.measurement.b_2) it.next();
                            MeasurementLog createdLog = eventBinder.engine.log();
                            String createdName = createdEvent.a;
                            createdLog.verbose.logValue(createdName, "EES logging created event");
                            MeasurementEngine.checkInitialized(eventUtils);
                            eventBinder.processEvent(EventUtils.toEvent(createdEvent), eventAppInfo);
                        }
                    }
                    return;
                }
                // Reached when the runtime lookup returned null or the app id was empty; the event
                // passes through unchanged.
                eventBinder.engine.log().verbose.logValue(eventAppInfo.appId, "EES not loaded for");
                eventBinder.processEvent(event, eventAppInfo);
                return;
            case 5:
                ServiceBinder logBinder = (ServiceBinder) this.tertiary;
                logBinder.engine.checkOnWorker();
                // The second slot carries the string passed alongside the event to logEvent.
                logBinder.engine.logEvent((LoggedEvent) this.primary, (String) this.secondary);
                return;
            case 6:
                UserProperty userProperty = (UserProperty) this.primary;
                ServiceBinder propertyBinder = (ServiceBinder) this.tertiary;
                propertyBinder.engine.checkOnWorker();
                // As with conditional properties, a null value removes the property by name and a
                // non-null value sets it.
                Object userValue = userProperty.value();
                AppInfo propertyAppInfo = (AppInfo) this.secondary;
                MeasurementEngine userEngine = propertyBinder.engine;
                if (userValue == null) {
                    userEngine.removeUserProperty(userProperty.name, propertyAppInfo);
                } else {
                    userEngine.setUserProperty(userProperty, propertyAppInfo);
                }
                return;
            case 7:
                AppInfo statusAppInfo = (AppInfo) this.secondary;
                UploadStatus statusUpdate = (UploadStatus) this.tertiary;
                ServiceConnector statusConnector = (ServiceConnector) this.primary;
                MeasurementService statusService = statusConnector.service;
                MeasurementApp statusApp = (MeasurementApp) statusConnector.app;
                // Without a bound service the status update is dropped and only logged; it is not
                // queued for a later attempt.
                if (statusService == null) {
                    MeasurementLog discardLog = statusApp.log;
                    MeasurementApp.requireAvailable(discardLog);
                    discardLog.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
                } else {
                    try {
                        statusService.updateUploadStatus(statusAppInfo, statusUpdate);
                        // The idle timeout is reset only after a successful remote call, so a
                        // failing service is not kept alive by this task.
                        statusConnector.resetIdleTimeout();
                    } catch (RemoteException e4) {
                        MeasurementLog statusLog = statusApp.log;
                        MeasurementApp.requireAvailable(statusLog);
                        statusLog.error.logValues(Long.valueOf(statusUpdate.rowId), e4, "[sgtm] Failed to update batch upload status, rowId, exception");
                    }
                }
                return;
            case 8:
                fetchAppInstanceId();
                return;
            case 9:
                L_2 resultListener = (L_2) this.secondary;
                ServiceConnector idConnector = (ServiceConnector) this.tertiary;
                MeasurementApp idApp = (MeasurementApp) idConnector.app;
                String appInstanceId = null;
                try {
                    MeasurementPrefs idPrefs = idApp.prefs;
                    MeasurementApp.requireInitialized(idPrefs);
                    // If analytics storage consent is denied, both the in-memory and persisted
                    // instance ids are cleared. The finally block still sends a null id to the
                    // listener.
                    if (!idPrefs.consent().allows(ConsentType.ANALYTICS_STORAGE)) {
                        MeasurementLog consentLog = idApp.log;
                        MeasurementApp.requireAvailable(consentLog);
                        consentLog.info.log("Analytics storage consent denied; will not get app instance id");
                        IdentityState deniedIdentity = idApp.identity;
                        MeasurementApp.requireActive(deniedIdentity);
                        deniedIdentity.appInstanceId.set(null);
                        MeasurementApp.requireInitialized(idPrefs);
                        idPrefs.appInstanceId.store(null);
                        return;
                    }
                    MeasurementService idService = idConnector.service;
                    if (idService == null) {
                        MeasurementLog missingLog = idApp.log;
                        MeasurementApp.requireAvailable(missingLog);
                        missingLog.error.log("Failed to get app instance id");
                        return;
                    }
                    // A null id from the service leaves the cached and stored values untouched but
                    // is still forwarded as null.
                    appInstanceId = idService.getAppInstanceId((AppInfo) this.primary);
                    if (appInstanceId != null) {
                        IdentityState identity = idApp.identity;
                        MeasurementApp.requireActive(identity);
                        identity.appInstanceId.set(appInstanceId);
                        MeasurementApp.requireInitialized(idPrefs);
                        idPrefs.appInstanceId.store(appInstanceId);
                    }
                    idConnector.resetIdleTimeout();
                    return;
                } catch (RemoteException e5) {
                    MeasurementLog idErrorLog = idApp.log;
                    MeasurementApp.requireAvailable(idErrorLog);
                    idErrorLog.error.logValue(e5, "Failed to get app instance id");
                    return;
                } finally {
                    // Runs on every exit path (consent denial, missing service, RemoteException or
                    // success), so the listener always gets exactly one string, possibly null.
                    ResultSender resultSender = idApp.resultSender;
                    MeasurementApp.requireInitialized(resultSender);
                    resultSender.sendString(appInstanceId, resultListener);
                }
            // The log comes first and the job is finished second; the held service is cast to
            // JobFinisher so the job parameters can be returned through it.
            case 10:
                ((MeasurementLog) this.secondary).verbose.log("AppMeasurementJobService processed last upload request.");
                ((JobFinisher) (Service) ((ServiceRef) this.primary).service).finishJob((JobParameters) this.tertiary);
                return;
            case 11:
                // The report is sent first and the pending counter is reset to zero. The thread
                // then sleeps so that later work on the same thread is paced.
                ReportQueue reportQueue = (ReportQueue) this.tertiary;
                Report report = (Report) this.primary;
                reportQueue.send(report, (CompletionSource) this.secondary);
                ((AtomicInteger) reportQueue.state.pendingCount).set(0);
                // Delay grows as base to the power of attempts times 60000/rate ms, capped at
                // 3.6e6 ms. For example, rate 2 and base 2 with 3 attempts gives 8 × 30000 =
                // 240000 ms, logged as "240.00 s".
                double baseDelay = 60000.0d / reportQueue.rate;
                double attempts = reportQueue.attempts();
                double delay = Math.min(3.6E06, Math.pow(reportQueue.base, attempts) * baseDelay);
                String delayMessage = "Delay for: " + String.format(Locale.US, "%.2f", Double.valueOf(delay / 1000.0d)) + " s for report: " + report.id;
                // Level 3 is Log.DEBUG, so the delay message appears only when debug logging is
                // enabled for the "FirebaseCrashlytics" tag.
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", delayMessage, null);
                }
                try {
                    // The sleep blocks the executing thread. An interrupt ends it early and the
                    // task returns quietly without restoring the interrupt flag.
                    Thread.sleep((long) delay);
                    return;
                } catch (InterruptedException unused) {
                    return;
                }
            case 12:
                // Any exception from the call is swallowed, so the callback is posted with a null
                // result and cannot tell a failure from a genuine null.
                Object callResult = null;
                try {
                    callResult = ((DeferredCall) this.primary).call();
                } catch (Exception unused2) {
                }
                ((Handler) this.tertiary).post(new CallbackRunnable((DeferredCallback) this.secondary, 2, callResult));
                // Posting through the Handler delivers the callback on that Handler's thread
                // rather than on the thread that ran the call.
                return;
            case 13:
                try {
                    StringBuilder sb = new StringBuilder();
                    // The file path comes from the first slot. Lines are concatenated without
                    // separators, which keeps JSON intact because newlines between tokens are
                    // insignificant.
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(new File((String) this.primary)));
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            bufferedReader.close();
                            // The whole text is trimmed and parsed once end of file is reached. A
                            // JSONException from malformed content is caught below and only its
                            // message is logged.
                            JSONObject json = new JSONObject(sb.toString().trim());
                            // If the serialized object is empty, a FileNotFoundException is thrown
                            // and caught by the same handler as a missing file, so both cases only
                            // log a message.
                            if (!TextUtils.isEmpty(json.toString())) {
                                x1_2.x(json, (ConfigTarget) this.secondary, (Context) this.tertiary);
                                return;
                            } else {
                                throw new FileNotFoundException();
                            }
                        }
                        sb.append(line);
                    }
                } catch (FileNotFoundException e6) {
                    ErrorLog.error(e6.getMessage());
                    return;
                } catch (IOException e7) {
                    ErrorLog.error(e7.getMessage());
                    return;
                } catch (JSONException e8) {
                    ErrorLog.error(e8.getMessage());
                    return;
                }
            case 14:
                // The update listener is attached to the view before the animator starts, so the
                // first animation frame already reaches it.
                ViewHelper.setUpdateListener((View) this.primary, (UpdateListener) this.secondary);
                ((ValueAnimator) this.tertiary).start();
                return;
            case 15:
                acknowledgeMessage();
                return;
            case 16:
                // Each proxy flag defaults to false when its extra is absent, so an intent without
                // extras disables all four proxy components.
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) this.tertiary;
                Context context = (Context) this.secondary;
                Intent intent = (Intent) this.primary;
                try {
                    boolean booleanExtra = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra2 = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean booleanExtra3 = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean booleanExtra4 = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    String proxyMessage = "Updating proxies: (BatteryNotLowProxy (" + booleanExtra + "), BatteryChargingProxy (" + booleanExtra2 + "), StorageNotLowProxy (" + booleanExtra3 + "), NetworkStateProxy (" + booleanExtra4 + "), ";
                    WorkLog.get().debug(ConstraintProxyUpdateReceiver.a, proxyMessage);
                    ComponentToggle.setEnabled(context, ConstraintProxy$BatteryNotLowProxy.class, booleanExtra);
                    ComponentToggle.setEnabled(context, ConstraintProxy$BatteryChargingProxy.class, booleanExtra2);
                    ComponentToggle.setEnabled(context, ConstraintProxy$StorageNotLowProxy.class, booleanExtra3);
                    ComponentToggle.setEnabled(context, ConstraintProxy$NetworkStateProxy.class, booleanExtra4);
                    return;
                } finally {
                    // finish() runs in finally, so the broadcast's pending result is released even
                    // if a component toggle throws.
                    pendingResult.finish();
                }
            case 17:
                ServiceHolder serviceHolder = (ServiceHolder) this.tertiary;
                // Every connected client (keyed by binder) is visited, and each subscription to
                // the changed parent id may be reloaded.
                Iterator keyIterator = ((KeySet) ((BrowserService) serviceHolder.service).connections.keySet()).iterator();
                while (true) {
                    KeyIterator keys = (KeyIterator) keyIterator;
                    if (!keys.hasNext()) {
                        return;
                    }
                    IBinder iBinder = (IBinder) keys.next();
                    BrowserService browserService = (BrowserService) serviceHolder.service;
                    // The connection is looked up again by its own key, so it is expected to be
                    // present while iterating.
                    ConnectionRecord connection = (ConnectionRecord) browserService.connections.getOrDefault(iBinder, null);
                    HashMap subscriptionsById = connection.subscriptions;
                    String parentId = (String) this.primary;
                    // A connection with no subscription list for this parent id is skipped.
                    List subscriptions = (List) subscriptionsById.get(parentId);
                    if (subscriptions != null) {
                        for (ValuePair subscription : (List<ValuePair>) subscriptions) {
                            Bundle bundle = (Bundle) subscription.second;
                            Bundle bundle2 = (Bundle) this.secondary;
                            // A missing bundle or a missing page or page-size extra yields -1,
                            // which below means the whole range from 0 to Integer.MAX_VALUE.
                            int i3 = bundle2 == null ? -1 : bundle2.getInt("android.media.browse.extra.PAGE", -1);
                            int i4 = bundle == null ? -1 : bundle.getInt("android.media.browse.extra.PAGE", -1);
                            int i5 = bundle2 == null ? -1 : bundle2.getInt("android.media.browse.extra.PAGE_SIZE", -1);
                            int i6 = bundle == null ? -1 : bundle.getInt("android.media.browse.extra.PAGE_SIZE", -1);
                            // Reload only subscriptions whose item range overlaps the requested one.
                            int subscriptionEnd = Integer.MAX_VALUE;
                            int requestEnd;
                            int requestStart;
                            // For example, request page 2 with page size 10 covers items 20
                            // through 29, and a subscription with page 1 and size 25 covers items
                            // 25 through 49.
                            if (i3 != -1 && i5 != -1) {
                                requestStart = i3 * i5;
                                requestEnd = i5 + requestStart - 1;
                            } else {
                                requestEnd = Integer.MAX_VALUE;
                                requestStart = 0;
                            }
                            int subscriptionStart;
                            // The subscription range is built the same way. When it is unpaged,
                            // subscriptionEnd keeps its initial Integer.MAX_VALUE and the start is
                            // 0.
                            if (i4 != -1 && i6 != -1) {
                                subscriptionStart = i6 * i4;
                                subscriptionEnd = i6 + subscriptionStart - 1;
                            } else {
                                subscriptionStart = 0;
                            }
                            // Closed ranges overlap when each one starts no later than the other
                            // ends. Items 20–29 and 25–49 overlap and reload; 20–29 and 30–39 do
                            // not.
                            if (requestEnd >= subscriptionStart && subscriptionEnd >= requestStart) {
                                browserService.loadChildren(parentId, connection, (Bundle) subscription.second, bundle2);
                            }
                        }
                    }
                }
            // Hands the token and extras to the processor, which was null-checked when this task
            // was built.
            case 18:
                StartToken startToken = (StartToken) this.secondary;
                StartExtras startExtras = (StartExtras) this.tertiary;
                ((WorkProcessor) this.primary).startWork(startToken, startExtras);
                return;
            default:
                // The SettableResult created by the WorkRuntime constructor receives either the
                // status list or any Throwable thrown while loading, so a waiting caller is always
                // completed.
                SettableResult settableResult = (SettableResult) this.primary;
                try {
                    settableResult.set(loadWorkSpecs());
                    return;
                } catch (Throwable th) {
                    settableResult.setException(th);
                    return;
                }
        }
    }

    /**
     * Positional order differs from the other general constructor: the first argument goes to
     * tertiary, the second to primary and the third to secondary.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int i) {
        this.caseId = i;
        this.tertiary = obj;
        this.primary = obj2;
        this.secondary = obj3;
    }

    /**
     * The boolean only selects this overload. Its value is ignored and the arguments fill primary,
     * secondary and tertiary in order.
     */
    public BackgroundTask(Object obj, Object obj2, Object obj3, int i, boolean z) {
        this.caseId = i;
        this.primary = obj;
        this.secondary = obj2;
        this.tertiary = obj3;
    }

    /**
     * Sets case 19 so run() takes the default branch. The result holder is created here and stays
     * reachable through primary for the caller that waits on it.
     */
    public BackgroundTask(WorkRuntime workRuntime, String tag) {
        this.caseId = 19;
        this.secondary = workRuntime;
        this.tertiary = tag;
        this.primary = new SettableResult();
    }

    /**
     * The processor is checked for null at construction, so a bad argument fails here rather than
     * later on the worker thread.
     */
    public BackgroundTask(WorkProcessor processor, StartToken startToken, StartExtras startExtras) {
        this.caseId = 18;
        NullChecks.checkParameter(processor, "processor");
        this.primary = processor;
        this.secondary = startToken;
        this.tertiary = startExtras;
    }

    /**
     * The animation spec is accepted but not stored; only the view, the listener and the animator
     * are kept.
     */
    public BackgroundTask(View view, AnimationSpec animationSpec, UpdateListener updateListener, ValueAnimator valueAnimator) {
        this.caseId = 14;
        this.primary = view;
        this.secondary = updateListener;
        this.tertiary = valueAnimator;
    }

    /**
     * All three slots stay null. Since they are public, they must be assigned before run()
     * executes case 12.
     */
    public BackgroundTask() {
        this.caseId = 12;
    }

    /**
     * The id is produced while holding the monitor of the AtomicReference in primary. A waiting
     * thread reads the reference after being notified.
     */
    private final void fetchAppInstanceId() {
        AtomicReference reference = (AtomicReference) this.primary;
        // Holding the lock for the whole lookup is what allows notify() in finally; calling notify
        // without owning the monitor would throw IllegalMonitorStateException.
        synchronized (reference) {
            try {
                ServiceConnector connector = (ServiceConnector) this.tertiary;
                MeasurementApp app = (MeasurementApp) connector.app;
                MeasurementPrefs prefs = app.prefs;
                MeasurementApp.requireInitialized(prefs);
                if (prefs.consent().allows(ConsentType.ANALYTICS_STORAGE)) {
                    MeasurementService service = connector.service;
                    if (service == null) {
                        MeasurementLog failureLog = app.log;
                        MeasurementApp.requireAvailable(failureLog);
                        failureLog.error.log("Failed to get app instance id");
                        return;
                    }
                    // The service result is published in the reference before caching, so a waiter
                    // sees it even if the caching steps below throw.
                    reference.set(service.getAppInstanceId((AppInfo) this.secondary));
                    String appInstanceId = (String) reference.get();
                    if (appInstanceId != null) {
                        IdentityState identity = ((MeasurementApp) connector.app).identity;
                        MeasurementApp.requireActive(identity);
                        identity.appInstanceId.set(appInstanceId);
                        MeasurementPrefs storedPrefs = app.prefs;
                        MeasurementApp.requireInitialized(storedPrefs);
                        storedPrefs.appInstanceId.store(appInstanceId);
                    }
                    // The idle timeout is reset only after a successful remote call.
                    connector.resetIdleTimeout();
                    return;
                }
                MeasurementLog consentLog = app.log;
                MeasurementApp.requireAvailable(consentLog);
                consentLog.info.log("Analytics storage consent denied; will not get app instance id");
                IdentityState deniedIdentity = ((MeasurementApp) connector.app).identity;
                MeasurementApp.requireActive(deniedIdentity);
                deniedIdentity.appInstanceId.set(null);
                MeasurementPrefs clearedPrefs = app.prefs;
                MeasurementApp.requireInitialized(clearedPrefs);
                clearedPrefs.appInstanceId.store(null);
                // On denied consent the reference is set to null, so the waiter sees no id rather
                // than an earlier value.
                reference.set(null);
            } catch (RemoteException e) {
                MeasurementLog errorLog = ((MeasurementApp) ((ServiceConnector) this.tertiary).app).log;
                MeasurementApp.requireAvailable(errorLog);
                errorLog.error.logValue(e, "Failed to get app instance id");
            } finally {
                // Wakes the thread waiting for the id on this reference.
                reference.notify();
            }
        }
    }

    /**
     * Builds an acknowledgement for the received message and sends it. Completion is tied to the
     * CountDownLatch in the third slot through a listener.
     */
    private final void acknowledgeMessage() {
        MessageEnvelope envelope = (MessageEnvelope) this.secondary;
        Intent intent = envelope.intent;
        String messageId = intent.getStringExtra("google.message_id");
        Integer productId = null;
        PendingTask pendingTask;
        // The id is read from "google.message_id" and falls back to "message_id". When both are
        // missing or empty, no request is sent and the task from x1_2.w(null) is used instead.
        if (TextUtils.isEmpty(messageId == null ? intent.getStringExtra("message_id") : messageId)) {
            pendingTask = x1_2.w(null);
        } else {
            Bundle bundle = new Bundle();
            Intent intent2 = envelope.intent;
            String messageId2 = intent2.getStringExtra("google.message_id");
            bundle.putString("google.message_id", messageId2 == null ? intent2.getStringExtra("message_id") : messageId2);
            Intent intent3 = envelope.intent;
            // The product id is added only when the extra is present, so a missing extra is not
            // reported as the default 0.
            if (intent3.hasExtra("google.product_id")) {
                productId = Integer.valueOf(intent3.getIntExtra("google.product_id", 0));
            }
            if (productId != null) {
                bundle.putInt("google.product_id", productId.intValue());
            }
            bundle.putBoolean("supports_message_handled", true);
            MessengerClient client = MessengerClient.getInstance((Context) this.primary);
            int requestId;
            synchronized (client) {
                // The request id is taken and incremented while holding the client's lock, so
                // concurrent acknowledgements get distinct ids.
                requestId = client.nextId++;
            }
            // The request is built with the running id, type 2 and the prepared bundle. The
            // resulting pending task is what the latch listener is attached to.
            pendingTask = client.send(new MessageRequest(requestId, 2, bundle, 0));
        }
        // DirectExecutor runs the listener on whichever thread completes the task, and the
        // listener receives the shared latch from the third slot.
        pendingTask.addListener(DirectExecutor.INSTANCE, new LatchListener(23, (CountDownLatch) this.tertiary));
    }

    /**
     * Loads every work spec tagged with the tag in the third slot, together with its tags and
     * progress, and converts each row into a WorkStatus.
     */
    public ArrayList loadWorkSpecs() {
        WorkRuntime workRuntime = (WorkRuntime) this.secondary;
        WorkRecordQueries queries = workRuntime.database.t();
        queries.getClass();
        // Column order in this SELECT fixes the cursor indexes read below: 0 id, 1 state, 2
        // output, 3 run attempt count, 4 generation, 5 to 12 constraint fields, 13 initial delay,
        // up to 21 stop reason.
        BoundQuery query = BoundQuery.acquire(1, "SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN\n            (SELECT work_spec_id FROM worktag WHERE tag=?)");
        String tag = (String) this.tertiary;
        // A null tag is bound as SQL NULL. In SQL, "tag = NULL" never matches, so a null tag
        // returns an empty list.
        if (tag == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, tag);
        }
        WorkDatabase workDatabase = queries.database;
        workDatabase.b();
        workDatabase.c();
        ArrayList arrayList;
        try {
            // The final true argument is passed straight to QueryHelper.query; the rows are read
            // inside a try whose finally closes both the cursor and the bound query.
            Cursor cursor = QueryHelper.query(workDatabase, query, true);
            try {
                HashMap tagsById = new HashMap();
                HashMap progressById = new HashMap();
                // First pass: registers an empty tag list and an empty progress list for each
                // distinct id, so the fill calls can load all related rows at once.
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    if (((ArrayList) tagsById.get(string)) == null) {
                        tagsById.put(string, new ArrayList());
                    }
                    String string2 = cursor.getString(0);
                    if (((ArrayList) progressById.get(string2)) == null) {
                        progressById.put(string2, new ArrayList());
                    }
                }
                // Rewinds to before the first row so the second pass can read every row again.
                cursor.moveToPosition(-1);
                queries.fillTags(tagsById);
                queries.fillProgress(progressById);
                // Capacity is the row count; one WorkRecord is added per row.
                arrayList = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String id = cursor.isNull(0) ? null : cursor.getString(0);
                    // Raw integer columns are converted to state, backoff policy and network type
                    // through x1_2 helpers before being stored.
                    int state = x1_2.K(cursor.getInt(1));
                    WorkData output = WorkData.fromBytes(cursor.isNull(2) ? null : cursor.getBlob(2));
                    int runAttemptCount = cursor.getInt(3);
                    int generation = cursor.getInt(4);
                    long initialDelay = cursor.getLong(13);
                    long intervalDuration = cursor.getLong(14);
                    long flexDuration = cursor.getLong(15);
                    int backoffPolicy = x1_2.H(cursor.getInt(16));
                    long backoffDelayDuration = cursor.getLong(17);
                    long lastEnqueueTime = cursor.getLong(18);
                    int periodCount = cursor.getInt(19);
                    long nextScheduleTimeOverride = cursor.getLong(20);
                    int stopReason = cursor.getInt(21);
                    int requiredNetworkType = x1_2.I(cursor.getInt(5));
                    boolean requiresCharging = cursor.getInt(6) != 0;
                    boolean requiresDeviceIdle = cursor.getInt(7) != 0;
                    boolean requiresBatteryNotLow = cursor.getInt(8) != 0;
                    boolean requiresStorageNotLow = cursor.getInt(9) != 0;
                    long triggerContentUpdateDelay = cursor.getLong(10);
                    long triggerMaxContentDelay = cursor.getLong(11);
                    // The content-URI trigger blob is decoded into an ordered set; a SQL NULL is
                    // passed as null.
                    LinkedHashSet contentUriTriggers = x1_2.k(cursor.isNull(12) ? null : cursor.getBlob(12));
                    WorkConstraints constraints = new WorkConstraints(requiredNetworkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers);
                    // Tags and progress are looked up by id. A missing entry falls back to a new
                    // empty list so the record always holds non-null lists.
                    ArrayList tags = (ArrayList) tagsById.get(cursor.getString(0));
                    if (tags == null) {
                        tags = new ArrayList();
                    }
                    ArrayList progress = (ArrayList) progressById.get(cursor.getString(0));
                    if (progress == null) {
                        progress = new ArrayList();
                    }
                    arrayList.add(new WorkRecord(id, state, output, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, progress));
                }
                // o() is called only after every row has been converted; an exception before this
                // point skips it, while k() in the outer finally still runs.
                workDatabase.o();
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            workDatabase.k();
        }
        WorkRecords.COMPANION.getClass();
        // The capacity hint comes from the record list's size, with 10 used as the default.
        ArrayList workStatuses = new ArrayList(CollectionSizes.sizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            WorkRecord workRecord = (WorkRecord) it.next();
            ArrayList progressList = workRecord.progress;
            // Only the first progress entry is kept; an empty list yields WorkData.EMPTY.
            WorkData progress = !progressList.isEmpty() ? (WorkData) progressList.get(0) : WorkData.EMPTY;
            UUID uuid = UUID.fromString(workRecord.id);
            NullChecks.checkValue(uuid, "fromString(id)");
            HashSet tags = new HashSet(workRecord.tags);
            NullChecks.checkValue(progress, "progress");
            long intervalDuration = workRecord.intervalDuration;
            // A zero interval means one-time work and leaves periodicity null. Otherwise the
            // interval and flex durations form the Periodicity.
            Periodicity periodicity = intervalDuration != 0 ? new Periodicity(intervalDuration, workRecord.flexDuration) : null;
            int runAttemptCount = workRecord.runAttemptCount;
            long initialDelay = workRecord.initialDelay;
            int state = workRecord.state;
            long nextRunTime;
            // A next run time is computed only for state 1; every other state reports
            // Long.MAX_VALUE.
            if (state == 1) {
                RecordsCompanion companion = WorkRecords.COMPANION;
                // Inside this branch the first argument reduces to runAttemptCount > 0, which
                // marks whether backoff applies. Periodic scheduling is flagged by a nonzero
                // interval.
                nextRunTime = RunTimes.nextRunTime(state == 1 && runAttemptCount > 0, runAttemptCount, workRecord.backoffPolicy, workRecord.backoffDelayDuration, workRecord.lastEnqueueTime, workRecord.periodCount, intervalDuration != 0, initialDelay, workRecord.flexDuration, intervalDuration, workRecord.nextScheduleTimeOverride);
            } else {
                nextRunTime = Long.MAX_VALUE;
            }
            WorkConstraints constraints = workRecord.constraints;
            WorkData output = workRecord.output;
            int stopReason = workRecord.stopReason;
            int recordState = workRecord.state;
            int generation = workRecord.generation;
            workStatuses.add(new WorkStatus(uuid, recordState, tags, output, progress, runAttemptCount, generation, constraints, initialDelay, periodicity, nextRunTime, stopReason));
        }
        // The list holds one WorkStatus per matching work spec, in cursor order, and is empty when
        // nothing matches the tag.
        return workStatuses;
    }
}
