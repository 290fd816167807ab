package com.elbevik.app.sst.module.portal.mvp;

import com.elbevik.app.sst.base.ViewContract;
import com.elbevik.app.sst.module.portal.model.PortalModule;

import java.util.List;

/**
 * Pairs the portal home view, which shows a background image, the school name and description, and
 * the column list, with the actions that load them.
 */
public interface ColumnContract {

  public interface ColumnView extends ViewContract.MvpView<ColumnPresenter> {

    void showImage(String imageUrl);

    void showSchool(String schoolName, String description);

    void showColumns(List<PortalModule> list);

  }

  public interface ColumnActions {

    void loadColumns();

    void loadContent(int type);
  }

}
