/*
 * Immutable pair of a library name and a version with value equality, so equal pairs collapse into
 * one entry in the hash sets that LibraryVersionSet joins into text.
 */
package versioning;

import util.StringBuilderUtil;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is checked: null throws NullPointerException with the message "Null
        // version".
        if (version != null) {
            this.version = version;
            return;
        }
        throw new NullPointerException("Null version");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LibraryVersion)) {
            return false;
        }
        LibraryVersion other = (LibraryVersion) obj;
        // Two instances are equal only when both the name and the version strings match.
        if (!this.libraryName.equals(other.libraryName) || !this.version.equals(other.version)) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        // Mixes both hashes so that equal pairs give equal codes; 0xf4243 is 1000003 written in
        // hex.
        return ((this.libraryName.hashCode() ^ 0xf4243) * 1000003) ^ this.version.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=").append(this.libraryName).append(", version=");
        return StringBuilderUtil.appendAndBuild(sb, this.version, "}");
    }
}
