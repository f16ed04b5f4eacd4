// Stand-in for an emoji2 type used as a constructor marker (library internals merged into first-commit code; no app job runs through it).
package androidx.emoji2.text;

public class j_2 {
}
