/*
 * Single-instance Dagger factory whose get builds a fresh AppData on every call, so instances are
 * never shared.
 */
package com.evmefen.esports;

import dagger.internal.Factory;

public enum AppData_Factory implements Factory<AppData> {
  INSTANCE;
  @Override
  public AppData get() {

    return new AppData();
  }
  public static Factory<AppData> create() {
    return INSTANCE;
  }
}
