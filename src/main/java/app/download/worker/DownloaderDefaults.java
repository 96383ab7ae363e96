package app.download.worker;

public abstract class DownloaderDefaults {
    public static final t3.j_2 client = new t3.j_2(6);
    public static final a7.d_2 scope = a7.e_2.a();
    /**
     * proxy is mutable and shared by all users. client and scope are created once, when the class
     * loads.
     */
    public static g6.p_2 proxy;
}
