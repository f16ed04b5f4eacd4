// Stand-in for the encoder library's FieldDescriptor.Builder property handling (library internals merged into first-commit code; no app job runs through it).
package config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class ConfigUtil {
    public static HashMap propertiesOf(Class type, Object property) {
        HashMap properties = new HashMap();
        properties.put(type, property);
        return properties;
    }

    public static Map toProperties(HashMap properties) {
        return Collections.unmodifiableMap(new HashMap(properties));
    }
}
