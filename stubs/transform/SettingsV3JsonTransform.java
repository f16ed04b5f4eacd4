// Stand-in for the crash reporter's SettingsV3JsonTransform (library internals merged into first-commit code; no app job runs through it).
package transform;

import common.TimeProvider;
import org.json.JSONObject;
import settings.Settings;
import settings.SettingsJsonTransform;

public class SettingsV3JsonTransform implements SettingsJsonTransform {
    @Override
    public Settings parse(TimeProvider timeProvider, JSONObject json) {
        // Always null; the real transform builds Settings from json.
        return null;
    }
}
