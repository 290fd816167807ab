/*
 * Carries a play list as Serializable data: the source code in from and the Video items in list
 * order.
 */
package com.elbevik.app.sst.module.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 播放列表 as the H5 pages hand it to the player: where it comes from (1, 2: 亲子课堂 pages that earn
 * points) and the videos.
 */
public class PlayList implements Serializable {
    /**
     * A plain int with no checks; it reads 0 when never set, which is neither of the listed
     * sources.
     */
    private int from;
    private List<Video> playlist;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public List<Video> getPlaylist() {
        return playlist;
    }

    public void setPlaylist(List<Video> playlist) {
        this.playlist = playlist;
    }
}
