// Stand-in for the measurement library's service handle (library internals merged into first-commit code; no app job runs through it).
package service;

public class ServiceHandle {
}
