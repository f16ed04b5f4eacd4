// Stand-in for the Firebase measurement component base (library internals merged into first-commit code; no app job runs through it).
package i1;

public class n0_2 {
    public Object b_2;
}
