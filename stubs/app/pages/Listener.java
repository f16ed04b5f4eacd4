// Stand-in for the Lottie LottieListener (library internals merged into first-commit code; no app job runs through it).
package app.pages;

public interface Listener {
    void onResult(Object result);
}
