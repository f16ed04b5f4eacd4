// Stand-in for the crash reporter's Settings (library internals merged into first-commit code; no app job runs through it).
package settings;

public class Settings {
}
