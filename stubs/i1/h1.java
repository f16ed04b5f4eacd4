// Stand-in for the Firebase measurement upload service (library internals merged into first-commit code; no app job runs through it).
package i1;

import java.util.ArrayList;

public class h1 {
    public ArrayList x;
    public ArrayList y;
    public Prefs i;
    public l_2 c;
    public P_2 b_2;
    public long z;
    public long o;
    public boolean t;

    public Checker c() {
        return null;
    }

    public void e() {
    }

    public Object a() {
        return null;
    }

    public void D() {
    }

    public L_2 h() {
        return null;
    }

    public boolean F() {
        return false;
    }

    public void u() {
    }

    public void B() {
    }

    public static void I(Object component) {
    }

    public interface Checker {
        void l();
    }

    public static class Prefs {
        public T_2 g;
        public T_2 h;
        public T_2 i;
    }
}
