package app.platform.info;

import B0.BuildInfo;

public final class SdkVersionProvider {
    public static final SdkVersionProvider INSTANCE = new SdkVersionProvider();

    /**
     * Returns whatever BuildInfo.b() reports, unchanged. The single INSTANCE holds no state.
     */
    public final int sdkVersion() {
        return BuildInfo.b();
    }
}
