// Plain stand-in for Umeng Share (com.umeng.socialize, not on Maven Central): a shared music track given by URL.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
