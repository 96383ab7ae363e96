/*
 * Pairs the caller's app id with its gmpAppId in final fields; uploadQueued passes gmpAppId as
 * null.
 */
package measurement;

/** The identity of the calling app. */
public final class AppInfo {
    public final String appId, gmpAppId;

    public AppInfo(String appId, String gmpAppId) { this.appId = appId; this.gmpAppId = gmpAppId; }
}
