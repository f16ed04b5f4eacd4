// Stand-in for the transport library's BackendRegistry (library internals merged into first-commit code; no app job runs through it).
package app.config;

public class LoaderConfig {
}
