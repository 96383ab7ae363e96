/*
 * Keeps notifications in step with tasks. g registers a task when it is enqueued and can show its
 * running content; e and i report a task's end or change of state; post does the actual notify or
 * cancel. Grouped tasks share one notification whose subtext counts done over total, kept in the
 * Group stored in b under the group id, and the group is dropped when its last task leaves. i is a
 * suspend function in continuation form that holds mutex L while posting, the same lock
 * TaskStore.r takes.
 */
package app.download.worker;

import android.app.*;
import android.content.Context;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

// Task and group notifications: id = taskId.hashCode() (a group: groupNotificationId.hashCode()).
public final class Notifications {
    public static final Notifications INSTANCE = new Notifications();
    /**
     * Maps group id to group; an entry lives from the first task registered in it until its last
     * task leaves.
     */
    public static final Map<String, Group> b = new ConcurrentHashMap<>();
    public static final Mutex L = MutexKt.Mutex(false);

    public static final class Group {
        public final NotificationConfig b;
        final Map<String, Task> tasks = new ConcurrentHashMap<>();
        /**
         * Counts tasks that left other than by cancel; together with tasks.size() it forms the
         * done/total subtext.
         */
        int done;
        /**
         * A group keeps the config of the task that created it.
         */
        Group(NotificationConfig b) { this.b = b; }
        public Iterable<Task> c() { return tasks.values(); }
    }

    static NotificationConfig config(String json) { return TaskKt.jsonFormat.decodeFromString(NotificationConfig.Companion.serializer(), json); }

    // Registers an enqueued task (joining its group); show posts the running content.
    public static void g(EnqueueItem item, boolean show) {
        // A task enqueued without a config gets no notification and joins no group.
        if (item.notificationConfig == null) return;
        NotificationConfig cfg = config(item.notificationConfig);
        String gid = cfg.getGroupNotificationId();
        // computeIfAbsent lets a group's first task create it; later tasks only join, and a
        // repeated task id replaces its earlier entry.
        if (!gid.isEmpty()) b.computeIfAbsent(gid, k -> new Group(cfg)).tasks.put(item.task.taskId, item.task);
        // A grouped task posts under the group id's hash with that group's count. For example, a
        // third task joining a group with none done shows 0/3.
        if (show) post(item.context, (gid.isEmpty() ? item.task.taskId : gid).hashCode(), cfg.getRunning(), gid.isEmpty() ? null : b.get(gid));
    }

    // Takes a task that ended with status (a TaskStatus ordinal) out of its group.
    public static void e(Context context, String taskJson, String groupJson, int status) {
        // Only the canceled ordinal keeps the task out of the done count; any other ending status
        // counts as done.
        finish(context, TaskKt.jsonFormat.decodeFromString(Task.Companion.serializer(), taskJson), config(groupJson), status == TaskStatus.canceled.ordinal());
    }

    static void finish(Context context, Task task, NotificationConfig cfg, boolean canceled) {
        String gid = cfg.getGroupNotificationId();
        Group g = b.get(gid);
        // If the group is gone or the task isn't in it, nothing changes, so finishing the same
        // task twice counts it once.
        if (g == null || g.tasks.remove(task.taskId) == null) return;
        if (!canceled) g.done++;
        // b.remove runs only once the group is empty, and only the first such call finds the
        // entry, so last is true once per group.
        boolean last = g.tasks.isEmpty() && b.remove(gid) != null;
        // If not last, the running content shows again with the new count. If last, the complete
        // content shows if any task finished, and otherwise null removes the notification. For
        // example, two tasks both canceled end with done 0 and no notification.
        post(context, gid.hashCode(), !last ? cfg.getRunning() : g.done > 0 ? cfg.getComplete() : null, g);
    }

    // Shows content under id (with a group's done/total), or removes the notification when content is null.
    static void post(Context context, int id, NotificationConfig.Content content, Group g) {
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        if (content == null) { nm.cancel(id); return; }
        Notification.Builder nb;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From SDK 26 a channel is required; creating the same channel id on every post
            // doesn't add a new channel.
            nm.createNotificationChannel(new NotificationChannel("bgd", "Downloads", NotificationManager.IMPORTANCE_LOW));
            nb = new Notification.Builder(context, "bgd");
        } else nb = new Notification.Builder(context);
        nm.notify(id, nb.setSmallIcon(app.downloader.R.drawable.bgd_icon)
                .setContentTitle(content.getTitle()).setContentText(content.getBody())
                .setSubText(g == null ? null : g.done + "/" + (g.done + g.tasks.size())).build());
    }

    // i(Task task, Context context, TaskRunState state, cont): the task's notification for state, under lock L.
    public final Object i(Object task, Object context, Object state, Continuation cont) {
        TaskStatusContinuation c;
        // A continuation of this class with the top bit of label set is a resumption: the bit is
        // cleared and the saved fields reused.
        if (cont instanceof TaskStatusContinuation && (((TaskStatusContinuation) cont).label & Integer.MIN_VALUE) != 0) {
            c = (TaskStatusContinuation) cont;
            c.label -= Integer.MIN_VALUE;
        } else c = new TaskStatusContinuation(this, cont);
        switch (c.label) {
            case 0:
                String json = A_2.Q.get(((Task) task).taskId);
                // A task with no config returns at once, before taking the lock.
                if (json == null) return Unit.INSTANCE;
                c.L$0 = task;
                c.L$1 = context;
                c.L$2 = json;
                c.L$3 = (TaskRunState) state;
                c.L$4 = new Ref.IntRef();
                // An ungrouped task posts under its task id's hash, the same id g uses.
                c.L$4.element = ((Task) task).taskId.hashCode();
                c.L$5 = new Ref.ObjectRef();
                c.L$5.element = config(json);
                // True for every state other than running and paused, that is, the states that end
                // the task's place in its group.
                c.Z$0 = state != TaskRunState.running && state != TaskRunState.paused;
                c.L$6 = L;
                // label 1 is set before locking so that a resumed call enters case 1 and goes on
                // to post.
                c.label = 1;
                Object r = L.lock(null, c);
                if (r == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) return r;
                break;
            case 1:
                ResultKt.throwOnFailure(c.result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        try {
            NotificationConfig cfg = (NotificationConfig) c.L$5.element;
            TaskRunState s = c.L$3;
            // Ungrouped tasks show content for running, complete, error and paused. Any other
            // state, canceled included, maps to null and removes the notification.
            if (!cfg.getGroupNotificationId().isEmpty()) {
                // Running and paused leave a group's notification as it is; only an ending state
                // updates it.
                if (c.Z$0) finish((Context) c.L$1, (Task) c.L$0, cfg, s == TaskRunState.canceled);
            } else post((Context) c.L$1, c.L$4.element, s == TaskRunState.running ? cfg.getRunning() : s == TaskRunState.complete
                    ? cfg.getComplete() : s == TaskRunState.error ? cfg.getError() : s == TaskRunState.paused ? cfg.getPaused() : null, null);
        } finally {
            // Unlocking in finally keeps a failing post from leaving L held.
            c.L$6.unlock(null);
        }
        return Unit.INSTANCE;
    }
}
