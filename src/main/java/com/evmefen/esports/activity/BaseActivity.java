package com.evmefen.esports.activity;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout from getContentView() and binds the @BindView fields before the subclass's
 * onCreate body runs.
 */
public abstract class BaseActivity extends Activity {

  private Unbinder mUnbinder;

  protected abstract int getContentView();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(getContentView());
    mUnbinder = ButterKnife.bind(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    mUnbinder.unbind();
  }
}
