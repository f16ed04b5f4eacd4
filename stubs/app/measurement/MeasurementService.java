// Stand-in for the Firebase measurement IMeasurementService (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

import android.os.RemoteException;
import java.util.List;

public class MeasurementService {
    public List getConditionalUserProperties(String origin, String name, AppInfo appInfo) throws RemoteException {
        return null;
    }

    public List getAppConditionalUserProperties(String appId, String origin, String name) throws RemoteException {
        return null;
    }
}
