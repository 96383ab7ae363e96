package app.platform.info;

import B0.BuildInfo;

public final class SdkLevelProvider {
    public static final SdkLevelProvider INSTANCE = new SdkLevelProvider();

    /**
     * Returns BuildInfo.x() unchanged. The shared INSTANCE keeps no state of its own.
     */
    public final int sdkLevel() {
        return BuildInfo.x();
    }
}
