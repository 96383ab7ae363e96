package app.platform.info;

import B0.n_2;

public final class SdkVersionProvider {
    public static final SdkVersionProvider INSTANCE = new SdkVersionProvider();

    /**
     * Returns whatever n_2.b() reports, unchanged. The single INSTANCE holds no state.
     */
    public final int sdkVersion() {
        return n_2.b();
    }
}
