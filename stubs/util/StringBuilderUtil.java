// Stand-in for the compiler-outlined StringBuilder append-and-build helper (library internals merged into first-commit code; no app job runs through it).
package util;

public class StringBuilderUtil {
    public static String appendAndBuild(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
