// Stand-in for GSYVideoPlayer (not served), written for this project: only the members the app
// calls, playing through the served ExoPlayer 2.14.2 (see tv/danmaku/ijk/media/exo2).
package com.shuyu.gsyvideoplayer.listener;

/** A VideoAllCallBack that does nothing, for callers to override what they need. */
public class GSYSampleCallBack implements VideoAllCallBack {
    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickStop(String url, Object... objects) {
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
    }

    @Override
    public void onClickResume(String url, Object... objects) {
    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
