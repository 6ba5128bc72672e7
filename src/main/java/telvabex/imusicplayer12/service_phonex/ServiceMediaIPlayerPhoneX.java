/*
 * Runs music playback as a started and bound Android service. Intents from the app or from
 * notification buttons arrive in onStartCommand and drive playSong, playNext, playPrevious and
 * togglePlayPause; these control the shared MusicPlayerIPlayerPhoneX instance, refresh a custom
 * foreground notification and broadcast the new state back to the app. Static fields playState,
 * pauseState, songIndex, repeatMode and shuffleMode hold that state for other classes and for the
 * listeners here. The first playSong registers the headset, screen-off and call listeners and
 * builds the notification, so it must run before the next, previous and pause controls, which use
 * the notification views; shutdown undoes this. Each new media player gets a fresh equalizer, bass
 * boost and reverb built from saved settings.
 */
package telvabex.imusicplayer12.service_phonex;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.view_manager.LockScreenViewIPlayerPhoneX;
import telvabex.imusicplayer12.item_phonex.EqualizerDataIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Random;

public class ServiceMediaIPlayerPhoneX extends Service implements AudioManager.OnAudioFocusChangeListener, MusicPlayerIPlayerPhoneX.OnCompletionMedia{
    /**
     * Built once in createNotification and re-posted under id 30 by every startForeground call, so
     * edits to the RemoteViews below only show after such a call.
     */
    private Notification notification;
    private NotificationManagerCompat notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Large and small layouts always get the same updates: title, artist, artwork and the
     * play/pause icon.
     */
    private RemoteViews largeNotificationView, smallNotificationView;
    private PendingIntent contentIntent;
    /**
     * Set to 1 by playSong and to 2 by the stop action. The notification actions and the headset
     * and call listeners only act while it is 1.
     */
    public static int playState;
    /**
     * pauseState is 0 while playing and 1 while paused. songIndex points into songList. repeatMode
     * and shuffleMode are read here but never written in this class.
     */
    public static int pauseState,songIndex,repeatMode,shuffleMode;
    private ArrayList<SongIPlayerPhoneX> songList;
    private SongIPlayerPhoneX currentSong;
    /**
     * Read from the KEY_TYPE extra of a play request and otherwise unused here.
     */
    private int songType;
    /**
     * Together with headsetPlugged, decides whether a plug or unplug event may toggle playback.
     */
    private boolean pausedByHeadset = false;
    private boolean headsetPlugged = false;
    /**
     * Audio effects for the current player session. They are rebuilt by initEqualizer whenever the
     * player creates a new MediaPlayer, and are static so other classes can reach them.
     */
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static PresetReverb presetReverb;
    public static EqualizerDataIPlayerPhoneX equalizerData;
    /**
     * Handles ACTION_HEADSET_PLUG, whose "state" extra is 0 for unplugged and 1 for plugged (-1 if
     * the extra is missing, which matches neither case).
     */
    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                switch (intent.getIntExtra("state", -1)) {
                    case 0:
                        // Unplug pauses only if a plug was seen before, playback is running and
                        // not paused, and the pause-on-unplug preference is on.
                        boolean pauseOnUnplug = SharePreSongManagerIPlayerPhoneX.getInstance(ServiceMediaIPlayerPhoneX.this).isDisconnectEnabled(ServiceMediaIPlayerPhoneX.this);
                        if (headsetPlugged && playState == 1 && pauseState == 0 && pauseOnUnplug) {
                            togglePlayPause();
                        }
                        headsetPlugged = true;
                        break;
                    case 1:
                        // Plug resumes only if playback is paused, pausedByHeadset is set and the
                        // play-on-plug preference is on. pausedByHeadset only becomes true after
                        // an earlier plug event.
                        boolean playOnPlug = SharePreSongManagerIPlayerPhoneX.getInstance(ServiceMediaIPlayerPhoneX.this).isConnectEnabled(ServiceMediaIPlayerPhoneX.this);
                        if (playState == 1 && pauseState == 1 &&
                                pausedByHeadset &&
                                playOnPlug) {
                            togglePlayPause();
                        }
                        headsetPlugged = true;
                        pausedByHeadset = true;
                        break;
                }
            }
        }
    };

    private WindowManager windowManager;
    private LockScreenViewIPlayerPhoneX lockScreenView;
    private WindowManager.LayoutParams lockScreenLayoutParams;
    /**
     * Debounce state shared by playNext and playPrevious; see the countdown field below.
     */
    private volatile boolean countingDown = true;
    private Thread countdownThread;
    /**
     * -1 means listeners and notification are not set up yet. playSong sets it to 1 after doing
     * that setup, and the stop action resets it to -1.
     */
    private int playbackStarted = -1;
    AudioManager audioManager;
    /**
     * Turns a screen-off broadcast into a start command carrying ACTION_SCREEN_OFF, so
     * onStartCommand can decide whether to show the lock-screen overlay.
     */
    private BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Intent iStartService = new Intent();
                iStartService.setClass(context, ServiceMediaIPlayerPhoneX.class);
                iStartService.setAction(Intent.ACTION_SCREEN_OFF);
                startService(iStartService);
            }
        }
    };
    /**
     * Pauses on an incoming ring and resumes at idle, but only if the pause came from the ring.
     * callPauseState 0 marks that case, and -1 means no call-triggered pause is pending.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                if (playState == 1 && pauseState == 0) {
                    callPauseState = 0;
                    togglePlayPause();
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                if (playState == 1 && pauseState == 1 && callPauseState == 0) {
                    callPauseState = -1;
                    togglePlayPause();
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };
    private TelephonyManager telephonyManager;
    private int callPauseState = -1;
    /**
     * Registers the receiver when register is true, and otherwise unregisters it. The try block
     * absorbs the IllegalArgumentException Android throws when the receiver was never registered,
     * for example on a shutdown before any playSong.
     */
    private void registerScreenOffReceiver(boolean register) {
        if (register) {
            IntentFilter screenOffFilter = new IntentFilter();
            screenOffFilter.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenOffReceiver, screenOffFilter);
        } else if (screenOffReceiver != null) {
            try {
                unregisterReceiver(screenOffReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same register/unregister pattern as registerScreenOffReceiver, applied to headset plug
     * events.
     */
    private void registerHeadsetReceiver(boolean register) {
        if (register) {
            IntentFilter headsetFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, headsetFilter);
        } else if (headsetReceiver != null) {
            try {
                unregisterReceiver(headsetReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service instance.
        return new MyBinderMedia();
    }

    /**
     * Lets bound clients call the public methods, such as setSongList and applyEffects, directly
     * on the running service.
     */
    public class MyBinderMedia extends Binder {
        public ServiceMediaIPlayerPhoneX getService() {
            return ServiceMediaIPlayerPhoneX.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        songList = new ArrayList<SongIPlayerPhoneX>();
        notificationManager = NotificationManagerCompat.from(this);
        // The service receives track-completion callbacks through onMediaCompleted.
        MusicPlayerIPlayerPhoneX.getInstance().setCompletionListener(this);
        // Every time the player makes a new MediaPlayer, the old effects are released and new
        // effects are attached to the new audio session. Without this, effects would stay bound to
        // a dead session.
        MusicPlayerIPlayerPhoneX.getInstance().setPrepareCallback(new MusicPlayerIPlayerPhoneX.CallBackCreateNewMediaPlayer() {
            @Override
            public void onMediaPlayerCreated() {
                if(equalizer != null) equalizer.release();
                if(bassBoost != null) bassBoost.release();
                if(presetReverb != null) presetReverb.release();
                initEqualizer();
            }
        });
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is what a sticky restart delivers, and there is nothing to play then.
        // Returning START_NOT_STICKY avoids another empty restart.
        if(intent == null) return START_NOT_STICKY;
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            if (SharePreSongManagerIPlayerPhoneX.getInstance(this).isLockScreenEnabled(this)) {
                showLockScreen();
            }
        } else if ("telvabex.imusicplayer12.play_noti".equals(intent.getAction())) {
            if(playState == 1) togglePlayPause();
        } else if ("telvabex.imusicplayer12.stopforeground".equals(intent.getAction())) {
            // The stop action resets all session state so that the next playSong registers
            // listeners and builds the notification again.
            playState = 2;
            headsetPlugged = false;
            pausedByHeadset = false;
            playbackStarted = -1;
            songList.clear();
            shutdown();
            stopService(intent);
        } else if ("telvabex.imusicplayer12.next_noti".equals(intent.getAction())) {
            if(playState == 1)  playNext();
        } else if ("telvabex.imusicplayer12.prev_noti".equals(intent.getAction())) {
            if(playState == 1) playPrevious();
        } else {
            // Any other action is a play request. A missing extras bundle or a wrong type throws,
            // and the empty catch silently ignores the request.
            try {
                songType = intent.getIntExtra("KEY_TYPE", -1);
                currentSong = (SongIPlayerPhoneX) intent.getExtras().getSerializable("KEY_CURRENT_SONG");
                if(currentSong != null)    playSong(currentSong);
            } catch (Exception e) {}
        }
        return START_STICKY;
    }

    private void initEqualizer() {
        try {
            // Priority 0 and the player's audio session id attach the effect to that player only.
            // The equalizer is enabled at once, while bass boost and reverb start disabled until
            // applyEffects turns them on.
            equalizer = new Equalizer(0, MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getAudioSessionId());
            equalizer.setEnabled(true);
            bassBoost = new BassBoost(0, MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getAudioSessionId());
            bassBoost.setEnabled(false);
            // A Settings object is built from the current properties string, so only strength
            // changes: 52 here, the same default applyEffects uses for power -1.
            BassBoost.Settings settings = new BassBoost.Settings(bassBoost.getProperties().toString());
            settings.strength = 52;
            bassBoost.setProperties(settings);
            MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setAuxEffectSendLevel(1.0f);
            presetReverb = new PresetReverb(0, MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getAudioSessionId());
            presetReverb.setPreset(PresetReverb.PRESET_NONE);
            presetReverb.setEnabled(false);
            MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setAuxEffectSendLevel(1.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if effect creation failed above, applying saved settings on top of the
        // defaults just set.
        loadEqualizerSettings();
    }

    /**
     * Turns on bass boost and reverb with the given values. A power of -1 means strength 52, and a
     * preset of -1 means PRESET_NONE; for example, applyEffects(-1, 3) gives strength 52 with
     * reverb preset 3. Any effect error is printed and the remaining steps are skipped.
     */
    public void applyEffects(int power, int preset) {
        try {
            bassBoost.setEnabled(true);
            BassBoost.Settings settings = new BassBoost.Settings(bassBoost.getProperties().toString());
            if (power == -1) {
                settings.strength = 52;
            } else {
                // The int is cast to short, so values outside the short range wrap instead of
                // being rejected.
                settings.strength = (short) power;
            }
            bassBoost.setProperties(settings);
            MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setAuxEffectSendLevel(1.0f);
            if (preset == -1) {
                presetReverb.setPreset(PresetReverb.PRESET_NONE);
            } else {
                presetReverb.setPreset((short) preset);
            }
            presetReverb.setEnabled(true);
            MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setAuxEffectSendLevel(1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads bass strength and reverb preset from SharePreSongManagerIPlayerPhoneX, and the
     * equalizer state as Gson JSON stored under "key_equalizer" in the "name_share_equalizer"
     * preferences.
     */
    public void loadEqualizerSettings() {
        int power = SharePreSongManagerIPlayerPhoneX.getInstance(this).getBass(this);
        int preset = SharePreSongManagerIPlayerPhoneX.getInstance(this).getReverb(this);
        SharedPreferences sharedPreferences = getSharedPreferences("name_share_equalizer", MODE_PRIVATE);
        String dataSetting = sharedPreferences.getString("key_equalizer", "");
        // With no saved JSON, nothing is applied at all, including bass and reverb, so the
        // defaults from initEqualizer stay in place.
        if (!dataSetting.equals("")) {
            equalizerData = new Gson().fromJson(dataSetting, new TypeToken<EqualizerDataIPlayerPhoneX>() {
            }.getType());
            // isEnabled selects custom mode, where five fixed band indices get explicit levels.
            // Otherwise the stored preset index is passed to the equalizer.
            if (equalizerData.isEnabled()) { //Custom
                short n = equalizer.getNumberOfBands();
                short[] bandLevelRange = equalizer.getBandLevelRange();
                short min = bandLevelRange[0];
                short max = bandLevelRange[1];
                equalizer.setBandLevel((short) 0, equalizerData.getBandLevel1());
                equalizer.setBandLevel((short) 1, equalizerData.getBandLevel2());
                equalizer.setBandLevel((short) 2, equalizerData.getBandLevel3());
                equalizer.setBandLevel((short) 3, equalizerData.getBandLevel4());
                equalizer.setBandLevel((short) 4, equalizerData.getBandLevel5());
            } else { // Preset
                equalizer.usePreset((short) equalizerData.getPreset());
            }
            // Bass and reverb are applied only once the equalizer JSON exists, because this call
            // sits inside that branch.
            applyEffects(power, preset);
        }
    }
    /**
     * Tears down in a fixed order: receivers, lock overlay, call listener, a "fore_service"
     * broadcast to the app, foreground state, the service itself, and finally the shared player
     * and notification 30.
     */
    public void shutdown() {
        registerScreenOffReceiver(false);
        registerHeadsetReceiver(false);
        // A null window token means the overlay is not attached, and removeView on a detached view
        // throws, so that case is skipped.
        if (lockScreenView != null && lockScreenView.getWindowToken() != null && windowManager != null) {
            windowManager.removeView(lockScreenView);
        }
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        stopService(new Intent(ServiceMediaIPlayerPhoneX.this, ServiceMediaIPlayerPhoneX.class));
        Intent intentStop = new Intent();
        intentStop.setAction("telvabex.imusicplayer12.fore_service");
        sendBroadcast(intentStop);
        stopForeground(true);
        stopSelf();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getPackageName());
        MusicPlayerIPlayerPhoneX.getInstance().stopPlayback();
        notificationManager.cancel(30);
    }

    /**
     * Advances to the next song with wrap-around. With 5 songs, index 4 goes to 0 and index 2 goes
     * to 3. Runs only when the debounce counter is 0, then updates the notification and broadcasts
     * "telvabex.imusicplayer12.next" carrying the new song.
     */
    public void playNext() {
        try {
            if (countdown == 0) {
                // With shuffle on (3), unless repeatMode is 1, a random index is chosen first. The
                // step below then moves one past it, so the song played is the one after the random
                // pick.
                if (shuffleMode == 3) {
                    if (repeatMode != 1) {
                        pickRandomSong();
                    }
                }
                if (songIndex == songList.size() - 1) {
                    loadSong(songList.get(0));
                    songIndex = 0;
                } else {
                    songIndex++;
                    loadSong(songList.get(songIndex));
                }
                pauseState = 0;
                // The views are only created by createNotification, so calling this before the
                // first playSong throws here; the catch below then prints the error.
                largeNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                smallNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                SongIPlayerPhoneX songIPlayer = songList.get(songIndex);
                setupContentIntent();
                updateNotification(songIPlayer);
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                intent.setAction("telvabex.imusicplayer12.next");
                bundle.putSerializable("next",songIPlayer);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            // Ignore further presses until the counter has run down (about 500 ms)
            if (countdown == 0) {
                countdown = 50;
                countingDown = true;
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (countingDown) {
                            if (countdown == 0) {
                                countingDown = false;
                                return;
                            }
                            countdown = countdown - 1;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                countdownThread.start();
            } else if (countdownThread != null) {
                countdown = 50;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of playNext without the random step: moves back one index, wrapping from 0 to the
     * last song. For example, with 5 songs, 0 goes to 4. Then it broadcasts
     * "telvabex.imusicplayer12.prev" carrying the song.
     */
    public void playPrevious() {
        try {
            if (countdown == 0) {
                if (songIndex == 0) {
                    loadSong(songList.get(songList.size() - 1));
                    songIndex = songList.size() - 1;
                } else {
                    songIndex--;
                    loadSong(songList.get(songIndex));
                }
                pauseState = 0;
                largeNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                smallNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                SongIPlayerPhoneX songIPlayer = songList.get(songIndex);
                setupContentIntent();
                updateNotification(songIPlayer);
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                intent.setAction("telvabex.imusicplayer12.prev");
                bundle.putSerializable("prev",songIPlayer);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            // Ignore further presses until the counter has run down (about 500 ms)
            if (this.countdown == 0) {
                this.countdown = 50;
                this.countingDown = true;
                this.countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (countingDown) {
                            if (countdown == 0) {
                                countingDown = false;
                                return;
                            }
                            countdown--;
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                this.countdownThread.start();
            } else if (this.countdownThread != null) {
                this.countdown = 50;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given song and marks the session as playing. It does not change songIndex, so
     * callers keep songList and songIndex in step.
     */
    public void playSong(SongIPlayerPhoneX songIPlayer) {
        try {
            playState = 1;
            loadSong(songIPlayer);
            // One-time setup for the session, guarded by playbackStarted, so repeated plays do not
            // register receivers twice or rebuild the notification.
            if (playbackStarted == -1) {
                registerScreenOffReceiver(true);
                registerHeadsetReceiver(true);
                if (telephonyManager != null) {
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
                createNotification(songIPlayer);
                playbackStarted = 1;
            }
            largeNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
            smallNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
            updateNotification(songIPlayer);
            Intent intent = new Intent();
            Bundle bundle=new Bundle();
            // Tells the app which song started, under the extra key "CLICK_ITEM_SONG".
            intent.setAction("telvabex.imusicplayer12.clicksong");
            bundle.putSerializable("CLICK_ITEM_SONG",songIPlayer);
            intent.putExtras(bundle);
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips pauseState, swaps the notification icon between pause and play, and re-posts the
     * notification so the icon change shows. The "play" broadcast carries no extras.
     */
    public void togglePlayPause() {
        try {
            if (pauseState == 0) {
                MusicPlayerIPlayerPhoneX.getInstance().pausePlayback();
                pauseState = 1;
                largeNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_play_gray_iplayer_phonex);
                smallNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_play_gray_iplayer_phonex);
                startForeground(30, notification);
            } else {
                pauseState = 0;
                MusicPlayerIPlayerPhoneX.getInstance().resumePlayback();
                largeNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                smallNotificationView.setImageViewResource(R.id.btn_image_play, R.drawable.ic_pause_gray_iplayer_phonex);
                startForeground(30, notification);
            }
            Intent intent = new Intent();
            intent.setAction("telvabex.imusicplayer12.play");
            sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When the player reports state -1, the song is played directly. Otherwise the current player
     * is released first, and the resulting new MediaPlayer triggers the effect rebuild registered
     * in onCreate.
     */
    public void loadSong(SongIPlayerPhoneX songIPlayerPhoneX) {
      if(MusicPlayerIPlayerPhoneX.getInstance().getPlayState() == -1){
          MusicPlayerIPlayerPhoneX.getInstance().prepareSong(songIPlayerPhoneX);
      }else {
          MusicPlayerIPlayerPhoneX.getInstance().stopPlayback();
          MusicPlayerIPlayerPhoneX.getInstance().prepareSong(songIPlayerPhoneX);
      }
    }

    /**
     * Text changes show through the startForeground at the end. Artwork loads asynchronously
     * through Glide, whose callback posts the notification again once the bitmap is ready. A null
     * or empty image path uses the error drawable instead.
     */
    private void updateNotification(SongIPlayerPhoneX song) {
        try {
            largeNotificationView.setTextViewText(R.id.txt_name_no, song.getTitle());
            largeNotificationView.setTextViewText(R.id.txt_artist_no, song.getArtist());
            smallNotificationView.setTextViewText(R.id.txt_name_no, song.getTitle());
            smallNotificationView.setTextViewText(R.id.txt_artist_no, song.getArtist());
            if (song.getArtwork() != null && !song.getArtwork().equals("")) {
                Glide.with(this).load(song.getArtwork())
                        .asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        largeNotificationView.setImageViewBitmap(R.id.img_avatar_notification, resource);
                        smallNotificationView.setImageViewBitmap(R.id.img_avatar_notification, resource);
                        startForeground(30, notification);
                    }
                });
            } else {
                largeNotificationView.setImageViewResource(R.id.img_avatar_notification, R.drawable.ic_error_song_iplayer_phonex);
                smallNotificationView.setImageViewResource(R.id.img_avatar_notification, R.drawable.ic_error_song_iplayer_phonex);
            }
            startForeground(30, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the tap action that opens MainActivityIPlayerPhoneX with KEY_FROM_SERVICE set to 1.
     * The flags reuse an existing instance, and FLAG_UPDATE_CURRENT replaces the extras of the
     * existing PendingIntent with request code 0.
     */
    private void setupContentIntent() {
        Intent intent = new Intent();
        Bundle bundle=new Bundle();
        bundle.putInt("KEY_FROM_SERVICE",1);
        intent.putExtras(bundle);
        intent.setClass(this, MainActivityIPlayerPhoneX.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP| Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        contentIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(contentIntent);
    }

    /**
     * Each notification button sends its own action string back to this service. All four
     * PendingIntents use request code 0 and stay distinct only because their actions differ, so
     * reusing an action would make two buttons share one intent.
     */
    public void createNotification(SongIPlayerPhoneX songIPlayer) {
        largeNotificationView = new RemoteViews(getPackageName(), R.layout.custom_notification_iplayer_phonex);
        smallNotificationView =  new RemoteViews(getPackageName(), R.layout.custom_notification_small_iplayer_phonex);
        notificationBuilder =new NotificationCompat.Builder(this);
        setupContentIntent();
        Intent pi=new Intent();
        pi.setClass(this,ServiceMediaIPlayerPhoneX.class);
        pi.setAction("telvabex.imusicplayer12.prev_noti");
        PendingIntent prev=PendingIntent.getService(this,0,pi,0);
        pi=new Intent();
        pi.setClass(this,ServiceMediaIPlayerPhoneX.class);
        pi.setAction("telvabex.imusicplayer12.play_noti");
        PendingIntent playpause=PendingIntent.getService(this,0,pi,0);
        pi=new Intent();
        pi.setClass(this,ServiceMediaIPlayerPhoneX.class);
        pi.setAction("telvabex.imusicplayer12.next_noti");
        PendingIntent next=PendingIntent.getService(this,0,pi,0);
        pi=new Intent();
        pi.setClass(this,ServiceMediaIPlayerPhoneX.class);
        pi.setAction("telvabex.imusicplayer12.stopforeground");
        PendingIntent closeapp=PendingIntent.getService(this,0,pi,0);

        largeNotificationView.setOnClickPendingIntent(R.id.btn_image_prev,prev);
        largeNotificationView.setOnClickPendingIntent(R.id.btn_image_play,playpause);
        largeNotificationView.setOnClickPendingIntent(R.id.btn_image_next,next);
        largeNotificationView.setOnClickPendingIntent(R.id.img_close,closeapp);
        smallNotificationView.setOnClickPendingIntent(R.id.btn_image_prev,prev);
        smallNotificationView.setOnClickPendingIntent(R.id.btn_image_play,playpause);
        smallNotificationView.setOnClickPendingIntent(R.id.btn_image_next,next);
        smallNotificationView.setOnClickPendingIntent(R.id.img_close,closeapp);

        notificationBuilder.setSmallIcon(R.drawable.icon_min_iplayer_phonex);
        notificationBuilder.setContent(smallNotificationView);
        notificationBuilder.setCustomBigContentView(largeNotificationView);
        notificationBuilder.setContentIntent(contentIntent);
        notification = notificationBuilder.build();
        // Dismissing the notification sends the same stop action as the close button, ending the
        // session.
        notification.deleteIntent =closeapp;
        updateNotification(songIPlayer);
    }

    /**
     * Debounce countdown for playNext and playPrevious. It is 0 when idle, set to 50 on a press,
     * and counted down every 10 ms by a background thread.
     */
    private volatile int countdown = 0;

    /**
     * prepareNextSong adjusts songIndex before playNext advances it by one. A completion that
     * arrives while the debounce counter is running loads no song.
     */
    @Override
    public void onMediaCompleted() {
        prepareNextSong();
        playNext();
    }
    /**
     * Leaves songIndex unchanged for an empty list. It gives 0 for a single song and otherwise a
     * uniform index from 0 to size-1.
     */
    public void pickRandomSong() {
        Random random = new Random();
        if(songList.size() != 0){
            if(songList.size() == 1){
                songIndex = 0;
            }else {
                songIndex = random.nextInt((songList.size()));
            }
        }
    }
    /**
     * Unlike playNext, reads the repeat and shuffle modes from preferences rather than from the
     * static fields.
     */
    public void prepareNextSong() {
      int savedShuffle = SharePreSongManagerIPlayerPhoneX.getInstance(this).getShuffle(this);
      int savedRepeat = SharePreSongManagerIPlayerPhoneX.getInstance(this).getRepeat(this);
        // Step back so that playNext() replays the same song
        if (savedRepeat == 1) {
                songIndex--;
        } else if (savedShuffle == 3) {
           pickRandomSong();
        }
    }
    public void setSongList(ArrayList<SongIPlayerPhoneX> songList) {
        this.songList = songList;
    }
    public ArrayList<SongIPlayerPhoneX> getSongList() {
        return songList;
    }
    /**
     * Builds and attaches a full-screen overlay only when none is currently attached; a null
     * window token means the old view was removed or never added.
     */
    private void showLockScreen() {
        if (lockScreenView == null || lockScreenView.getWindowToken() == null) {
            lockScreenView = new LockScreenViewIPlayerPhoneX(this, this);
            lockScreenView.setOnListenerLockScreenView(new LockScreenViewIPlayerPhoneX.OnListenerLockScreenView() {
                @Override
                public void onClose() {
                    // Removing the view clears its window token, so the next screen-off builds a
                    // new overlay.
                    windowManager.removeView(lockScreenView);
                }
            });
            lockScreenLayoutParams = new WindowManager.LayoutParams();
            lockScreenLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            lockScreenLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            lockScreenLayoutParams.gravity = Gravity.CENTER;
            lockScreenLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            // The flags let the overlay show over the keyguard, dismiss it, cover the full screen
            // and pass touches outside its bounds to windows behind it.
            lockScreenLayoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            lockScreenLayoutParams.format = PixelFormat.TRANSPARENT;
            lockScreenView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            windowManager.addView(lockScreenView, lockScreenLayoutParams);
        }
    }
    @Override
    public void onAudioFocusChange(int focusState) {
    }
}
