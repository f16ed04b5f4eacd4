// Stand-in for the transport library's Uploader (library internals merged into first-commit code; no app job runs through it).
package app.dispatch;

import android.content.Context;
import app.config.LoaderConfig;
import app.events.EventBus;
import app.metrics.Metrics;
import app.storage.Cache;
import app.storage.StoreConfig;
import app.time.Clock;
import java.util.concurrent.Executor;

public class Service {
    public Service(Context context, LoaderConfig loader, StoreConfig store, WorkScheduler scheduler, Executor executor,
            EventBus guard, Metrics clock, Clock uptimeClock, Cache metrics) {
    }
}
