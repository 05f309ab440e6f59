/*
 * Dagger factory that hands out the ThreadManager made by the held ApplicationModule's
 * provideThreadManager on each get call.
 */
package com.evmefen.esports;

import com.evmefen.esports.manager.ThreadManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideThreadManagerFactory
    implements Factory<ThreadManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideThreadManagerFactory(ApplicationModule module) {
    // The assert only runs when assertions are enabled, so otherwise a null module is stored and
    // fails later in get.
    assert module != null;
    this.module = module;
  }

  @Override
  public ThreadManager get() {
    // A null from provideThreadManager makes checkNotNull throw a NullPointerException with this
    // message rather than return null.
    return Preconditions.checkNotNull(
        module.provideThreadManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThreadManager> create(ApplicationModule module) {
    return new ApplicationModule_ProvideThreadManagerFactory(module);
  }
}
