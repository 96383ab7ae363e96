/*
 * Hello is a worker that answers with "hello " plus its name input. req builds a request tagged
 * with the given tag, using it as the name and passing the delay into the builder. st prints the
 * first record for a tag, and until polls that record. run waits for a short-delay request to
 * finish, then runs case 18 on the processor for a request delayed one hour. Finally it cancels a
 * third request by tag through CancelByTag handed to the runtime's d.
 */
package example;

import android.content.Context;
import app.task.BackgroundTask;
import java.util.Map;
import work.*;
import workexec.*;

// The work scheduler: enqueue, delay, cancel by tag, case 18 and 19.
public class WorkExample {
    public static class Hello extends Worker {
        public Hello(Context c, WorkerParameters p) { super(c, p); }
        @Override public WorkData doWork() { return new WorkData(Map.of("greeting", "hello " + getInputData().getString("name"))); }
    }

    static WorkRequest req(String tag, long delay) {
        var b = new y2.WorkRequestBuilder(Hello.class);
        b.A.e = new WorkData(Map.of("name", tag));
        b.A.g = delay;
        b.B.add(tag);
        return b.w();
    }

    static String st(WorkRuntime rt, String tag) throws Exception {
        var l = rt.getWorkInfosByTag(tag).get();
        // Only the first record for the tag is shown; an empty list prints [].
        return l.isEmpty() ? "[]" : "state " + l.get(0).b + " " + l.get(0).tags + " " + l.get(0).output.getKeyValueMap();
    }

    static void until(WorkRuntime rt, String tag) throws Exception {
        // Polls at most 300 times, 10 ms apart (about three seconds), for b to become 3, and
        // carries on either way. get(0) throws if no record has the tag.
        for (int i = 0; i < 300 && rt.getWorkInfosByTag(tag).get().get(0).b != 3; i++) Thread.sleep(10);
    }

    public static void run(Context x, java.io.PrintStream o) throws Exception {
        var rt = WorkRuntime.d(x);
        o.println("enqueue world, 300 ms delay -> " + rt.a(req("world", 300)).getResult().get());
        o.println("world -> " + st(rt, "world"));
        until(rt, "world");
        o.println("world, later -> " + st(rt, "world"));
        var r = req("moon", 3_600_000);
        rt.a(r).getResult().get();
        // Case 18 gets the processor and a token for the request's id while the hour-long delay is
        // still pending.
        new BackgroundTask(rt.processor, new StartToken(r.id.toString()), new StartExtras()).run();
        until(rt, "moon");
        o.println("moon (1 h delay), case 18 -> " + st(rt, "moon"));
        rt.a(req("mars", 3_600_000)).getResult().get();
        var c = new z2.CancelByTag(rt, "mars", 1);
        rt.d.d(c);
        // Waits for the cancel's own result before the tag's state is read.
        c.y.getResult().get();
        o.println("cancel tag mars -> " + st(rt, "mars"));
        o.println("null tag -> " + st(rt, null));
    }
}
