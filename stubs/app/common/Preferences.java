// Stand-in for the Firebase SharedPreferencesQueue (library internals merged into first-commit code; no app job runs through it).
package app.common;

public class Preferences {
    public Object queue;
    public Object prefs;
    public Object key;
    public Object separator;
}
