package com.elbevik.app.sst.module.portal.mvp;

import com.elbevik.app.sst.base.ViewContract;

/**
 * Ties the introduction view, which shows content and title or reacts to deletion, to a presenter
 * driven by integer action codes.
 */
public interface IntroContract {

  public interface IntroView extends ViewContract.MvpView<IntroPresenter> {

    void onDeleted();

    void showContent(String content, String title);
  }

  public interface ActionListener {

    void performAction(int action);
  }

}
