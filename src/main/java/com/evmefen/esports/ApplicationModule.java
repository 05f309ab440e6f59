/*
 * Dagger module that hands out a new AppData and a new ThreadManager each time one is injected.
 */
package com.evmefen.esports;

import com.evmefen.esports.manager.ThreadManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {
  @Provides
  AppData provideAppData() {
    return new AppData();
  }

  @Provides
  ThreadManager provideThreadManager() {
    return new ThreadManager();
  }
}
