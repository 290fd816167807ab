// Plain stand-in for Umeng Share (com.umeng.socialize, not on Maven Central): a shared web page given by URL.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
