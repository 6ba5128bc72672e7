/*
 * Builds a lock-screen overlay that shows the current song, play, next and previous buttons, a
 * progress bar, a music-volume bar, a clock and a date over the wallpaper. The constructor
 * inflates and binds the layout, reads the current song from the player singleton, then wires the
 * swipe-to-close gesture, the background, the song views, a settings observer for volume and a
 * broadcast receiver for player events. A background thread posts a message every 500 ms to
 * updateHandler, which refreshes the clock and playback times unless a swipe is underway. Closing
 * by swipe or by the lock button stops that thread, unregisters the receiver and observer, and
 * calls listener.onClose, so the listener must be set before the view can be closed.
 */
package telvabex.imusicplayer12.customview_phonex.view_manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.joooonho.SelectableRoundedImageView;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightLockIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.swipebackactivity_phonex.SwipeBackLayoutLockScreenPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Calendar;

// This Class for Lockscreen View
public class LockScreenViewIPlayerPhoneX extends SwipeBackLayoutLockScreenPhoneX implements SeekBar.OnSeekBarChangeListener {

    @Bind(R.id.img_song_play)
    ImageView songImage;
    @Bind(R.id.im_play)
    ImageView playButton;
    @Bind(R.id.seek_bar)
    SeekBar progressSeekBar;
    @Bind(R.id.sb_vol)
    SeekBar volumeSeekBar;
    @Bind(R.id.txt_name_play)
    TextIOSMediumIPlayerPhoneX titleText;
    @Bind(R.id.txt_artist_play)
    TextIOSMediumIPlayerPhoneX artistText;
    @Bind(R.id.txt_time_begin)
    TextView positionText;
    @Bind(R.id.txt_time_end)
    TextView durationText;
    @Bind(R.id.img_lock_enable)
    ImageView lockEnableButton;
    @Bind(R.id.img_lock_screen)
    ImageView backgroundImage;
    @Bind(R.id.im_next)
    ImageView nextButton;
    @Bind(R.id.txt_time)
    TextIOSLightLockIPlayerPhoneX timeText;
    @Bind(R.id.txt_date)
    TextIOSLightIPlayerPhoneX dateText;
    @Bind(R.id.im_pre)
    ImageView previousButton;
    @Bind(R.id.image_blur_lock)
    SelectableRoundedImageView blurLockImage;

    /**
     * running is written on the UI side and read by the refresh thread, hence volatile;
     * swipeForward is set by the swipe listener and read in updateHandler.
     */
    private volatile boolean running, swipeForward;
    private ServiceMediaIPlayerPhoneX mediaService;
    private Thread progressThread;
    private SongIPlayerPhoneX currentSong;
    private Bitmap blurredBitmap;
    private View rootView;
    private Context hostContext;
    private OnListenerLockScreenView listener;
    private AudioManager audioManager;
    private SettingsContentObserver settingsObserver;
    private BroadCastMainActivity receiver;

