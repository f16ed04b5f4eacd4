// Stand-in for the appcompat MenuBuilder (library internals merged into first-commit code; no app job runs through it).
package i;

public class m_2 {
}
