/*
 * Runs on behalf of a PageFetchTask whose target is an ImageLoader. Kind 0 records one more
 * failure and reports it, and any other kind reports a start to the loader's listener.
 */
package app.loader;

import app.pages.PageFetchTask;

public final class RetryTask implements Action {

    public final int kind;
    public final PageFetchTask owner;

    public RetryTask(PageFetchTask pageFetchTask, int i) {
        this.kind = i;
        this.owner = pageFetchTask;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                ImageLoader imageLoader = (ImageLoader) this.owner.target;
                // retryCount is raised before onError is called, so the first failure after a
                // reset reports 1.
                int i = imageLoader.retryCount + 1;
                imageLoader.retryCount = i;
                imageLoader.listener.onError(i);
                return;
            default:
                PageFetchTask pageFetchTask = this.owner;
                ImageLoader imageLoader2 = (ImageLoader) pageFetchTask.target;
                imageLoader2.listener.onStart();
                return;
        }
    }
}