    /**
     * A Handler built with no Looper is tied to the Looper of the thread that constructs the view,
     * so the refresh messages from the background thread run their view updates on that thread.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no media player yet, the tick is skipped entirely, clock included.
            if (MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer() != null) {
                if (!swipeForward) {
                    updateClock();
                    updateProgress();
                    updateRemainingTime();
                }
            }
        }
    };

    /**
     * The view is bound before getData and initialize because initialize touches bound views, and
     * getData must run first because initialize shows currentSong.
     */
    public LockScreenViewIPlayerPhoneX(Context context, ServiceMediaIPlayerPhoneX service) {
        super(context);
        hostContext = context;
        mediaService = service;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.activity_lock_screen_iplayer_phonex, this);
        ButterKnife.bind(this, rootView);
        getData();
        initialize();
        setupClickListeners();
    }

    public void setOnListenerLockScreenView(OnListenerLockScreenView listener) {
        this.listener = listener;
    }

    /**
     * Starts the 500 ms refresh thread and registers the broadcast receiver and the volume
     * observer; closing the view (swipe or lock button) stops the thread and unregisters the
     * receiver and the observer.
     */
    private void initialize() {
        running = true;
        swipeForward = false;
        setupSwipeBack();
        setupBackground();
        setUpViewPlaySong(currentSong);
        setupVolume();
        startProgressThread();
        registerActionReceiver();
    }

    /**
     * The loop re-checks running on each pass, so after a close the thread ends within about 500
     * ms; an interrupt is only logged and the loop goes on.
     */
    private void startProgressThread() {
        progressThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    // Each message is only a tick; handleMessage ignores its contents.
                    updateHandler.sendMessage(new Message());
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        progressThread.start();
    }

    private void setupSwipeBack() {
        // Set drag edge
        setDragEdge(DragEdge.BOTTOM);
        // Set listener
        setOnSwipeBackListener(new SwipeBackListener() {
            @Override
            public void onSwipeProgress(float fractionScreen, float fractionScroll) {
                // Any positive fractionScreen means a drag is underway, which suspends the clock and
                // progress refresh in updateHandler.
                if (fractionScreen > 0)
                    swipeForward = true;
                else
                    swipeForward = false;
            }

            @Override
            public void onSwipeBackFinished() {
                // The refresh thread, receiver and observer are released before onClose so they do
                // not outlive the view. unregisterReceiver throws if the receiver is already
                // unregistered, and the lock button also unregisters it.
                running = false;
                hostContext.unregisterReceiver(receiver);

                if (settingsObserver != null)
                    getContext().getContentResolver().unregisterContentObserver(settingsObserver);

                listener.onClose();
            }
        });
    }

    /**
     * The background shows the wallpaper, and the blurred wallpaper, cut to the popup, is placed on
     * blurLockImage.
     */
    private void setupBackground() {
        blurredBitmap = HelpUtilsIPlayerPhoneX.getBlurredWallpaper(hostContext);
        backgroundImage.setImageBitmap(HelpUtilsIPlayerPhoneX.getWallpaperBitmap(hostContext));
        DisplayMetrics dm = AppControllerPhoneX.getInstance().getResources().getDisplayMetrics();
        // Offset from the top of the screen to the popup: half the screen height minus half the
        // popup height minus the popup margin; for example 1920 px, 600 px and 40 px give 960 -
        // 300 - 40 = 620 px.
        int blurOffset = (int)((dm.heightPixels / 2) - (getResources().getDimensionPixelSize(R.dimen.height_popup)/2) - getResources().getDimensionPixelSize(R.dimen.margin_popup));
        blurLockImage.setImageBitmap(HelpUtilsIPlayerPhoneX.cropPopupBitmap(hostContext, blurredBitmap, pixelsToDp(blurOffset)));
    }

    /**
     * Divides pixels by the horizontal dpi over the default density of 160; for example at an xdpi
     * of 320 the factor is 2, so 620 px becomes 310.
     */
    public int pixelsToDp(int pixels) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float logicalDensity = metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(pixels / logicalDensity);
    }



    /**
     * Returns the receiver created in registerActionReceiver, or null before that call.
     */
    public BroadCastMainActivity getBroadCast() {
        return receiver;
    }

    /**
     * A null song leaves every view as it was, which is also what happens when a broadcast carries
     * no song.
     */
    public void setUpViewPlaySong(SongIPlayerPhoneX mSong) {
        if (mSong != null) {
            // update icon play pause
            updatePlayPauseIcon();

            // Selecting the text views lets them scroll as a marquee if the layout asks for
            // marquee ellipsizing.
            titleText.setSelected(true);
            titleText.setText(mSong.getTitle());
            artistText.setText(mSong.getArtist() + "-" + mSong.getAlbum());
            artistText.setSelected(true);
            // The maximum is set from the new duration before the position is applied, so the
            // position fits the bar's range.
            updateSeekMax();
            updateProgress();
            updateRemainingTime();
            Glide.with(hostContext).load(mSong.getArtwork())
                    .error(R.drawable.ic_error_song_large_iplayer_phonex)
                    .into(songImage);
        }
    }

    public void updatePlayPauseIcon() {
        // A pauseState of 0 shows the pause icon, meaning playback is running; any other value
        // shows the play icon.
        if (ServiceMediaIPlayerPhoneX.pauseState == 0) {
            playButton.setImageResource(R.drawable.ic_pause_black_24dp_iplayer_phonex);
        } else {
            playButton.setImageResource(R.drawable.ic_play_black_iplayer_phonex);
        }
    }

    private void getData() {
        currentSong = MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong();
    }

    private void setupClickListeners() {
        progressSeekBar.setOnSeekBarChangeListener(this);

        // Turns the lock screen off: it stops the refresh thread, unregisters the receiver and the
        // observer, closes the view and stores the disabled setting.
        lockEnableButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                running = false;
                hostContext.unregisterReceiver(receiver);
                if (settingsObserver != null)
                    getContext().getContentResolver().unregisterContentObserver(settingsObserver);
                listener.onClose();
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setLockScreenEnabled(getContext(), false);
            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaService.togglePlayPause();
            }
        });
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaService.playNext();
            }
        });
        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mediaService.playPrevious();
            }
        });
    }

    @SuppressLint("WrongConstant")
    public void setupVolume() {
        // The observer's Handler has no Looper argument either, so volume callbacks arrive on the
        // constructing thread; it watches every system setting, not only volume.
        settingsObserver = new SettingsContentObserver(new Handler());
        getContext().getContentResolver().registerContentObserver(android.provider.Settings.System.CONTENT_URI, true, settingsObserver);


        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

        // The bar spans the music stream's volume indexes, from 0 to the stream maximum, so its
        // progress can be passed straight to setStreamVolume.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        volumeSeekBar.setOnSeekBarChangeListener(this);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both seek bars share this listener, so the bound view id picks the branch.
        switch (seekBar.getId()) {
            case R.id.seek_bar:
                int duration = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration();
                // This also fires when updateProgress sets the bar, not only on user drags; a
                // position of 0 leaves both labels unchanged.
                if (progress != 0) {
                    positionText.setText(HelpUtilsIPlayerPhoneX.formatTime(progress));
                    // Remaining time is duration minus position; for example 200000 ms and 65000
                    // ms show "-" followed by the formatted 135000 ms.
                    durationText.setText("-" + HelpUtilsIPlayerPhoneX.formatTime(duration - progress));
                }
                break;
            case R.id.sb_vol:
                // A flags value of 0 changes the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeSeekBar.setProgress(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.seek_bar:
                break;
            case R.id.sb_vol:
                break;
            default:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Playback moves only when the drag ends; during the drag onProgressChanged updates the
        // labels alone.
        switch (seekBar.getId()) {
            case R.id.seek_bar:
                if (mediaService != null) {
                    // The seek goes to the player singleton, not to mediaService, although it runs
                    // only when a service was passed in.
                    MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().seekTo(seekBar.getProgress());
                }
                break;
            case R.id.sb_vol:
                break;
            default:
                break;
        }
    }

    /**
     * The receiver is registered on hostContext, which is why both close paths unregister it on
     * hostContext too.
     */
    public void registerActionReceiver() {
        receiver = new BroadCastMainActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("telvabex.imusicplayer12.next");
        intentFilter.addAction("telvabex.imusicplayer12.prev");
        intentFilter.addAction("telvabex.imusicplayer12.play");
        intentFilter.addAction("telvabex.imusicplayer12.clicksong");
        intentFilter.addAction("telvabex.imusicplayer12.removesong");
        intentFilter.addAction("telvabex.imusicplayer12.fore_service");
        hostContext.registerReceiver(receiver, intentFilter);
    }


    public class BroadCastMainActivity extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each song action carries the new song as a Serializable extra under its own key:
            // "prev", "next" or "CLICK_ITEM_SONG".
            String action = intent.getAction();
            switch (action) {
                case "telvabex.imusicplayer12.play":
                    updatePlayPauseIcon();
                    break;
                case "telvabex.imusicplayer12.prev":
                    Bundle bundlePrev = intent.getExtras();
                    SongIPlayerPhoneX pre_song = (SongIPlayerPhoneX) bundlePrev.getSerializable("prev");
                    setUpViewPlaySong(pre_song);
                    break;
                case "telvabex.imusicplayer12.next":
                    Bundle bundle = intent.getExtras();
                    SongIPlayerPhoneX next_song = (SongIPlayerPhoneX) bundle.getSerializable("next");
                    setUpViewPlaySong(next_song);
                    break;
                case "telvabex.imusicplayer12.clicksong":
                    Bundle bundleClick = intent.getExtras();
                    SongIPlayerPhoneX currentClickSong = (SongIPlayerPhoneX) bundleClick.getSerializable("CLICK_ITEM_SONG");
                    setUpViewPlaySong(currentClickSong);
                    break;
                // A removed song does not change what this view shows.
                case "telvabex.imusicplayer12.removesong":
                    break;
                case "telvabex.imusicplayer12.fore_service": {
                    if (ServiceMediaIPlayerPhoneX.playState == 2) {
                    } else
                        return;
                }
            }
        }
    }

    /**
     * Builds the time as zero-padded 24-hour hours and minutes, for example hour 9 and minute 5
     * give "09:05"; the date uses the default locale's weekday and month names.
     */
    public void updateClock() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat curDateFormatDate = new SimpleDateFormat("EEEE, MMMM dd");
        int h = new Time(System.currentTimeMillis()).getHours();
        int m = new Time(System.currentTimeMillis()).getMinutes();
        String tempH, tempM;
        if (h < 10) {
            tempH = "0" + h;
        } else {
            tempH = "" + h;
        }
        if (m < 10) {
            tempM = "0" + m;
        } else {
            tempM = "" + m;
        }
        dateText.setText("" + curDateFormatDate.format(calendar.getTime()));
        timeText.setText("" + tempH + ":" + tempM);
    }

    /**
     * Errors, such as no media player, are caught and logged so one failed read does not end the
     * refresh in handleMessage.
     */
    private void updateProgress() {
        try {
            int progress = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getCurrentPosition();
            progressSeekBar.setProgress(progress);
            positionText.setText(HelpUtilsIPlayerPhoneX.formatTime(progress));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateRemainingTime() {
        try {
            // Position and duration are read in milliseconds, the same unit the progress bar's
            // maximum uses.
            int progress = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getCurrentPosition();
            int duration = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration();
            if (progress != 0) {
                durationText.setText("-" + HelpUtilsIPlayerPhoneX.formatTime(duration - progress));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bar's maximum is the track duration in milliseconds, so progress values are player
     * positions and can go to seekTo unchanged.
     */
    private void updateSeekMax() {
        try {
            progressSeekBar.setMax(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the volume bar in step with volume changes made outside this view, such as hardware
     * keys.
     */
    public class SettingsContentObserver extends ContentObserver {

        public SettingsContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any settings change re-reads the music volume, so unrelated changes simply set the
            // same value again.
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * Both close paths call onClose after the refresh thread, receiver and observer are released;
     * the host is expected to remove the view.
     */
    public interface OnListenerLockScreenView {
        void onClose();
    }

}
