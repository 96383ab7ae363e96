/*
 * Static shared state: one ChannelClient, a Mutex that starts unlocked, and a MethodChannel field
 * that stays null until it is assigned.
 */
package app.download.worker;

import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

public abstract class DownloaderDefaults {
    public static final t3.ChannelClient client = new t3.ChannelClient(6);
    public static final Mutex scope = MutexKt.Mutex(false);
    public static g6.MethodChannel proxy;
}
