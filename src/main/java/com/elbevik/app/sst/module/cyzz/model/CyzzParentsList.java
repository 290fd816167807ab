/*
 * Page-shaped container: three int counters describe the paging, and the List field holds one
 * inner Cyzz that carries a head image link and the honor entries. The inner class shares only its
 * name with the model Cyzz, and because it is not static, creating one in code needs an outer
 * instance.
 */
package com.elbevik.app.sst.module.cyzz.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CyzzParentsList implements Serializable {

    private int CurrentPage;
    private int TotalPage;
    private int TotalItemCount;

    /**
     * Despite its name this holds a single inner Cyzz object, not a collection.
     */
    private Cyzz List;

    public int getCurrentPage() {
        return CurrentPage;
    }

    public void setCurrentPage(int CurrentPage) {
        this.CurrentPage = CurrentPage;
    }

    public int getTotalPage() {
        return TotalPage;
    }

    public void setTotalPage(int TotalPage) {
        this.TotalPage = TotalPage;
    }

    public int getTotalItemCount() {
        return TotalItemCount;
    }

    public void setTotalItemCount(int TotalItemCount) {
        this.TotalItemCount = TotalItemCount;
    }

    public Cyzz getList() {
        return List;
    }

    public void setList(Cyzz List) {
        this.List = List;
    }

    public class Cyzz implements Serializable {
        private String HonorHeadImg;

        private List<CyzzParents> honorList;

        /**
         * Starts with an empty list, so getHonorList returns a non-null list until setHonorList
         * replaces it.
         */
        public Cyzz() {
            honorList = new ArrayList<>();
        }

        public String getHonorHeadImg() {
            return HonorHeadImg;
        }

        public void setHonorHeadImg(String HonorHeadImg) {
            this.HonorHeadImg = HonorHeadImg;
        }

        public List<CyzzParents> getHonorList() {
            return honorList;
        }

        public void setHonorList(List<CyzzParents> honorList) {
            this.honorList = honorList;
        }
    }
}
