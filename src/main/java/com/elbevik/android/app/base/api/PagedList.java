/*
 * Holds one page of results: the item list plus current-page, total-page and total-item counters,
 * each set on its own with no cross-checking between them.
 */
package com.elbevik.android.app.base.api;

import java.io.Serializable;

public class PagedList<T> implements Serializable {

    private int CurrentPage;

    private int TotalItemCount;

    private int TotalPage;

    private java.util.List<T> List;

    /**
     * True while pages exist and CurrentPage has not passed TotalPage, so TotalPage 3 with
     * CurrentPage 3 gives true and with 4 gives false; it reads the raw field, so an unset 0 also
     * counts.
     */
    public boolean hasNextPage() {
        return TotalPage > 0 && CurrentPage <= TotalPage;
    }

    public int getCurrentPage() {
        // Maps an unset page 0 to 1 and stores it, so this getter also changes state.
        CurrentPage = CurrentPage == 0 ? 1 : CurrentPage;
        return CurrentPage;
    }

    public void setCurrentPage(int currentPage) {
        CurrentPage = currentPage;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        TotalItemCount = totalItemCount;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int totalPage) {
        TotalPage = totalPage;
    }

    public java.util.List<T> getList() {
        return List;
    }

    public void setList(java.util.List<T> list) {
        List = list;
    }
}
