// Stand-in for the encoder library's ObjectEncoder interface (library internals merged into first-commit code; no app job runs through it).
package c2;

public interface d_2 extends a_2 {
}
