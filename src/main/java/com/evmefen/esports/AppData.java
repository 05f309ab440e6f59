/*
 * Holds a user id and token in public fields, and Dagger can build it through the @Inject
 * constructor.
 */
package com.evmefen.esports;

import javax.inject.Inject;

public class AppData {
  public String mUid;
  public String mToken;

  @Inject
  public AppData() {
    initData();
  }

  private void initData() {
  }

  public void setUid(String uid) {
  }
}
