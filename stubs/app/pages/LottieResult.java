// Stand-in for the Lottie LottieResult (library internals merged into first-commit code; no app job runs through it).
package app.pages;

public class LottieResult {
    public Object value;
    public Throwable error;
}
