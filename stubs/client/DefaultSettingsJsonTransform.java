// Stand-in for the crash reporter's DefaultSettingsJsonTransform (library internals merged into first-commit code; no app job runs through it).
package client;

import common.TimeProvider;
import org.json.JSONObject;
import settings.Settings;
import settings.SettingsJsonTransform;

public class DefaultSettingsJsonTransform implements SettingsJsonTransform {
    @Override
    public Settings parse(TimeProvider timeProvider, JSONObject json) {
        // Gives null; the library builds Settings.
        return null;
    }
}
