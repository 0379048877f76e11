// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer.model;

/** One entry of a player's play list. */
public class GSYVideoModel {
    private final String url;
    private final String title;

    public GSYVideoModel(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
