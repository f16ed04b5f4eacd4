// Stand-in for a play-services data type used as a constructor parameter (library internals merged into first-commit code; no app job runs through it).
package app.measurement.task;

public class DataBundle {
}
