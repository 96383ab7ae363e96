package app.platform.info;

import B0.n_2;

public final class SdkLevelProvider {
    public static final SdkLevelProvider INSTANCE = new SdkLevelProvider();

    /**
     * Returns n_2.x() unchanged. The shared INSTANCE keeps no state of its own.
     */
    public final int sdkLevel() {
        return n_2.x();
    }
}
