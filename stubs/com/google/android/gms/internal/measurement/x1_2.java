// Stand-in for the library's converter/helper class: stored work codes, trigger blobs, done tasks, config apply.
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.net.Uri;
import async.PendingTask;
import config.ConfigTarget;
import java.io.*;
import java.util.LinkedHashSet;
import java.util.Set;
import org.json.JSONObject;
import work.WorkConstraints.Trigger;

public final class x1_2 {
    // Stored codes are one less: state 1..6, backoff policy 1..2, network type 1..6.
    public static int K(int v) { return code(v, 5); }

    public static int H(int v) { return code(v, 1); }

    public static int I(int v) { return code(v, 5); }

    private static int code(int v, int max) {
        if (v < 0 || v > max) throw new IllegalArgumentException("Unknown code " + v);
        return v + 1;
    }

    // Triggers blob: an int count, then per trigger its uri (UTF) and descendants flag.
    public static LinkedHashSet<Trigger> k(byte[] b) {
        LinkedHashSet<Trigger> set = new LinkedHashSet<>();
        if (b == null || b.length == 0) return set;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(b))) {
            for (int n = in.readInt(); n > 0; n--) set.add(new Trigger(Uri.parse(in.readUTF()), in.readBoolean()));
        } catch (IOException ignored) {
            // keeps what was read
        }
        return set;
    }

    public static byte[] triggerBytes(Set<?> triggers) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (triggers.isEmpty()) return bytes.toByteArray();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeInt(triggers.size());
            for (Object o : triggers) {
                out.writeUTF(((Trigger) o).uri.toString());
                out.writeBoolean(((Trigger) o).descendants);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static PendingTask w(Object result) {
        PendingTask t = new PendingTask();
        t.setResult(result);
        return t;
    }

    public static void x(JSONObject json, ConfigTarget target, Context ctx) { target.apply(json, ctx); }
}
