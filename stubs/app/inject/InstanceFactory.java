// Stand-in for the transport library's InstanceFactory (library internals merged into first-commit code; no app job runs through it).
package app.inject;

public class InstanceFactory {
    public Object instance;
}
