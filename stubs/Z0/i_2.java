// Stand-in for the Lottie paint type (library internals merged into first-commit code; no app job runs through it).
package Z0;

public class i_2 {
}
