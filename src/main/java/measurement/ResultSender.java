/*
 * Delivers a string result to a caller's L_2 listener. When delivery fails with RemoteException it
 * logs the error to the error channel instead of throwing.
 */
package measurement;

import android.os.Bundle;
import android.os.RemoteException;
import com.google.android.gms.internal.measurement.L_2;

/** Hands a result to the caller's listener as a Bundle under "r". */
public final class ResultSender extends MeasurementApp.Part {
    private final MeasurementLog log;

    ResultSender(MeasurementLog log) { this.log = log; }

    public void sendString(String value, L_2 listener) {
        Bundle result = new Bundle();
        result.putString("r", value);
        try {
            listener.a(result);
        } catch (RemoteException e) {
            log.error.logValue(e, "Failed to return the result");
        }
    }
}
