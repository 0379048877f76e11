/*
 * Plays one video, given by URL and title, in a GSY player that goes fullscreen as soon as
 * playback starts. newInstance stores both strings in the arguments, onAttach copies them into
 * fields, and initViews configures the player, wires its callbacks and calls startPlayback.
 * startPlayback wraps the URL in a one-item playlist for preparePlayback, then clicks the
 * fullscreen button. Leaving fullscreen or pressing back finishes the host activity. onPause and
 * onResume pause the player and resume it only if it was playing, and onDestroy releases it.
 */
package app.detail.ui

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.framework.BaseTabFragment
import com.android.moonvideo.detail.view.player.GSYVideoPlayerLayout
import com.jaiscool.mvideo.R
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.shuyu.gsyvideoplayer.model.GSYVideoModel
import com.shuyu.gsyvideoplayer.utils.Debuger
import kotlin.jvm.JvmStatic
import util.ToastUtils

class VideoPlayFragment : BaseTabFragment() {
    /**
     * Filled only by onAttach from the arguments, and stays null if the key is absent.
     */
    private var videoUrl: String? = null
    private var videoTitle: String? = null
    private var playerLayout: GSYVideoPlayerLayout? = null
    /**
     * Set in onPause only when the player was actually playing and cleared in onResume, so a video
     * that was already paused stays paused when the fragment comes back.
     */
    private var wasPlayingOnPause = false
    /**
     * Set once the video plays to its end and never cleared in this class, so every later
     * startPlayback call returns without doing anything.
     */
    private var playbackCompleted = false
    /**
     * Turned on by startPlayback once the URL passes the empty check; while it is on, quitting
     * fullscreen finishes the activity.
     */
    private var finishOnQuit = false

    fun releasePlayer() {
        playerLayout?.currentPlayer?.release()
    }

    fun hideControls() {
        playerLayout?.titleTextView?.visibility = View.GONE
        playerLayout?.backButton?.visibility = View.GONE
    }

    override fun initViews(rootView: View?) {
        playerLayout = rootView?.findViewById<GSYVideoPlayerLayout>(R.id.layout_video_player)
        hideControls()
        val config = GSYVideoOptionBuilder()
            .setIsTouchWiget(true)
            .setRotateViewAuto(false)
            .setLockLand(false)
            .setAutoFullWithSize(true)
            .setShowFullAnimation(false)
            .setNeedLockFull(false)
            .setCacheWithPlay(false)
            .setVideoAllCallBack(object : GSYSampleCallBack() {
                override fun onPrepared(url: String, vararg objects: Any) {
                    super.onPrepared(url, *objects)
                    playerLayout?.hideMenus()
                }

                override fun onQuitFullscreen(url: String, vararg objects: Any) {
                    super.onQuitFullscreen(url, *objects)
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[0])
                    Debuger.printfError("***** onQuitFullscreen **** " + objects[1])
                    if (finishOnQuit) {
                        activity?.finish()
                    }
                }

                override fun onAutoComplete(url: String, vararg objects: Any) {
                    super.onAutoComplete(url, *objects)
                    playbackCompleted = true
                }

                override fun onClickStopFullscreen(url: String, vararg objects: Any) {
                    super.onClickStopFullscreen(url, *objects)
                    Log.d("Analyze:PlayerContainer", "onClickStopFullscreen")
                }

                override fun onClickResumeFullscreen(url: String, vararg objects: Any) {
                    super.onClickResumeFullscreen(url, *objects)
                    Log.d("Analyze:PlayerContainer", "onClickResumeFullscreen")
                }

                override fun onClickResume(url: String, vararg objects: Any) {
                    super.onClickResume(url, *objects)
                    Log.d("Analyze:PlayerContainer", "onClickResume")
                }

                override fun onClickStop(url: String, vararg objects: Any) {
                    super.onClickStop(url, *objects)
                    Log.d("Analyze:PlayerContainer", "onClickStop")
                }
            })
        // Applies the options and callback above to the layout; this runs before startPlayback, so
        // the preparation it starts reports to these callbacks.
        config.build(playerLayout)
        playerLayout?.fullscreenButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                playerLayout?.startWindowFullscreen(activity, true, true)
            }
        })

        // Uses the fields that onAttach filled; if the URL is still null or empty, startPlayback
        // only shows a toast.
        startPlayback(videoUrl, videoTitle)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val url = arguments?.getString("url")
        // A missing key leaves the field as it was rather than clearing it.
        if (url != null) {
            videoUrl = url
        }
        val title = arguments?.getString("videoTitle")
        if (title != null) {
            videoTitle = title
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_video_play
    }

    override fun onDestroy() {
        releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        // Compared with true because the layout or its manager may be null, which counts as not
        // playing.
        if (playerLayout?.gsyVideoManager?.isPlaying == true) {
            wasPlayingOnPause = true
        }
        playerLayout?.currentPlayer?.onVideoPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (wasPlayingOnPause) {
            playerLayout?.currentPlayer?.onVideoResume(false)
        }
        wasPlayingOnPause = false
    }

    fun startPlayback(url: String?, title: String?) {
        if (playbackCompleted) {
            return
        }
        // TextUtils.isEmpty is true for both null and an empty string, so either case shows the
        // toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(context, "播放失败")
            return
        }
        finishOnQuit = true
        val playlist = ArrayList<GSYVideoModel>(1)
        playlist.add(GSYVideoModel(url, title))
        preparePlayback(playlist)
        // Opens the player in fullscreen right away
        playerLayout?.fullscreenButton?.performClick()
        playerLayout?.backButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }

        })
    }

    fun preparePlayback(items: List<GSYVideoModel>) {
        // A layout already in a playing state swaps in the new list; otherwise the list is set up
        // from index 0 and preparation starts. A null layout makes every call here a no-op.
        if (playerLayout?.isInPlayingState() == true) {
            playerLayout?.switchPlaylist(items, null)
        } else {
            playerLayout?.setUpPlaylist(items, 0, null, null)
            playerLayout?.startPrepare()
        }
        playerLayout?.setExoCache(true)
    }

    companion object {
        /**
         * Lets Java callers write VideoPlayFragment.newInstance directly; the keys written below
         * must match the ones onAttach reads.
         */
        @JvmStatic
        fun newInstance(url: String?, videoTitle: String?): VideoPlayFragment {
            val fragment = VideoPlayFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putString("videoTitle", videoTitle)
            fragment.arguments = args
            return fragment
        }
    }
}
