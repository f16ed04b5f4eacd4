// Stand-in for the emoji2 MetadataRepoLoaderCallback (library internals merged into first-commit code; no app job runs through it).
package app.async;

import app.messaging.ViewBindings;

public interface ResultCallback {
    void onSuccess(ViewBindings repo);

    void onError(Throwable error);
}
