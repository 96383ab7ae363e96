/*
 * Robolectric tests that drive WorkRuntime from enqueue to a final state. Each test enqueues an
 * Echo request through enqueue, then reads it back with getWorkInfosByTag through status and await
 * until its state code `b` reaches the expected value. Echo sets static flags when it starts and
 * when it is stopped, and it reports progress. When its input asks for it, Echo spins until
 * stopped, and it echoes its input along with whether it ran on the main looper. Every request
 * carries its own tag and the shared tag "all". Echo's static flags outlive a single test, so the
 * cancel test clears `started` before it enqueues.
 */
package workexec;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import app.task.BackgroundTask;
import futures.SettableResult;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import work.*;
import y2.WorkRequestBuilder;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkRuntimeTest {
    /**
     * The flags are volatile because doWork writes them on a worker thread while the test thread
     * polls them; case18 asserts that this thread is not the main one.
     */
    public static class Echo extends Worker {
        static volatile boolean started, stopped;

        public Echo(Context c, WorkerParameters p) { super(c, p); }

        /**
         * The `"" +` turns a missing or null "in" into the string "null", which is needed because
         * Map.of rejects null values. With block set to true, the loop checks isStopped every 5
         * ms, so only a stop ends this run.
         */
        @Override public WorkData doWork() throws Exception {
            started = true;
            setProgress(new WorkData(Map.of("p", 50)));
            while (getInputData().getBoolean("block", false) && !isStopped()) Thread.sleep(5);
            return new WorkData(Map.of("echo", "" + getInputData().getString("in"), "main", Looper.getMainLooper().isCurrentThread()));
        }

        /**
         * cancelByTagStopsRunningWork polls for this flag to confirm that the running worker was
         * told to stop.
         */
        @Override public void onStopped() { stopped = true; }
    }

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final WorkRuntime rt = WorkRuntime.d(ctx);

    /**
     * The input map goes into b.A.e, the network code into the first WorkConstraints argument, and
     * the delay in ms into b.A.g. Blocking on the enqueue operation's getResult ensures the
     * request is stored before any status read, so status never sees an empty list for a fresh
     * tag.
     */
    private WorkRequest enqueue(String tag, int network, long delay, Map<String, ?> input) throws Exception {
        WorkRequestBuilder b = new WorkRequestBuilder(Echo.class);
        b.A.e = new WorkData(input);
        b.A.j = new WorkConstraints(network, false, false, false, false, -1, -1, Set.of());
        b.A.g = delay;
        b.B.add(tag);
        b.B.add("all");
        WorkRequest r = b.w();
        rt.a(r).getResult().get();
        return r;
    }

    /**
     * Only the first match is returned, and an unknown tag makes get(0) throw. Tests that use
     * status therefore give each request its own tag.
     */
    private WorkStatus status(String tag) throws Exception { return rt.getWorkInfosByTag(tag).get().get(0); }

    /**
     * The loop polls at most 500 times, 10 ms apart, which is about 5 s. A state that never
     * arrives then fails at assertEquals instead of hanging the test.
     */
    private WorkStatus await(String tag, int state) throws Exception {
        for (int i = 0; i < 500 && status(tag).b != state; i++) Thread.sleep(10);
        assertEquals(state, status(tag).b);
        return status(tag);
    }

    /**
     * The one-hour delay keeps the request at state 1 when it is first checked. The test then runs
     * it directly through BackgroundTask, with a StartToken built from the request id.
     */
    @Test public void case18RunsWorkerInBackground() throws Exception {
        long t0 = System.currentTimeMillis();
        WorkRequest r = enqueue("w1", 2, 3_600_000, Map.of("in", "x"));
        WorkStatus s = status("w1");
        assertEquals(1, s.b);
        // For example, with t0 = 1000, a nextRunTime between 3601000 and 3605999 passes, so
        // enqueue may start up to 5 s after t0.
        assertTrue(s.nextRunTime - 3_600_000 - t0 < 5000 && s.nextRunTime - 3_600_000 >= t0);
        new BackgroundTask(rt.processor, new StartToken(r.id.toString()), new StartExtras()).run();
        s = await("w1", 3);
        assertEquals("x", s.output.getString("echo"));
        // A stored false proves doWork ran off the main looper; the default of true would make a
        // missing value fail this check.
        assertFalse(s.output.getBoolean("main", true));
        assertEquals(1, s.runAttemptCount);
    }

    @Test @SuppressWarnings("unchecked") public void case19ListsTaggedWork() throws Exception {
        enqueue("w2", 2, 0, Map.of("in", "y"));
        await("w2", 3);
        // This BackgroundTask constructor runs a tag lookup whose list result is read from
        // `primary` once run returns.
        BackgroundTask task = new BackgroundTask(rt, "w2");
        task.run();
        List<WorkStatus> list = ((SettableResult<List<WorkStatus>>) task.primary).get();
        WorkStatus s = list.get(0);
        assertEquals(1, list.size());
        assertEquals(Set.of("w2", "all"), s.tags);
        assertEquals(2, s.constraints.networkType);
        // The progress that Echo set while running is still reported after the request reaches
        // state 3.
        assertEquals(50, s.progress.getInt("p", 0));
        assertNull(s.periodicity);
        assertEquals(Long.MAX_VALUE, s.nextRunTime);
        // A null tag yields an empty list rather than an exception.
        BackgroundTask none = new BackgroundTask(rt, null);
        none.run();
        assertTrue(((SettableResult<List<WorkStatus>>) none.primary).get().isEmpty());
    }

    /**
     * The 1 s delay still shows state 1 right after enqueue, and the request finishes well within
     * await's 5 s.
     */
    @Test public void waitsForDelayAndUnmeteredNetwork() throws Exception {
        enqueue("delay", 2, 1000, Map.of());
        assertEquals(1, status("delay").b);
        await("delay", 3);
        enqueue("wifi", 3, 0, Map.of());
        // The request under network code 3 must still be at state 1 after 800 ms. It moves only
        // after the shadow ConnectivityManager reports a connected wifi network.
        Thread.sleep(800);
        assertEquals(1, status("wifi").b);
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        await("wifi", 3);
    }

    @Test public void cancelByTagStopsRunningWork() throws Exception {
        Echo.started = false;
        // The first request spins until stopped; the second has an hour's delay, so it is still
        // waiting when the cancel runs.
        enqueue("c", 2, 0, Map.of("block", true));
        enqueue("c", 2, 3_600_000, Map.of());
        for (int i = 0; i < 500 && !Echo.started; i++) Thread.sleep(10);
        z2.CancelByTag cancel = new z2.CancelByTag(rt, "c", 1);
        // CancelByTag runs through rt.d.d, and its operation result must report SUCCESS before the
        // test waits for onStopped.
        rt.d.d(cancel);
        assertSame(p2.OperationState.SUCCESS, cancel.y.getResult().get());
        for (int i = 0; i < 500 && !Echo.stopped; i++) Thread.sleep(10);
        assertTrue(Echo.stopped);
        // Waiting 100 ms after onStopped gives the runtime time to write the final states of both
        // requests before they are checked.
        Thread.sleep(100);
        for (WorkStatus s : rt.getWorkInfosByTag("c").get()) assertEquals(6, s.b);
    }

    @Test public void unknownStoredStateFailsFuture() throws Exception {
        WorkRequest r = enqueue("bad", 2, 3_600_000, Map.of());
        ContentValues v = new ContentValues();
        // Writing 9 into the state column goes straight to the workspec row, bypassing the
        // runtime. Reading it back must fail the future with an IllegalArgumentException as its
        // cause.
        v.put("state", 9);
        rt.database.b().update("workspec", v, "id=?", new String[]{r.id.toString()});
        try {
            rt.getWorkInfosByTag("bad").get();
            fail();
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }
}
