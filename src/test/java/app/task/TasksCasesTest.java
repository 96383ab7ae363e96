/*
 * Robolectric tests for BackgroundTask, a Runnable whose constructor overload and trailing int
 * case number choose what it does. Each test builds the collaborators for one case, runs the task
 * synchronously on the test thread and then inspects what those collaborators recorded. The shared
 * got list collects callback arguments in the order they were called. Cases that post to the main
 * looper deliver nothing until the test idles the looper.
 */
package app.task;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.*;
import android.content.pm.PackageManager;
import android.os.*;
import android.util.Log;
import android.view.View;
import androidx.work.impl.background.systemalarm.*;
import async.CompletionSource;
import browser.*;
import collector.ListCollector;
import config.ConfigTarget;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.*;
import logging.ErrorLog;
import media.ServiceHolder;
import messaging.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import pairs.ValuePair;
import plugin.*;
import reporting.*;
import reports.Report;
import viewsupport.AnimationSpec;

@RunWith(RobolectricTestRunner.class)
public class TasksCasesTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();

    @Test public void case0AppendsAndSubmits() {
        // The callback records the items and the state in that order, so got holds exactly two
        // entries per submission.
        ListCollector c = new ListCollector((items, state) -> { got.add(items); got.add(state); });
        c.pending.add("a");
        // Case 0 appends the new items to what the collector already had pending and submits once.
        // Here pending a plus b, c gives [a, b, c], submitted with the source's state s.
        new BackgroundTask(c, new ArrayList<>(List.of("b", "c")), new ListSource("s"), 0, true).run();
        assertEquals(List.of(List.of("a", "b", "c"), "s"), got);
    }

    @Test public void case1RegistersThenAnswersOutsideTheLock() {
        Registry r = new Registry();
        Registration g = new Registration("x");
        // The handler records its value and whether Registry.LOCK is held. [null, false] shows
        // that case 1 stores the registration and then answers with null only after releasing the
        // lock.
        new BackgroundTask(r, g, (channel.ResultHandler) v -> { got.add(v); got.add(Thread.holdsLock(Registry.LOCK)); }, 1).run();
        assertEquals(List.of(g), r.registrations);
        assertEquals(Arrays.asList(null, false), got);
    }

    @Test public void case11SendsResetsAndWaits() {
        // Debug logging is enabled for this tag so the delay message is kept where the assertion
        // below reads it.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        ReportTransport t = new ReportTransport();
        ReportQueue q = new ReportQueue(t, 600, 2);
        q.state.pendingCount.set(3);
        Report r = new Report("r1", "boom");
        CompletionSource s = new CompletionSource();
        long t0 = System.nanoTime();
        // Case 11 blocks for the logged 0.10 s before sending, which the check of at least
        // 100,000,000 ns confirms. It then sends the report, completes the source with that same
        // report and resets the pending count from 3 to 0.
        new BackgroundTask(q, r, s, 11).run();
        assertTrue(System.nanoTime() - t0 >= 100_000_000L);
        assertEquals(List.of(r), t.received);
        assertSame(r, s.task.getResult());
        assertEquals(0, q.state.pendingCount.get());
        assertEquals("Delay for: 0.10 s for report: r1", ShadowLog.getLogsForTag("FirebaseCrashlytics").get(0).msg);
    }

    @Test public void case12DeliversOnHandlerNullAfterException() {
        Handler h = new Handler(Looper.getMainLooper());
        // The first call returns v and the second throws. The expected results are v and then
        // null, so an exception is delivered as a null result rather than propagated.
        for (deferred.DeferredCall call : new deferred.DeferredCall[] {() -> "v", () -> { throw new Exception(); }}) {
            BackgroundTask b = new BackgroundTask();
            b.primary = call; b.secondary = (deferred.DeferredCallback) got::add; b.tertiary = h;
            b.run();
        }
        // Case 12 only posts to the handler, so nothing arrives until the main looper is idled.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("v", null), got);
    }

    @Test public void case13AppliesFileOrLogsError() throws Exception {
        File f = File.createTempFile("cfg", ".json");
        // The JSON is spread over lines, and the target must receive the compact form {"a":1}
        // along with the context.
        Files.writeString(f.toPath(), "{\"a\":\n 1}\n");
        ConfigTarget target = (json, c) -> { got.add(json.toString()); got.add(c); };
        new BackgroundTask(f.getPath(), target, ctx, 13, true).run();
        f.delete();
        // After the file is deleted, case 13 never calls the target, so got keeps only the two
        // entries from the first run. It logs an error that names the file instead.
        new BackgroundTask(f.getPath(), target, ctx, 13, true).run();
        assertEquals(List.of("{\"a\":1}", ctx), got);
        assertTrue(ShadowLog.getLogsForTag(ErrorLog.TAG).get(0).msg.contains(f.getName()));
    }

    @Test public void case14StartsAnimatorWithListenerAttached() {
        View v = new View(ctx);
        ValueAnimator a = ValueAnimator.ofFloat(0, 1);
        // Case 14 starts the given animator and attaches the listener to the view's animations.
        // Running the main looper 200 ms past a 100 ms alpha animation lets the listener fire, and
        // its first argument is the view itself.
        new BackgroundTask(v, new AnimationSpec(), (records.UpdateListener) got::add, a).run();
        assertTrue(a.isStarted());
        v.animate().alpha(0).setDuration(100).start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(got.isEmpty());
        assertSame(v, got.get(0));
    }

    @Test public void case15SendsOneRequestWithIdAndCountsDown() throws Exception {
        MessengerClient client = MessengerClient.getInstance(ctx);
        int id = client.nextId, n = client.peer.received.size();
        CountDownLatch latch = new CountDownLatch(1);
        // With an empty message_id, case 15 counts the latch down at once and sends nothing. The
        // other constructor order below reaches the same case.
        new BackgroundTask(ctx, new MessageEnvelope(new Intent().putExtra("message_id", "")), latch, 15, true).run();
        assertEquals(0, latch.getCount());
        latch = new CountDownLatch(1);
        Intent i = new Intent().putExtra("message_id", "m1").putExtra("google.product_id", 7);
        new BackgroundTask(latch, ctx, new MessageEnvelope(i), 15).run();
        // Here the count-down can come later, so the test waits on the latch instead of checking
        // its count.
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(n + 1, client.peer.received.size());
        MessageRequest m = client.peer.received.get(n);
        // The request uses the client's nextId from before the call, and nextId then advances by
        // one. The request carries what 2 and kind 0.
        assertEquals(List.of(id, 2, 0, id + 1), List.of(m.id, m.what, m.kind, client.nextId));
        // message_id is sent under the google.message_id key, the product id is copied, and
        // supports_message_handled is set to true.
        assertEquals("m1", m.data.getString("google.message_id"));
        assertEquals(7, m.data.getInt("google.product_id"));
        assertTrue(m.data.getBoolean("supports_message_handled"));
    }

    @Test public void case16SetsReceiversAndFinishes() throws Exception {
        BroadcastReceiver.PendingResult pr = new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0);
        Intent i = new Intent().putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true)
                .putExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false).putExtra("KEY_NETWORK_STATE_PROXY_ENABLED", true);
        // The storage flag is absent from the intent, so case 16 treats it as false.
        new BackgroundTask(i, ctx, pr, 16, true).run();
        List<Integer> states = new ArrayList<>();
        for (Class<?> c : List.of(ConstraintProxy$BatteryNotLowProxy.class, ConstraintProxy$BatteryChargingProxy.class,
                ConstraintProxy$StorageNotLowProxy.class, ConstraintProxy$NetworkStateProxy.class)) {
            ComponentName cn = new ComponentName(ctx, c);
            states.add(ctx.getPackageManager().getComponentEnabledSetting(cn));
            // getReceiverInfo with MATCH_DISABLED_COMPONENTS finds each receiver even when it is
            // disabled, so this checks that all four are declared.
            assertEquals(c.getName(), ctx.getPackageManager().getReceiverInfo(cn, PackageManager.MATCH_DISABLED_COMPONENTS).name);
        }
        // 1 and 2 are PackageManager's COMPONENT_ENABLED_STATE_ENABLED and DISABLED. So
        // battery-not-low and network are switched on, and charging and storage are switched off.
        assertEquals(List.of(1, 2, 2, 1), states);
        // Case 16 must finish the pending result, which completes the broadcast's future.
        assertTrue(Shadow.<ShadowBroadcastPendingResult>extract(pr).getFuture().isDone());
    }

    /**
     * Builds browse options holding a page index and a page size under the media browser extras.
     */
    static Bundle page(int p, int size) {
        Bundle b = new Bundle();
        b.putInt("android.media.browse.extra.PAGE", p);
        b.putInt("android.media.browse.extra.PAGE_SIZE", size);
        return b;
    }

    @Test public void case17ReloadsOnlyOverlappingSubscriptions() {
        BrowserService s = new BrowserService();
        List<String> kids = new ArrayList<>();
        for (int k = 0; k < 10; k++) kids.add("c" + k);
        s.children.put("p", kids);
        ConnectionRecord c1 = new ConnectionRecord(new BrowserClient()), c2 = new ConnectionRecord(new BrowserClient());
        c1.subscriptions.put("p", List.of(new ValuePair(null, page(0, 4)), new ValuePair(null, page(0, 5)),
                new ValuePair(null, page(2, 4)), new ValuePair(null, null)));
        c2.subscriptions.put("q", List.of(new ValuePair(null, null)));
        s.connections.put(new Binder(), c1);
        s.connections.put(new Binder(), c2);
        // Page (1, 4) covers children 4 to 7. Of c1's subscriptions, (0, 4) covers 0 to 3 and is
        // skipped. (0, 5) covers 0 to 4, overlaps at child 4, and is reloaded with c0 to c4. (2,
        // 4) covers 8 to 11 and is skipped. The null options cover every child and get the full
        // list.
        new BackgroundTask(new ServiceHolder(s), "p", page(1, 4), 17).run();
        assertEquals(List.of("p[c0, c1, c2, c3, c4]", "p" + kids), c1.client.received);
        // c2 subscribes only to q, so a change to p sends it nothing.
        assertTrue(c2.client.received.isEmpty());
    }
}
