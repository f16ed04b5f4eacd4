// Stand-in for the Lottie LottieTask (library internals merged into first-commit code; no app job runs through it).
package app.pages;

import java.util.Set;

public class Composition {
    public LottieResult result;
    public Set successListeners;
    public Set failureListeners;
}
