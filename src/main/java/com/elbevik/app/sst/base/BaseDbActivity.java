/*
 * Base class built on CacheConfig whose constructor obtains a DbUtils for the app database from
 * DbUtilsHolder. It passes the application instance, the configured file path, the version from a
 * string resource and the debug flag. The upgrade listener migrates older schemas by running SQL
 * blocks chosen by the old version, and subclasses use dbManager directly.
 */
package com.elbevik.app.sst.base;

import android.app.Application;

import com.elbevik.android.app.base.cache.CacheConfig;
import com.elbevik.android.app.base.cache.DbUtilsHolder;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.SstTinkerApplicationLike;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

/**
 * 数据库操作基类
 */
public abstract class BaseDbActivity extends CacheConfig {

    protected DbUtils dbManager;

    public BaseDbActivity() {
        // Read from the static application instance, since the constructor takes no Context.
        Application app = SstTinkerApplicationLike.instance;
        // The version comes from a string resource through Integer.valueOf, which throws
        // NumberFormatException unless the resource holds a plain integer.
        dbManager = DbUtilsHolder.getInstance(app,
                AppConfig.getDbFilePath(app),
                Integer.valueOf(app.getString(R.string.db_version)),
                new DbUtils.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {
                        // Only a database at exactly version 10 gets these columns; one at 11 or
                        // 12 skips this block.
                        if(oldVersion == 10){
                            try {
                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'theme_json' TEXT");
                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'post_date' TEXT");
                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'login_userId' TEXT");
                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'login_schoolId' TEXT");
                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'selected_classId' TEXT");

                                db.execNonQuery("ALTER TABLE 'sst_classroom' ADD 'img_urls' TEXT");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The later blocks use <=, so they stack. An old version of 12 runs the
                        // 12, 13, 14 and 15 blocks in order, and 10 runs every block.
                        if(oldVersion <= 12){
                            // Each block has its own try, so a failing statement skips the rest of
                            // its own block but not the blocks after it. Here a failing ADD leaves
                            // the DROP COLUMN unrun, and only DbException is caught, unlike the
                            // other blocks.
                            try {
                                db.execNonQuery("ALTER TABLE 'sst_timeline_item' ADD 'ownerUserCode' TEXT");
                                db.execNonQuery("ALTER TABLE 'sst_timeline_item' DROP COLUMN 'dbId' ");
                            } catch (DbException ex) {
                                ex.printStackTrace();
                            }
                        }

                        if(oldVersion <= 13){
                            try {
                                db.execNonQuery("DROP 'upload_image_info' ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if(oldVersion <= 14){
                            try {
                                db.execNonQuery("DROP 'timeline_list' ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if(oldVersion <= 15){
                            try {
                                // Adds the isSms column; any error is printed and ignored.
                                db.execNonQuery("ALTER TABLE 'upload_queue_info' ADD 'isSms' INTEGER");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, AppConfig.isDebugMode()).getDbUtils();
    }
}
