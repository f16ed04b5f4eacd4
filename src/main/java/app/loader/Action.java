package app.loader;

/**
 * A unit of work posted to an activity's UI thread or run in place.
 */
public interface Action {
    void execute();
}
