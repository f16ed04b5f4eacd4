// Stand-in for the Firebase measurement service client (library internals merged into first-commit code; no app job runs through it).
package app.measurement;

public class MeasurementServiceClient {
    public MeasurementService service;
    public Object host;

    public void onServiceCallDone() {
    }
}
