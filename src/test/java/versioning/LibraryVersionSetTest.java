/*
 * Checks that describe renders each LibraryVersion as name/version, joined by single spaces. The
 * fixed entries come first, in LinkedHashSet insertion order, followed by whatever the store's
 * target set holds at call time.
 */
package versioning;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class LibraryVersionSetTest {
    @Test
    public void describeJoinsTheFixedSetWithWhatIsRegistered() {
        Set<LibraryVersion> fixed = new LinkedHashSet<>();
        fixed.add(new LibraryVersion("fire-core", "20.1.0"));
        fixed.add(new LibraryVersion("fire-android", "35"));
        Dispatcher store = new Dispatcher(0);
        LibraryVersionSet versions = new LibraryVersionSet(fixed, store);
        assertEquals("fire-core/20.1.0 fire-android/35", versions.describe());

        ((HashSet) store.target).add(new LibraryVersion("kotlin", KotlinVersionProvider.getKotlinVersion()));
        assertEquals("fire-core/20.1.0 fire-android/35 kotlin/1.7.10", versions.describe());
    }
}
