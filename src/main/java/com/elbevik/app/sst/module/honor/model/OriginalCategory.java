package com.elbevik.app.sst.module.honor.model;

/**
 * One row of the per-category growing lists (GetGrowingListForGroupDate / GetGrowingListForPhoto)
 * that HonorApi.getGrowingListByCategory asks for.
 */
public class OriginalCategory {
}
