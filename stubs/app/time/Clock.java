// Stand-in for the transport library's uptime clock (library internals merged into first-commit code; no app job runs through it).
package app.time;

public class Clock {
}
