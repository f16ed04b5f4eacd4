// Stand-in for the appcompat AppCompatDialog (library internals merged into first-commit code; no app job runs through it).
package app.alert;

public class DialogHost {
    public Delegate getDelegate() {
        return null;
    }

    public interface Delegate {
        void requestFeature(int feature);
    }
}
