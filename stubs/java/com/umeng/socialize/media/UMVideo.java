// Plain stand-in for Umeng Share (com.umeng.socialize, not on Maven Central): a shared video given by URL.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
