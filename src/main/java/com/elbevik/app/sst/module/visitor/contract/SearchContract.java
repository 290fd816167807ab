/*
 * Pairs a listener that receives query text with a view that is told when a search ends and when
 * results exist.
 */
package com.elbevik.app.sst.module.visitor.contract;

import com.elbevik.app.sst.base.ViewContract;

public interface SearchContract {

    interface SearchListener {
        void onSearch(String text);
    }

    interface SearchView extends ViewContract.MvpView<SearchPresenter> {
        void onSearchFinished();

        void showResults();

    }
}
