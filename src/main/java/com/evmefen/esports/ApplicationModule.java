package com.evmefen.esports;

import android.content.Context;

import com.evmefen.esports.manager.ThreadManager;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {
  private final Context mContext;

  public ApplicationModule(Context context) {
    mContext = context;
  }

  @Provides
  Context provideContext() {
    return mContext;
  }

  @Provides
  AppData provideAppData() {
    return new AppData();
  }

  @Provides
  ThreadManager provideThreadManager() {
    return new ThreadManager();
  }
}
