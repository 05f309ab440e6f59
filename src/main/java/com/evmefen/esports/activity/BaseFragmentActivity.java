package com.evmefen.esports.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Sets the layout from getContentView() and binds the @BindView fields before the subclass's
 * onCreate body runs.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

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
