// Stand-in for the tasks library's Task<String> as used for the push token request: a finished task with success flag, data and error.
package app.result;

public class Result {
    public final boolean success;
    public final Object data;
    public final Exception error;

    public Result(boolean success, Object data, Exception error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public Object getData() {
        return data;
    }

    public Exception handleError() {
        return error;
    }

    /**
     * Calls back at once on this thread; Task posts listeners to the main thread.
     */
    public Result addOnCompleteListener(ResultCallback callback) {
        callback.handleResult(this);
        return this;
    }
}
