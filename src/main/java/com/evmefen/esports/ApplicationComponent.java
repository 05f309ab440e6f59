/*
 * Dagger component scoped @Singleton and built from ApplicationModule; it exposes the application
 * Context and fills injected fields of the BaseActivity, HeaderInterceptor or LoginActivity
 * instance passed to inject.
 */
package com.evmefen.esports;

import android.content.Context;

import com.evmefen.esports.activity.BaseActivity;
import com.evmefen.esports.activity.user.account.LoginActivity;
import com.evmefen.esports.api.HeaderInterceptor;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
  Context getContext();

  void inject(BaseActivity activity);
  void inject(HeaderInterceptor interceptor);
  void inject(LoginActivity activity);
}
