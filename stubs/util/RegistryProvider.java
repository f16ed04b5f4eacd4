// Stand-in for the fragment library's FragmentStore (library internals merged into first-commit code; no app job runs through it).
package util;

public class RegistryProvider {
    public Object findByWho(String who) {
        // Always null, unlike FragmentStore's lookup.
        return null;
    }
}
