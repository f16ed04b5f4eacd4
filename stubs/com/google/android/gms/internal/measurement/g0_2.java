// Stand-in for the play-services AppMeasurement dynamite client (library internals merged into first-commit code; no app job runs through it).
package com.google.android.gms.internal.measurement;

import android.os.RemoteException;
import java.util.ArrayList;

public class g0_2 {
    public ArrayList c;
    public DynamiteService f;

    public void b(S_2 task) {
    }

    public interface DynamiteService {
        void registerOnMeasurementEventListener(c0_2 listener) throws RemoteException;
    }
}
