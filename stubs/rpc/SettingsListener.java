// Stand-in for the messaging RPC's TaskCompletionSource (library internals merged into first-commit code; no app job runs through it).
package rpc;

import java.io.IOException;

public class SettingsListener {
    public boolean onFailure(IOException exception) {
        return false;
    }
}
