// Stand-in for the encoder library's FieldDescriptor: a field name and its annotations keyed by annotation type (library internals merged into first-commit code; no app job runs through it).
package c2;

import java.util.Map;

public final class c {
    public final String a;
    public final Map b;

    public c(String name, Map properties) {
        this.a = name;
        this.b = properties;
    }
}
