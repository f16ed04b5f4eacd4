// Stand-in for the play-services measurement event-listener wrapper (library internals merged into first-commit code; no app job runs through it).
package com.google.android.gms.internal.measurement;

import events.OnEventListener;

public class c0_2 {
    public c0_2(OnEventListener listener) {
    }
}
