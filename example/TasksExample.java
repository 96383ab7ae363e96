/*
 * Runs one BackgroundTask case after another, mostly through bt, which builds the task from three
 * values and a case code and runs it on this thread. After each case it prints the value the case
 * handed to its callback or the state it left behind. Case 12 is set up through fields on a
 * no-argument task instead. Case 14 uses a four-argument constructor that takes a view, a listener
 * and an animator.
 */
package example;

import android.content.*;
import android.os.*;
import app.task.*;
import java.util.*;

// BackgroundTask cases 0, 1, 11-17.
public class TasksExample {
    static void bt(Object p, Object s, Object t, int i) { new BackgroundTask(p, s, t, i, true).run(); }

    public static void run(Context x, java.io.PrintStream o) throws Exception {
        bt(new collector.ListCollector((l, s) -> o.println("case 0 a -> " + l + "," + s)), new ArrayList<>(List.of("a")), new ListSource("s"), 0);
        var g = new plugin.Registry();
        bt(new plugin.Registration("r"), (channel.ResultHandler) v -> o.println("case 1 r -> " + g.registrations.size() + "," + v), g, 1);
        var t = new reporting.ReportTransport();
        bt(new reports.Report("r1", ""), new async.CompletionSource(), new reporting.ReportQueue(t, 600, 2), 11);
        o.println("case 11 r1 -> " + t.received.size());
        var d = new BackgroundTask();
        // The no-argument constructor leaves primary, secondary and tertiary to be set here: a
        // call returning 42, its callback, and a Handler on the main looper.
        d.primary = (deferred.DeferredCall) () -> 42; d.secondary = (deferred.DeferredCallback) r -> o.println("case 12 -> " + r);
        d.tertiary = new Handler(x.getMainLooper()); d.run();
        // Idling the main looper runs whatever was posted to it, so case 12's line prints here
        // rather than later.
        org.robolectric.Shadows.shadowOf(x.getMainLooper()).idle();
        // The temp file holds JSON with an unquoted key, and its path string is the case's first
        // value.
        var f = java.nio.file.Files.writeString(java.nio.file.Files.createTempFile(null, null), "{k:1}");
        bt(f.toString(), (config.ConfigTarget) (j, c) -> o.println("case 13 -> " + j), x, 13);
        var a = android.animation.ValueAnimator.ofInt(0, 1);
        new BackgroundTask(new android.view.View(x), null, v -> {}, a).run();
        // The animator's state is read after run to show whether the case started it.
        o.println("case 14 animator started: " + a.isStarted());
        bt(x, new messaging.MessageEnvelope(new Intent().putExtra("message_id", "m1")), new java.util.concurrent.CountDownLatch(1), 15);
        o.println("case 15 m1 -> " + messaging.MessengerClient.getInstance(x).peer.received.get(0).data);
        bt(new Intent().putExtra("KEY_NETWORK_STATE_PROXY_ENABLED", true), x, new BroadcastReceiver.PendingResult(0, null, null, 0, false, false, null, 0, 0), 16);
        // Reads back the enabled setting that the package manager, kept by Robolectric, now holds
        // for the proxy component.
        o.println("case 16 network proxy enabled: " + x.getPackageManager().getComponentEnabledSetting(new ComponentName(x, "androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy")));
        var s = new browser.BrowserService();
        var c = new browser.ConnectionRecord(new browser.BrowserClient());
        c.subscriptions.put("p", List.of(new pairs.ValuePair(null, null)));
        // The connection is stored under a fresh Binder token, with one subscription under the id
        // "p" whose pair holds two nulls.
        s.connections.put(new Binder(), c);
        bt("p", null, new media.ServiceHolder(s), 17);
        // Prints what the client received once case 17 ran for id "p".
        o.println("case 17 p -> " + c.client.received);
    }
}
