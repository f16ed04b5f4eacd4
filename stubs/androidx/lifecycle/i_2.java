// Stand-in for the lifecycle library's Lifecycle.Event (library internals merged into first-commit code; no app job runs through it).
package androidx.lifecycle;

public enum i_2 {
    ON_PAUSE,
    ON_STOP
}
