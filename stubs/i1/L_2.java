// Stand-in for the Firebase measurement logger (library internals merged into first-commit code; no app job runs through it).
package i1;

public class L_2 {
    public J_2 g;
    public J_2 h;
    public J_2 i;
    public J_2 j;
    public J_2 k;
    public J_2 l;
    public J_2 m;
    public J_2 n;
    public J_2 o;
}
