/*
 * t reads the whole task map from prefs and u writes it back whole, both through MAP in
 * jsonFormat, so a change means reading, editing the returned map and writing. r is a suspend
 * function in continuation form. It reads the task's notification config from A_2.Q, and only when
 * a config exists on SDK 33 or later does it wait for Notifications.L before checking the
 * permission. That is the same mutex Notifications.i holds while posting.
 */
package B3;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import app.download.worker.*;
import java.util.HashMap;
import java.util.Map;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

// The task map kept in prefs, and the permission check for a task.
public final class TaskStore {
    /**
     * The key is fixed when the class loads; EnqueueExample reads it by reflection.
     */
    static final String KEY = "com.bbflight.background_downloader.taskTap.v2".replace("taskTap", "taskMap");
    // The stored task map's JSON form: task id to task.
    public static final KSerializer<Map<String, Task>> MAP = BuiltinSerializersKt.MapSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), Task.Companion.serializer());

    /**
     * Returns a fresh HashMap that is empty when nothing is stored, so callers may edit it without
     * touching prefs until u runs. A stored string that can't be parsed makes decodeFromString
     * throw.
     */
    public static Map<String, Task> t(SharedPreferences prefs) {
        String json = prefs.getString(KEY, null);
        Map<String, Task> map = new HashMap<>();
        if (json != null) map.putAll(TaskKt.jsonFormat.decodeFromString(MAP, json));
        return map;
    }

    public static void u(SharedPreferences prefs, Map<String, Task> map) {
        // apply() updates the in-memory prefs at once and writes to disk in the background, so a t
        // right after sees the new map.
        prefs.edit().putString(KEY, TaskKt.jsonFormat.encodeToString(MAP, map)).apply();
    }

    // r(Context, Task, cont) -> PermissionStatus: a task with a notification config needs POST_NOTIFICATIONS (SDK 33+).
    public static Object r(Object context, Object task, Continuation cont) {
        PermissionRequestContinuation c;
        // A continuation of this class with the top bit of label set is a resumption of this call:
        // the bit is cleared and its saved fields reused. Anything else starts a new frame
        // wrapping cont.
        if (cont instanceof PermissionRequestContinuation && (((PermissionRequestContinuation) cont).label & Integer.MIN_VALUE) != 0) {
            c = (PermissionRequestContinuation) cont;
            c.label -= Integer.MIN_VALUE;
        } else c = new PermissionRequestContinuation(cont);
        switch (c.label) {
            case 0:
                c.L$0 = context;
                c.L$1 = (Task) task;
                c.L$2 = new Ref.ObjectRef();
                // L$2 holds the task's config JSON from A_2.Q, or null when the task has none.
                c.L$2.element = A_2.Q.get(c.L$1.taskId);
                c.L$3 = new Ref.ObjectRef();
                c.L$3.element = PermissionStatus.granted;
                // With no config, or below SDK 33, the result is granted without taking the lock.
                if (c.L$2.element == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return c.L$3.element;
                c.label = 1;
                // label is set to 1 before locking, so if lock suspends, the resumed call enters
                // case 1 and goes on to the check. COROUTINE_SUSPENDED is passed up to the caller.
                Object r = Notifications.L.lock(null, c);
                if (r == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
                break;
            case 1:
                // Rethrows a failed lock wait, such as a cancellation, before anything is checked.
                ResultKt.throwOnFailure(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            if (((Context) c.L$0).checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
                c.L$3.element = PermissionStatus.denied;
        } finally {
            // Unlocking in finally keeps a throwing check from leaving L held.
            Notifications.L.unlock(null);
        }
        return c.L$3.element;
    }
}
