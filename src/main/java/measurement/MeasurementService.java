/*
 * The calls a client makes on the measurement service; each one may throw RemoteException.
 */
package measurement;

import android.os.RemoteException;

public interface MeasurementService {
    void updateUploadStatus(AppInfo appInfo, UploadStatus status) throws RemoteException;

    String getAppInstanceId(AppInfo appInfo) throws RemoteException;
}
