// Stand-in for the play-services measurement dynamite runnable (library internals merged into first-commit code; no app job runs through it).
package com.google.android.gms.internal.measurement;

public class S_2 {
    public S_2(g0_2 measurement, c0_2 wrapper, int kind) {
    }
}
