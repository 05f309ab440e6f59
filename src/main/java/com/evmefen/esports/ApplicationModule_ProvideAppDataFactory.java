/*
 * Dagger factory that delegates each get to the given ApplicationModule's provideAppData, so any
 * caching depends on that method.
 */
package com.evmefen.esports;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAppDataFactory
    implements Factory<AppData> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAppDataFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppData get() {
    // If provideAppData returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideAppData(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppData> create(ApplicationModule module) {
    return new ApplicationModule_ProvideAppDataFactory(module);
  }
}
