// Plain stand-in for Umeng Share (com.umeng.socialize, not on Maven Central): an image given by URL/path or resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    private final int resId;

    public UMImage(Context context, String url) {
        super(url);
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        super(null);
        this.resId = resId;
    }
}
