/*
 * Gives Tinker's loader its flags and names the delegate it runs.
 */
package com.elbevik.app.sst;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The Application the manifest names: Tinker's loader application. It loads any installed patch
 * first and then hands every lifecycle call to SstTinkerApplicationLike, where the app's own start-up
 * code lives.
 */
public class SstApplication extends TinkerApplication {

    public SstApplication() {
        // The class names are plain strings, so renaming or moving either class fails only at
        // start-up, not at compile time.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.elbevik.app.sst.SstTinkerApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
