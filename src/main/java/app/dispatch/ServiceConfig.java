/*
 * Immutable holder of an executor, store config, work scheduler and event bus; scheduleConfig
 * casts its clock field to LocalStore.
 */
package app.dispatch;

import app.events.EventBus;
import app.storage.StoreConfig;

import java.util.concurrent.Executor;

public final class ServiceConfig {
  public final Executor executor;

  public final StoreConfig store;

  public final WorkScheduler settings;

  public final EventBus clock;

  public ServiceConfig(Executor executor, StoreConfig store, WorkScheduler settings,
      EventBus clock) {
    this.executor = executor;
    this.store = store;
    this.settings = settings;
    this.clock = clock;
  }
}
