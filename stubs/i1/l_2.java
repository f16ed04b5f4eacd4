// Stand-in for the Firebase measurement database store (library internals merged into first-commit code; no app job runs through it).
package i1;

import android.database.sqlite.SQLiteDatabase;
import java.util.ArrayList;

public class l_2 extends n0_2 {
    public void P() {
    }

    public void Q() {
    }

    public void R(ArrayList rowIds) {
    }

    public void l() {
    }

    public void m() {
    }

    public void q() {
    }

    public SQLiteDatabase D() {
        return null;
    }
}
