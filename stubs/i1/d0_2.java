// Stand-in for a Firebase measurement component (library internals merged into first-commit code; no app job runs through it).
package i1;

public class d0_2 extends n0_2 {
}
