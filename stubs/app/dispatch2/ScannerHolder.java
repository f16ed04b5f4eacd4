// Stand-in for the barcode scanner library's resume runnable holder (library internals merged into first-commit code; no app job runs through it).
package app.dispatch2;

public class ScannerHolder {
    public Object view;
}
