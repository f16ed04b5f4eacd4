// Stand-in for the tasks library's OnCompleteListener, implemented by HomeCallback for the push token request.
package app.result;

public interface ResultCallback {
    void handleResult(Result result);
}
