// Stand-in for the encoder library's ValueEncoder interface (library internals merged into first-commit code; no app job runs through it).
package c2;

public interface f extends a_2 {
}
