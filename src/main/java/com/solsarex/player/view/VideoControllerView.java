/*
 * Overlay of playback controls over a TXVodPlayer taken from the ControllerSuperPlayerView passed
 * to setMediaPlayer, which must come before any call that touches the player. The seek bar works
 * in thousandths of the duration; dragging it pauses progress syncing, and the player seeks on
 * release. Controls are shown with an auto-hide timeout through a posted Runnable, and a lock
 * state hides the title and bottom bars while keeping the lock button. Error-view events and
 * network changes seen by checkNetworkState are mapped to status codes on that view and to
 * starting, resuming or pausing the player.
 */
package com.solsarex.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralefen.StringDecoder;
import com.solsarex.player.R;
import com.solsarex.player.bean.IVideoInfo;
import com.solsarex.player.listener.ControlListener;
import com.solsarex.player.listener.EmptyControlListener;
import com.solsarex.player.player.ControllerSuperPlayerView;
import com.solsarex.player.util.NetworkUtils;
import com.solsarex.player.util.OrientationUtils;
import com.solsarex.player.util.TimeUtils;
import com.tencent.rtmp.TXVodPlayer;

/**
 * 视频播放控制器
 */
public class VideoControllerView extends FrameLayout {
    private View backButton;
    private TextView titleView;
    private TextView progressView;
    private TextView durationView;
    private ImageView playPauseButton;
    private ImageView fullScreenButton;
    private SeekBar seekBar;
    private View bottomBar;
    private VideoErrorView errorView;
    private View titleBar;

    private ControllerSuperPlayerView superPlayerView;
    private TXVodPlayer vodPlayer;
    private ImageView lockButton;
    /**
     * 播控数据
     */
    private IVideoInfo videoInfo;


    /**
     * Receives back, full-screen and forwarded error-view events; each use checks for null first.
     */
    private ControlListener controlListener;

    /**
     * True while the user drags the seek bar; syncProgress leaves the views alone then, so the
     * thumb is not pulled back.
     */
    private boolean seeking;
    /**
     * Target chosen by the drag, in the player's duration units; applied on release and then reset
     * to 0.
     */
    private long seekPosition;
    /**
     * When set, showWithTimeout hides the title and bottom bars; handleStatus clears it so an
     * error shows unlocked.
     */
    private boolean locked;
    /**
     * Tracks whether the controls are shown; hideControls returns early when it is false.
     */
    private boolean controlsVisible;

    /**
     * Set once the user asks to play through event 3; after that, checkNetworkState no longer
     * pauses on a mobile-only connection.
     */
    private boolean playRequested;

    /**
     * Posted by showWithTimeout to hide the controls when the timeout ends; pausePlayback removes
     * it so the controls stay up.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            long duration = (long) vodPlayer.getDuration();
            // Progress is in thousandths. Example: duration 200 and progress 250 give 200*250/1000
            // = 50. The duration is cast to long first, so any fraction is dropped. Only the label
            // moves here; the player seeks on release.
            seekPosition = duration * progress / 1000L;
            if (progressView != null) {
                progressView.setText(TimeUtils.formatTime((int) seekPosition));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls up for an hour while dragging; the show() reached from
            // onStopTrackingTouch replaces this with the normal 3 second timeout.
            showWithTimeout(3600000);
            seeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks, resumes and re-shows the controls before clearing seeking, so progress
            // syncing restarts from the new position.
            vodPlayer.seek((int) seekPosition);
            resumePlayback();
            seeking = false;
            seekPosition = 0;
        }
    };

    private View.OnClickListener playPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlay();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Compares the play state reported by the wrapper view with 1; resumeOrStart resumes when it
     * matches and starts from the video path otherwise.
     */
    public boolean isPlayerReady() {
        return superPlayerView.getPlayState() == 1;
    }

    private void resumePlayback() {
        vodPlayer.resume();
        show();
    }

    private void resumeOrStart() {
        if (isPlayerReady()) {
            vodPlayer.resume();
        } else {
            startPlayback();
        }
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.video_player_video_media_controller, this);

