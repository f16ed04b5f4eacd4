// Stand-in for the crash reporter's FileStore (library internals merged into first-commit code; no app job runs through it).
package persistence;

import java.io.File;

public class FileStore {
    public File filesDir;
}
