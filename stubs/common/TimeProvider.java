// Stand-in for the crash reporter's CurrentTimeProvider (library internals merged into first-commit code; no app job runs through it).
package common;

public class TimeProvider {
}
