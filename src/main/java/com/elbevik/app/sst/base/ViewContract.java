/*
 * Contracts for the MVP layer: a presenter with create and destroy hooks, a provider that supplies
 * it, and a view with toast, loading and list-state calls plus access to its presenter.
 */
package com.elbevik.app.sst.base;

public interface ViewContract {

    public interface Presenter {

        void createView();

        void destroyView();

    }

    public interface PresenterProvider<P extends Presenter> {

        P injectDependencies();

    }

    public interface MvpView<P extends Presenter> extends PresenterProvider<P> {

        void showToast(String msg);

        void showToast(String msg, boolean complete);

        void showToast(int res, String msg);

        void showLoading(String msg);

        void showLoading(String msg, boolean outside);

        void hideLoading();

        void onDataEmpty();

        void onDataNoMore();

        public P getPresenter();

    }

}