        bindViews();
    }

    /**
     * Sets the seek bar to position over duration in thousandths, sets the secondary progress to
     * the buffered amount on the same scale, then fills both time labels. Example: position 30 and
     * duration 120 give progress 250. A non-positive duration leaves the primary progress
     * unchanged.
     */
    public void updateTimeViews(int position, int duration) {
        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            float bufferProgress = vodPlayer.getBufferDuration() * 1000 / duration;
            seekBar.setSecondaryProgress((int) bufferProgress);
        }

        String positionText = TimeUtils.formatTime(position);
        String durationText = TimeUtils.formatTime(duration);

        progressView.setText(positionText);
        durationView.setText(durationText);
    }

    /**
     * Does nothing without a player, a video info or a non-empty path; otherwise it starts from
     * the path, with auto-play set in setMediaPlayer.
     */
    private void startPlayback() {
        if (vodPlayer == null || videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoPath())) {
            return;
        }

        vodPlayer.startPlay(videoInfo.getVideoPath());
    }

    /**
     * 同步进度条
     */
    private int syncProgress() {
        // Returns 0 and touches nothing while there is no player or the user is dragging.
        // Otherwise it reads the player's time and duration, updates the bar and labels the same
        // way updateTimeViews does, and returns the position.
        if (vodPlayer == null || seeking) {
            return 0;
        }
        int position = (int) vodPlayer.getCurrentPlaybackTime();
        int duration = (int) vodPlayer.getDuration();
        if (seekBar != null) {
            if (duration > 0) {
                long pos = 1000L * position / duration;
                seekBar.setProgress((int) pos);
            }
            float bufferProgress = vodPlayer.getBufferDuration() * 1000 / duration;
            seekBar.setSecondaryProgress((int) bufferProgress);
        }

        String positionText = TimeUtils.formatTime(position);
        String durationText = TimeUtils.formatTime(duration);


        progressView.setText(positionText);
        durationView.setText(durationText);
        return position;
    }


    private void lockScreen() {
        locked = true;
        lockButton.setImageResource(R.drawable.video_locked);
    }

    /**
     * Removing the hide task keeps the controls on screen while paused until the user hides them.
     */
    private void pausePlayback() {
        vodPlayer.pause();
        updatePlayButton();
        removeCallbacks(hideTask);

    }

    private void unlockScreen() {
        locked = false;
        lockButton.setImageResource(R.drawable.video_unlock);
    }


    /**
     * Title and bottom widgets are looked up inside their own bars. The play button starts with
     * the pause icon, and setMediaPlayer later sets it from the player's state.
     */
    private void bindViews() {
        backButton = findViewById(R.id.video_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlListener != null) {
                    controlListener.onBack();
                }
            }
        });

        titleBar = findViewById(R.id.video_controller_title);
        titleView = (TextView) titleBar.findViewById(R.id.video_title);


        bottomBar = findViewById(R.id.video_controller_bottom);
        seekBar = (SeekBar) bottomBar.findViewById(R.id.player_seek_bar);
        playPauseButton = (ImageView) bottomBar.findViewById(R.id.player_pause);

        progressView = (TextView) bottomBar.findViewById(R.id.player_progress);

        durationView = (TextView) bottomBar.findViewById(R.id.player_duration);
        fullScreenButton = (ImageView) bottomBar.findViewById(R.id.video_full_screen);
        playPauseButton.setOnClickListener(playPauseListener);
        playPauseButton.setImageResource(R.drawable.ic_video_pause);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlListener != null) {
                    controlListener.onFullScreen();
                }
            }
        });


        lockButton = (ImageView) findViewById(R.id.player_lock_screen);
        lockButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locked) {
                    unlockScreen();
                } else {
                    lockScreen();
                }
                // Re-showing applies the new lock state at once and restarts the 3 second timeout.
                show();
            }
        });

        errorView = (VideoErrorView) findViewById(R.id.video_controller_error);
        // Only onControlEvent is overridden, so the error view's events go through handleEvent.
        errorView.setOnVideoControlListener(new EmptyControlListener() {
            @Override
            public void onControlEvent(int event) {
                handleEvent(event);
            }

        });
        // Matches the thousandths used by the seek listener, updateTimeViews and syncProgress.
        seekBar.setMax(1000);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation decides which of the back, full-screen and lock buttons are visible.
        updateForOrientation();
    }

    public void setMediaPlayer(ControllerSuperPlayerView superPlayerView) {
        this.superPlayerView = superPlayerView;
        vodPlayer = superPlayerView.getVodPlayer();
        // With auto-play on, startPlay in startPlayback begins playing without a separate resume.
        vodPlayer.setAutoPlay(true);
        updatePlayButton();
    }

    public void setOnVideoControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;

    }

    public void setVideoInfo(IVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
        titleView.setText(videoInfo.getVideoTitle());
    }

    /**
     * 状态处理
     */
    private void handleStatus(int status) {


        // Shows the status on the error view, then hides the controls and drops any lock.
        errorView.showStatus(status);

        hideControls();
        if (locked) {
            unlockScreen();
        }
    }


    private void hideControls() {
        if (!controlsVisible) {
            return;
        }
        // In portrait the back button stays visible even while the controls are hidden.
        if (!OrientationUtils.isPortrait(getContext())) {
            backButton.setVisibility(View.GONE);
        }
        titleBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        lockButton.setVisibility(View.GONE);
        controlsVisible = false;
    }

    private void handleEvent(int event) {
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + event);
        // Event 1 goes to the listener, 3 records a user play request, and 2 starts from the path.
        // Event 4 needs a network: without video info it is handled as event 1, otherwise the
        // player resumes if ready or starts; with no network only a toast is shown. Other codes
        // are ignored.
        switch (event) {

            case 1:
                if (controlListener != null) {
                    controlListener.onControlEvent(event);
                }
                break;
            case 3:
                startPlayRequest();
                break;
            case 2:
                startPlayback();
                break;
            case 4:
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    if (videoInfo == null) {
                        handleEvent(1);
                    } else if (isPlayerReady()) {
                        vodPlayer.resume();
                    } else {
                        startPlayback();
                    }

                } else {
                    Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    /**
     * 标记用户手动播放，然后恢复或开始播放
     */
    private void startPlayRequest() {
        // Set before playing, so a later checkNetworkState on mobile data does not pause again.
        playRequested = true;
        resumeOrStart();
    }

    private void togglePlay() {
        // resumePlayback also shows the controls with the 3 second timeout, while pausePlayback
        // keeps them up with no timeout.
        if (vodPlayer.isPlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
    }

    public void show() {
        showWithTimeout(3000);
    }

    public void toggleControls() {
        if (controlsVisible) {
            hideControls();
        } else {
            show();
        }
    }

    /**
     * 视频控制状态
     */
    public void updatePlayButton() {
        if (vodPlayer.isPlaying()) {
            playPauseButton.setImageResource(R.drawable.ic_video_pause);
        } else {
            playPauseButton.setImageResource(R.drawable.ic_video_play);
        }
    }

    /**
     * Portrait shows back and full-screen and hides lock; landscape hides full-screen and shows
     * lock only if the controls are currently visible.
     */
    void updateForOrientation() {
        if (OrientationUtils.isPortrait(getContext())) {
            backButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
            lockButton.setVisibility(View.GONE);
        } else {
            fullScreenButton.setVisibility(View.GONE);
            if (controlsVisible) {
                lockButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Syncs the progress first, so the bar is current when shown. In landscape the lock button
     * appears whether locked or not, so it can be tapped to unlock. A timeout above zero replaces
     * any pending hide; zero or less posts nothing and leaves an already pending hide in place.
     * Example: show() passes 3000 ms.
     */
    public void showWithTimeout(int time) {
        syncProgress();
        if (!locked) {
            backButton.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            if (!OrientationUtils.isPortrait(getContext())) {
                backButton.setVisibility(View.GONE);
            }
            titleBar.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        }
        if (!OrientationUtils.isPortrait(getContext())) {
            lockButton.setVisibility(View.VISIBLE);
        }
        controlsVisible = true;
        updatePlayButton();
        if (time > 0) {
            removeCallbacks(hideTask);
            postDelayed(hideTask, time);
        }
    }

    /**
     * 观察网络状态变化
     */
    public void checkNetworkState(boolean viewVisible) {
        boolean isNetworkActive = NetworkUtils.isNetworkAvailable(getContext());
        boolean isMobileAvailable = NetworkUtils.isMobileConnected(getContext());
        boolean isNetConnected = NetworkUtils.isWifiConnected(getContext());
        // Branches are tried in order, and the first match wins. With a network: if the error view
        // already shows 4 and the connection is Wi-Fi or not mobile, nothing changes; no video
        // info shows 1; mobile-only without a user play request shows 3 and pauses; Wi-Fi with the
        // view visible and status 3 resumes or starts; a view that is not visible shows 2. With no
        // network the player pauses and status 4 is shown.
        if (isNetworkActive) {
            //网络可用
            if (errorView.getCurStatus() == 4 &&
                    (!isMobileAvailable || isNetConnected)) {
                return;
            }
            if (videoInfo == null) {
                handleStatus(1);
            } else if (isMobileAvailable && !isNetConnected && !playRequested) {
                //移动网络且没有手动播放
                errorView.showStatus(3);
                vodPlayer.pause();
            } else if (isNetConnected && viewVisible && errorView.getCurStatus() == 3) {
                //wifi 且可见时恢复播放
                resumeOrStart();
            } else if (!viewVisible) {
                handleStatus(2);
            }

        } else {
            vodPlayer.pause();
            handleStatus(4);

        }
    }

    public void retryPlayback() {
        errorView.retry();
    }

}
