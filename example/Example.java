/*
 * Runs every example area in turn with Robolectric's application as the context and prints a
 * header before each. All areas share one process, so static state one area leaves behind, such as
 * A_2.F, is still set when the next area starts.
 */
package example;

import android.content.Context;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The example: Robolectric is the Android host; each area prints its jobs' input and result. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        PrintStream out = System.out;
        out.println("== plugin"); PluginExample.run(ctx, out);
        out.println("== work"); WorkExample.run(ctx, out);
        out.println("== enqueue"); EnqueueExample.run(ctx, out);
        out.println("== transfer"); TransferExample.run(ctx, out);
        out.println("== measurement"); MeasurementExample.run(ctx, out);
        out.println("== tasks"); TasksExample.run(ctx, out);
    }
}
