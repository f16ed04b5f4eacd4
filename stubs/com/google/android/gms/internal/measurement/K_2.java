// Stand-in for the play-services measurement bundle receiver (library internals merged into first-commit code; no app job runs through it).
package com.google.android.gms.internal.measurement;

public class K_2 {
}
