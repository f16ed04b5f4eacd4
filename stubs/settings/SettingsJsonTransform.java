// Stand-in for the crash reporter's SettingsJsonTransform (library internals merged into first-commit code; no app job runs through it).
package settings;

import common.TimeProvider;
import org.json.JSONException;
import org.json.JSONObject;

public interface SettingsJsonTransform {
    Settings parse(TimeProvider timeProvider, JSONObject json) throws JSONException;
}
