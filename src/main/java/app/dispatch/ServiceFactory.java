/*
 * Assembles a new Service on every get call. The context is read directly from an
 * InstanceFactory's instance field rather than through a get call, and the other dependencies are
 * pulled from their providers in a fixed order. Each provider field must hold the concrete type
 * its cast expects, or get fails with ClassCastException.
 */
package app.dispatch;

import android.content.Context;

import app.common.SettingsProvider;
import app.config.LoaderConfig;
import app.events.EventBus;
import app.inject.InstanceFactory;
import app.inject.Provider;
import app.metrics.Metrics;
import app.source.Source;
import app.storage.Cache;
import app.storage.StoreConfig;
import app.time.Clock;

import java.util.concurrent.Executor;

/**
 * Builds a {@link Service} from the providers held in its fields.
 */
public final class ServiceFactory implements Provider {
  public Object contextProvider;

  public Object loaderProvider;

  public Object storeProvider;

  public Object executorProvider;

  public Object eventsProvider;

  public Object cacheProvider;

  public Object registryProvider;

  @Override
  public Object get() {
    Context context = (Context) ((InstanceFactory) this.contextProvider).instance;
    LoaderConfig loader = (LoaderConfig) ((Source) loaderProvider).get();
    StoreConfig store = (StoreConfig) ((Source) storeProvider).get();
    WorkScheduler registry = (WorkScheduler) ((SettingsProvider) registryProvider).get();
    Executor executor = (Executor) ((Source) executorProvider).get();
    EventBus events = (EventBus) ((Source) eventsProvider).get();
    // A fresh Metrics and Clock are built on each call, so separate Services never share them.
    Metrics metrics = new Metrics();
    Clock clock = new Clock();
    Cache cache = (Cache) ((Source) cacheProvider).get();
    return new Service(context, loader, store, registry, executor, events, metrics, clock, cache);
  }
}
