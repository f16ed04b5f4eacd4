/*
 * Builds a space-separated list of name/version entries from a set fixed at construction. Each
 * describe call appends the entries then held in a Dispatcher's HashSet.
 */
package versioning;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionSet {
    public final Dispatcher store;
    public final String versionString;

    public LibraryVersionSet(Set<LibraryVersion> set, Dispatcher dispatcher) {
        // The given set is joined once here, so later changes to it do not show in versionString.
        this.versionString = joinVersions(set);
        this.store = dispatcher;
    }

    // Joins the entries as "name/version", separated by spaces.
    public static String joinVersions(Set set) {
        StringBuilder sb = new StringBuilder();
        Iterator it = set.iterator();
        // Order follows the set's iterator; e.g. {a/1, b/2} may give "a/1 b/2", and an empty set
        // gives "".
        while (it.hasNext()) {
            LibraryVersion libraryVersion = (LibraryVersion) it.next();
            sb.append(libraryVersion.libraryName);
            sb.append('/');
            sb.append(libraryVersion.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    public final String describe() {
        Dispatcher registry = this.store;
        Set registered;
        // Locks on the registry set itself while its contents are copied.
        synchronized ((HashSet) registry.target) {
            registered = new HashSet((HashSet) registry.target);
        }
        // With no registered entries the fixed string is returned alone; otherwise the set is
        // copied again under the lock, and that second copy is what gets joined.
        if (registered.isEmpty()) {
            return this.versionString;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.versionString);
        sb.append(' ');
        Set current;
        synchronized ((HashSet) registry.target) {
            current = new HashSet((HashSet) registry.target);
        }
        sb.append(joinVersions(current));
        return sb.toString();
    }
}
