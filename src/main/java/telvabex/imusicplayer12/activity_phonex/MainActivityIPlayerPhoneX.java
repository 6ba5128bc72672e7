/*
 * Runs the music player's main screen: a bottom tab bar swaps the root fragment in view_list, list
 * taps push detail fragments onto the back stack, and a mini player bar shows the song that is
 * playing. Most setup waits for a theme. onCreate asks ThemeControllerIPlayerPhoneX to load one,
 * and themeCallback then reads the launch intent, applies the theme, seeds equalizer preferences,
 * starts and binds the media service, builds the screen and wires the clicks, in that order. Song
 * callbacks from adapters and dialogs fill a queue held by the bound service and start playback
 * through it. Broadcasts sent to this screen refresh the mini player. Play state is shared with
 * the service through its static playState, pauseState and songIndex fields.
 */
package telvabex.imusicplayer12.activity_phonex;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.AlbumAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.ArtistAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.LibraryAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.PlaylistSongAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.broadcast_phonex.HeadsetBroadcastReceiverPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogAddedIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogBlurSongIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogDeleteIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogPlaylistIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.AlbumArtistsFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.DetailAlbumArtistsFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.FragmentEqualizerIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.FragmentSettingsIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.LibraryFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.PlaylistFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.SearchFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.SongFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.item_phonex.EqualizerDataIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.FolderManagerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentSearchIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentlyManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentlyIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ThemeMusicIPlayerPhoneX;
import telvabex.imusicplayer12.nati.comman.AdsActivity;
import telvabex.imusicplayer12.nati.comman.Common;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.AsyncTaskLoadThemeFromJsonIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the click callbacks of the album, artist, library and playlist adapters, the song
 * list, the long-press song dialog and the delete dialog. Each of those components reports back to
 * this one screen, which routes the action to a fragment or to the media service.
 */
public class MainActivityIPlayerPhoneX extends AppCompatActivity implements View.OnClickListener,
        View.OnTouchListener, AlbumAdapterIPlayerPhoneX.OnListenerItemAlbum, ArtistAdapterIPlayerPhoneX.OnClickItemArtists,
        LibraryAdapterIPlayerPhoneX.OnClickItemLibrary, PlaylistSongAdapterIPlayerPhoneX.OnClickPlaylistItem,
        OnClickItemSongRecyclerViewIPlayerPhoneX, CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur,
        CustomDialogDeleteIPlayerPhoneX.OnClickDeleteSongLibrary {

    /**
     * ButterKnife fills every bound view in onCreate, right after setContentView. Code that runs
     * before that bind sees these fields as null.
     */
    @Bind(R.id.view_list)
    RelativeLayout listContainer;
    @Bind(R.id.view)
    View contentView;
    @Bind(R.id.image_background)
    ImageView backgroundImage;
    @Bind(R.id.radio_group)
    RadioGroup radioGroup;
    @Bind(R.id.rb_library)
    RadioButton libraryRadio;
    /**
     * The view id is rb_playlist, but onClick opens the equalizer fragment for it.
     */
    @Bind(R.id.rb_playlist)
    RadioButton equalizerRadio;
    @Bind(R.id.rb_search)
    RadioButton searchRadio;
    @Bind(R.id.rb_setting)
    RadioButton settingRadio;
    @Bind(R.id.relative_below)
    RelativeLayout belowLayout;
    @Bind(R.id.img_song_play)
    ImageView songImage;
    @Bind(R.id.txt_name_play)
    TextView nameText;
    @Bind(R.id.txt_artist_play)
    TextView artistText;
    @Bind(R.id.img_next)
    ImageView nextImage;
    @Bind(R.id.img_play_pause)
    ImageView playPauseImage;
    /**
     * The inner content of the mini player bar. When the bar slides in, this layout is shown only
     * after the slide animation ends.
     */
    @Bind(R.id.relative_layout1)
    RelativeLayout playerLayout;
    /**
     * The mini player's touch area. It gets both a click listener and a touch listener, so a tap
     * or an upward swipe opens the full player.
     */
    @Bind(R.id.relative_layout)
    RelativeLayout touchLayout;

    /**
     * The fragment fields hold the latest instance of each screen so that later callbacks can
     * reach it. Each one stays null until its tab or row is first opened.
     */
    private FragmentEqualizerIPlayerPhoneX equalizerFragment;
    private BroadCastMainActivity broadcastReceiver;
    private SearchFragmentIPlayerPhoneX searchFragment;
    private PlaylistFragmentIPlayerPhoneX playlistFragment;
    private LibraryFragmentIPlayerPhoneX libraryFragment;
    private DetailAlbumArtistsFragmentIPlayerPhoneX detailFragment;
    /**
     * The long-press dialog for a song. onPlayNext and onPlayLater dismiss it when they are done.
     */
    private CustomDialogBlurSongIPlayerPhoneX blurDialog;
    /**
     * Null until onServiceConnected runs. Binding starts from themeCallback and completes
     * asynchronously.
     */
    private ServiceMediaIPlayerPhoneX mediaService;
    /**
     * Non-null only after startMusicService. onDestroy checks it to decide whether to unbind.
     */
    public Intent serviceIntent;
    private SongFragmentIPlayerPhoneX songFragment;
    /**
     * The queue this screen last handed to the service. onSongAction compares it with the tapped
     * list to decide whether the service needs a new queue.
     */
    private ArrayList<SongIPlayerPhoneX> songQueue;
    /**
     * The song shown in the mini player. The play/pause button acts only while it is non-null.
     */
    private SongIPlayerPhoneX currentSong;
    /**
     * Holds the KEY_FROM_SERVICE extra read in checkOpenPlayer. A value of 1 means the screen was
     * launched to open the player straight away.
     */
    private int fromServiceFlag;


    /**
     * Looked up with findViewById in onCreate, not through ButterKnife, and filled by
     * loadBannerAd.
     */
    LinearLayout adContainer;
    /**
     * Set by applyThemeColors from the theme's music colour. updatePlayPauseIcon compares it with
     * the blue colour string to choose icon colours, so it must be set before any icon update.
     */
    private String colorTheme;

    /**
     * Both fields are set in registerMediaButtonReceiver. The fore_service broadcast uses them to
     * unregister, and showMiniPlayer uses the audio manager to request focus.
     */
    private ComponentName headsetComponent;
    private AudioManager audioManager;

    /**
     * Marks this screen's permission request, so onRequestPermissionsResult can tell its result
     * apart from others.
     */
    private static final int REQUEST_CODE = 124;

    /**
     * Y positions of the mini player touch, used by onTouch to detect an upward swipe.
     */
    private int lastTouchY, downTouchY;
    /**
     * -1 means the full player may be opened. Opening it sets 2, so repeated move events or a tap
     * combined with a swipe launch it only once. onResume resets the value to -1.
     */
    private int navState = -1;


    /**
     * Receives the bound media service. This is the only place mediaService is assigned.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The binder returned by ServiceMediaIPlayerPhoneX is its MyBinderMedia type, which
            // exposes the service instance.
            ServiceMediaIPlayerPhoneX.MyBinderMedia binderMedia = (ServiceMediaIPlayerPhoneX.MyBinderMedia) service;
            mediaService = binderMedia.getService();
        }

        // Does nothing, so mediaService keeps its last reference after a disconnect.
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Public static values that other views read to size themselves against a 1080 by 1920
     * reference screen. They are set in initMainScreen.
     */
    public static float scaleWidth;
    public static float scale;

    /**
     * On focus gain, playback goes back to full volume and resumes. On a transient loss that
     * allows ducking, the volume drops to 0.2 on both channels. Every other focus change falls
     * through and is ignored.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setVolume(1, 1);
                    MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().start();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().setVolume(0.2f, 0.2f);
                    break;
            }
        }
    };

    /**
     * Sets the window flags and layout, binds the views, requests permissions and starts the theme
     * load, then fills the ad slot. The rest of the screen is built in themeCallback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View decorView = getWindow().getDecorView();
        // Lay the content out behind the status bar.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(R.layout.activity_main_iplayer_phonex);
        ButterKnife.bind(this);

        // Runtime permissions exist only from Android M on. Older versions grant them at install
        // time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        }
        // Everything that needs the theme (service start, screen setup, click listeners) continues
        // in themeCallback once a theme is delivered.
        loadTheme();

        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        loadBannerAd();
    }


    /**
     * Keeps the countdown thread's loop running. The thread clears it on exit, and onSongAction
     * sets it again before starting a new thread.
     */
    private boolean countingDown = true;

    /**
     * Tries the ad ids in a fixed order: adMobNativeId, then fbNativeBannerAdId, then spareAdId.
     * Only the first non-empty id is used, and nothing loads without a network. It is called from
     * onCreate and again from every onResume.
     */
    public void loadBannerAd() {
        if (Common.isNetworkAvailable(this)) {
            if (AdsActivity.adMobNativeId != null && !AdsActivity.adMobNativeId.equals("")) {
                AdsActivity.loadAdMobNativeAdSmall(this, adContainer);

            } else if (AdsActivity.fbNativeBannerAdId != null && !AdsActivity.fbNativeBannerAdId.equals("")) {
                AdsActivity.loadFbNativeBannerAd(this, adContainer);
            } else if (AdsActivity.spareAdId != null && !AdsActivity.spareAdId.equals("")) {
                // The spare path builds a SMART_BANNER AdView in code with a default AdRequest.
                AdView mAdView = new AdView(this);
                mAdView.setAdSize(AdSize.SMART_BANNER);
                mAdView.setAdUnitId(AdsActivity.spareAdId);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
                // Clearing the container first keeps repeated onResume calls from stacking
                // banners.
                if (adContainer != null) {
                    adContainer.removeAllViews();
                }
                adContainer.addView(mAdView);
            }
        }
    }

    /**
     * Gathers every missing permission among read storage, write storage and record audio into one
     * list, so a single system dialog asks for all of them.
     */
    private void requestStoragePermissions() {
        // Collect the permissions that are not granted yet
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            List<String> messages = new ArrayList<>();

            // Each call adds the permission to the list when it is not granted.
            if (!checkAndCollectPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                messages.add("Read Storage");
            }

            if (!checkAndCollectPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                messages.add("Read Storage");
            }

            if (!checkAndCollectPermission(permissions, Manifest.permission.RECORD_AUDIO)) {
                messages.add("Read Storage");
            }

            // The dialog is shown only when at least one permission is missing. Its answer arrives
            // in onRequestPermissionsResult under REQUEST_CODE.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_CODE);
            }
        }

    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and shouldShowRequestPermissionRationale is false. A granted
     * permission, or a missing one that needs a rationale, returns true. For example, on a first
     * run with nothing granted and no earlier denial, the permission is added and false is
     * returned.
     */
    private boolean checkAndCollectPermission(List<String> permissions, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(permission);
                if (!shouldShowRequestPermissionRationale(permission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Treats all three permissions as granted unless the result says otherwise. Any one denial
     * shows a long toast and closes the screen.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        switch (code) {
            case REQUEST_CODE: {
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], results[i]);
                }

                // perms.get returns an Integer that is unboxed for the comparison. All three keys
                // were put above, so none of them is missing.
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    // Permission Denied
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(),"My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            }
            break;
            // Any other request code is passed to the superclass unchanged.
            default: {
                super.onRequestPermissionsResult(code, permissions, results);
            }
            break;
        }
    }

    private void loadTheme() {
        // Passes themeCallback, which finishes setting up the screen.
        ThemeControllerIPlayerPhoneX.loadTheme(this, themeCallback);

    }

    /**
     * Called last in themeCallback, so taps made before the theme arrives do nothing. touchLayout
     * gets both listeners because onTouch returns false, which leaves the tap free to reach
     * onClick.
     */
    private void setClickListeners() {

        libraryRadio.setOnClickListener(this);
        equalizerRadio.setOnClickListener(this);
        settingRadio.setOnClickListener(this);
        searchRadio.setOnClickListener(this);
        touchLayout.setOnClickListener(this);
        touchLayout.setOnTouchListener(this);
        playPauseImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
    }


    /**
     * Builds the visible screen after the theme is set and the service has been started. It
     * computes the scale factors, applies colours, shows the library tab, restores the mini player
     * and registers the receivers.
     */
    @SuppressLint("WrongConstant")
    private void initMainScreen() {
        //init two default static param to create other view compatible

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Example: a 720 by 1280 display gives 1280/1920 = 0.667 and 720/1080 = 0.667, so scale is
        // 0.667. A 1080 by 2340 display gives 1.219 and 1.0, so scale is 1.0. Taking the smaller
        // factor keeps scaled views inside both dimensions.
        int width = wm.getDefaultDisplay().getWidth();
        scale = wm.getDefaultDisplay().getHeight() / 1920f;
        scaleWidth = width / 1080f;
        scale = Math.min(scale, scaleWidth);

        // Must run before updatePlayingSong below, because updatePlayPauseIcon reads colorTheme,
        // which applyThemeColors sets.
        applyThemeColors();
        songQueue = new ArrayList<>();
        libraryFragment = LibraryFragmentIPlayerPhoneX.newInstance();

        // Checks the library tab so the tab bar matches the fragment placed in view_list.
        libraryRadio.setChecked(true);
        replaceFragment(libraryFragment, "TAG_FRAGMENT_LIBRARY");

        //show mini player with the current song
        if (ServiceMediaIPlayerPhoneX.playState == 1) {
            SongIPlayerPhoneX currentSong = MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong();
            if (currentSong == null) {
                belowLayout.setVisibility(View.GONE);
            } else {
                belowLayout.setVisibility(View.VISIBLE);
                updatePlayingSong(currentSong);
            }

        } else {
            belowLayout.setVisibility(View.GONE);
        }
        // The inner player content follows the bar. Here there is no slide animation to wait for.
        if (belowLayout.getVisibility() == View.VISIBLE) {
            playerLayout.setVisibility(View.VISIBLE);
        }
        applyFont();
        // The broadcast receiver is registered only from this point on. That is why onDestroy has
        // to handle the case where it was never registered.
        registerBroadcastReceiver();
        registerMediaButtonReceiver();

        // Starts FolderManagerPhoneX with this screen as its context.
        new FolderManagerPhoneX(this).execute();
    }

    /**
     * Directs media button events to HeadsetBroadcastReceiverPhoneX and keeps the manager and
     * component in fields so they can be unregistered later.
     */
    @SuppressLint("WrongConstant")
    private void registerMediaButtonReceiver() {
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        headsetComponent = new ComponentName(this, HeadsetBroadcastReceiverPhoneX.class);
        audioManager.registerMediaButtonEventReceiver(headsetComponent);
    }

    /**
     * With theme type 1, an image is drawn as the background. Otherwise, the list area and tab bar
     * get flat theme colours. Both bars take a drawable that is looked up by the name the theme
     * gives for the mini player background.
     */
    private void applyThemeColors() {

        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(this) == 1) {
            HelpUtilsIPlayerPhoneX.applyBackground(this, backgroundImage);

        } else {

            listContainer.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
            radioGroup.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        }
        contentView.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        belowLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance()
                .getBelowMusicBackground(), this));
        playerLayout.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance()
                .getBelowMusicBackground(), this));

        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        //set icons and text colors for the color theme
        colorTheme = ThemeControllerIPlayerPhoneX.getInstance().getMusicColorHex();
        // Only the blue music colour gets the blue icon set and white next icon. Any other value
        // gets the red icon set, the gray next icon and the status bar colour.
        if (colorTheme.equals(getResources().getString(R.string.color_music_blue))) {
            libraryRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_library_blue_iplayer_phonex, 0, 0);
            searchRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_search_blue_iplayer_phonex, 0, 0);
            equalizerRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_equalizer_blue_iplayer_phonex, 0, 0);
            settingRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_settings_blue_iplayer_phonex, 0, 0);

            libraryRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_blue_phonex));
            searchRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_blue_phonex));
            equalizerRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_blue_phonex));
            settingRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_blue_phonex));

            Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_next_white_iplayer_phonex).override(60, 60).into(nextImage);
        } else {
            HelpUtilsIPlayerPhoneX.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorStatusBar));
            libraryRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_library_red_iplayer_phonex, 0, 0);
            searchRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_search_red_iplayer_phonex, 0, 0);
            equalizerRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_equalizer_red_iplayer_phonex, 0, 0);
            settingRadio.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sel_radio_button_drawable_settings_red_iplayer_phonex, 0, 0);

            libraryRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_red_phonex));
            searchRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_red_phonex));
            equalizerRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_red_phonex));
            settingRadio.setTextColor(ContextCompat.getColorStateList(AppControllerPhoneX.getInstance(), R.color.sel_radio_button_color_red_phonex));

            Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_next_gray_iplayer_phonex).override(60, 60).into(nextImage);
        }
    }

    /**
     * Hides the keyboard first, so leaving the search screen does not leave it open over the
     * previous screen.
     */
    @Override
    public void onBackPressed() {
        HelpUtilsIPlayerPhoneX.hideKeyboard(this);
        super.onBackPressed();

    }

    /**
     * Listens for six custom actions. The receiver is kept in a field so onDestroy can unregister
     * it.
     */
    public void registerBroadcastReceiver() {
        broadcastReceiver = new BroadCastMainActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("telvabex.imusicplayer12.next");
        intentFilter.addAction("telvabex.imusicplayer12.prev");
        intentFilter.addAction("telvabex.imusicplayer12.play");
        intentFilter.addAction("telvabex.imusicplayer12.clicksong");
        intentFilter.addAction("telvabex.imusicplayer12.fore_service");
        intentFilter.addAction("telvabex.imusicplayer12.removesong");
        registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * An inner, non-static class, so it can update this screen's mini player directly.
     */
    public class BroadCastMainActivity extends BroadcastReceiver {
        @SuppressLint("WrongConstant")
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "telvabex.imusicplayer12.next":
                    // The next and prev actions carry the new song as a Serializable stored under
                    // the key "next" or "prev".
                    Bundle myBundleNext = intent.getExtras();
                    SongIPlayerPhoneX nextMain = (SongIPlayerPhoneX) myBundleNext.getSerializable("next");
                    updatePlayingSong(nextMain);
                    break;
                case "telvabex.imusicplayer12.prev":
                    Bundle myBundlePrev = intent.getExtras();
                    SongIPlayerPhoneX prevMain = (SongIPlayerPhoneX) myBundlePrev.getSerializable("prev");
                    updatePlayingSong(prevMain);
                    break;
                case "telvabex.imusicplayer12.play":
                    // The play action carries no song. The icon is redrawn from the service's
                    // pauseState.
                    updatePlayPauseIcon();
                    break;
                case "telvabex.imusicplayer12.clicksong":
                    // A song started elsewhere arrives under the key CLICK_ITEM_SONG and replaces
                    // what the bar shows.
                    Bundle bundleItem = intent.getExtras();
                    SongIPlayerPhoneX song = (SongIPlayerPhoneX) bundleItem.getSerializable("CLICK_ITEM_SONG");
                    updatePlayingSong(song);
                    break;
                case "telvabex.imusicplayer12.fore_service":
                    // In playState 2 the bar slides out and the media button receiver is
                    // unregistered. Whatever the state, the bar ends up hidden by the line after
                    // this block.
                    if (ServiceMediaIPlayerPhoneX.playState == 2) {
                        belowLayout.setVisibility(View.VISIBLE);
                        playerLayout.setVisibility(View.GONE);
                        Animation slideDownAnimation = AnimationUtils.loadAnimation(MainActivityIPlayerPhoneX.this, R.anim.h_fragment_pop_exit_phonex);
                        belowLayout.startAnimation(slideDownAnimation);
                        try {
                            audioManager.unregisterMediaButtonEventReceiver(headsetComponent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    belowLayout.setVisibility(View.GONE);
                    break;
                case "telvabex.imusicplayer12.removesong":

                    break;
            }
        }


    }


    /**
     * The receiver is registered only after the theme loads, so it may be null or unregistered
     * here. The service is unbound only if it was bound (startMusicService sets serviceIntent).
     */
    @Override
    protected void onDestroy() {
        if (broadcastReceiver != null) {
            try {
                unregisterReceiver(broadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (serviceIntent != null) {
            unbindService(serviceConnection);
        }
        // Destroys the second interstitial that onResume loads from fbInterstitial2Id.
        AdsActivity.destroyFbInterstitial2();
        super.onDestroy();


    }

    /**
     * Opens the full player. From Lollipop on, songImage is shared under the name
     * "detail:header:image", so a view with that transition name in PlayActivityAppBarPhoneX
     * animates out of the mini player's artwork. Older versions get a plain start.
     */
    public void openPlayActivity() {
        Intent intent = new Intent();
        intent.setClass(this, PlayActivityAppBarPhoneX.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this, songImage, "detail:header:image");
            MainActivityIPlayerPhoneX.this.startActivity(intent, activityOptions.toBundle());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Only forwards to the superclass, which lets fragments receive their results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Applies the ios.otf asset font to the library, equalizer and search tabs. The settings tab
     * keeps its default typeface.
     */
    private void applyFont() {

        Typeface iosFont = Typeface.createFromAsset(getAssets(), "fonts/ios.otf");
        libraryRadio.setTypeface(iosFont);
        equalizerRadio.setTypeface(iosFont);
        searchRadio.setTypeface(iosFont);

    }

    /**
     * Writes a default equalizer entry (EqualizerDataIPlayerPhoneX(false, 0), serialized to JSON
     * by Gson) only when none is stored yet, so saved settings are never overwritten.
     */
    public void initEqualizerSettings() {

        SharedPreferences sharedPreferences =
                getSharedPreferences("name_share_equalizer", MODE_PRIVATE);
        String data = sharedPreferences.getString("key_equalizer", "");
        if (data.equals("")) {
            EqualizerDataIPlayerPhoneX equalizerData = new EqualizerDataIPlayerPhoneX(false, 0);
            Gson gson = new Gson();
            data = gson.toJson(equalizerData);
            sharedPreferences.edit().putString("key_equalizer", data).apply();
        }
    }

    /**
     * Replaces everything in view_list, including stacked detail fragments, without adding to the
     * back stack. Back does not return to the previous tab.
     */
    public void replaceFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.view_list, fragment, tag);
        fragmentTransaction.commit();

    }

    /**
     * Adds the fragment on top of the current one and records it on the back stack under its tag,
     * so back pops it with the slide-out animation.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_phonex, R.anim.slide_out_phonex, R.anim.slide_in_phonex,
                R.anim.slide_out_phonex);
        fragmentTransaction.add(R.id.view_list, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    /**
     * Removes the fragment with that tag, if present, and also calls its onDestroy directly.
     * commitAllowingStateLoss lets this run even after the state has been saved. An unknown tag
     * does nothing.
     */
    public void removeFragment(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            fragment.onDestroy();
        }

    }

    /**
     * Same as removeFragment, but plays fade_out_phonex as the enter animation and
     * slide_out_phonex as the exit animation of the removal.
     */
    public void removeFragmentAnimated(String tag) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_out_phonex, R.anim.slide_out_phonex)
                    .remove(fragment).commitAllowingStateLoss();
            fragment.onDestroy();
        }

    }

    @Override
    public void onClick(View v) {
        // Each tab tap builds a new fragment instance and replaces the current one, so a tab's
        // earlier state is not kept.
        switch (v.getId()) {
            case R.id.rb_library:
                libraryFragment = LibraryFragmentIPlayerPhoneX.newInstance();
                replaceFragment(libraryFragment, "TAG_FRAGMENT_LIBRARY");
                break;
            case R.id.rb_search:
                searchFragment = SearchFragmentIPlayerPhoneX.newInstance();
                replaceFragment(searchFragment, "TAG_FRAGMENT_SEARCH");
                break;
            case R.id.rb_playlist:

                equalizerFragment = FragmentEqualizerIPlayerPhoneX.newInstance();
                replaceFragment(equalizerFragment, "TAG_FRAGMENT_EQUALIZER");
                break;
            case R.id.rb_setting:
                FragmentSettingsIPlayerPhoneX fragmentSettings = FragmentSettingsIPlayerPhoneX.newInstance();
                replaceFragment(fragmentSettings, "TAG_FRAGMENT_SETTINGS");

                break;
            case R.id.relative_layout:
                // navState keeps a tap from opening the player again while it is already being
                // opened.
                if (navState == -1) {
                    navState = 2;
                    openPlayActivity();

                }
                break;
            case R.id.img_play_pause:
                // mediaService is called only once a song has been shown in the bar.
                if (currentSong != null)
                    mediaService.togglePlayPause();
                break;
            case R.id.img_next:
                mediaService.playNext();
                break;


        }

    }

    /**
     * Runs on every return to this screen. It reopens the path to the player, loads whichever
     * second interstitials have ids, and reloads the banner.
     */
    @Override
    protected void onResume() {
        super.onResume();
        navState = -1;

        if (AdsActivity.fbInterstitial2Id != null && !AdsActivity.fbInterstitial2Id.equals("")) {
            AdsActivity.loadFbInterstitial2(this);
        }
        if (AdsActivity.adMobInterstitial2Id != null && !AdsActivity.adMobInterstitial2Id.equals("")) {
            AdsActivity.loadAdMobInterstitial2(this);
        }

        loadBannerAd();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Library rows: 0 opens playlists, 1 albums, 2 artists, 3 all songs. Rows 1 and 2 pass their
     * position as POSITION so AlbumArtistsFragmentIPlayerPhoneX can tell albums from artists. Only
     * rows 0 and 1 show an interstitial, and they check the two ad ids in opposite order.
     */
    @Override
    public void onItemClick(int position) {
        switch (position) {
            case 1:
                Bundle bundle;

                bundle = new Bundle();
                bundle.putInt("POSITION", position);

                AlbumArtistsFragmentIPlayerPhoneX albumArtistsFragment =
                        AlbumArtistsFragmentIPlayerPhoneX.newInstance(bundle);
                showFragment(albumArtistsFragment, "TAG_FRAGMENT_ALBUM_ARTISTS");
                if (AdsActivity.adMobInterstitial2Id != null && !AdsActivity.adMobInterstitial2Id.equals("")) {
                    AdsActivity.showAdMobInterstitial2();
                } else if (AdsActivity.fbInterstitial2Id != null && !AdsActivity.fbInterstitial2Id.equals("")) {
                    AdsActivity.showFbInterstitial2();
                }
                break;
            case 2:
                bundle = new Bundle();
                bundle.putInt("POSITION", position);

                AlbumArtistsFragmentIPlayerPhoneX artistsFragment = AlbumArtistsFragmentIPlayerPhoneX.newInstance(bundle);
                showFragment(artistsFragment, "TAG_FRAGMENT_ALBUM_ARTISTS");

                break;
            case 0:
                playlistFragment = PlaylistFragmentIPlayerPhoneX.newInstance(null, 1);
                showFragment(playlistFragment, "TAG_FRAGMENT_PLAYLIST");

                if (AdsActivity.fbInterstitial2Id != null && !AdsActivity.fbInterstitial2Id.equals("")) {
                    AdsActivity.showFbInterstitial2();
                } else if (AdsActivity.adMobInterstitial2Id != null && !AdsActivity.adMobInterstitial2Id.equals("")) {
                    AdsActivity.showAdMobInterstitial2();
                }


                break;
            case 3:
                songFragment = SongFragmentIPlayerPhoneX.newInstance();
                showFragment(songFragment, "TAG_FRAGMENT_SONG");
                break;
        }
    }


    /**
     * The countdownThread and countdown fields debounce song taps. While countdown is above 0, new
     * taps only restart the wait.
     */
    private Thread countdownThread;
    private int countdown = 0;

    /**
     * synchronized shares this screen's lock with the countdown thread. Example: a first tap with
     * countdown 0 plays the song and sets countdown to 50. The thread lowers it by 1 every 10 ms,
     * so it reaches 0 after about 500 ms. Each tap in that window resets it to 50 without playing
     * anything. A burst of quick taps therefore plays only the first song, and the next tap is
     * accepted 500 ms after the last one.
     */
    @Override
    public synchronized void onSongAction(SongIPlayerPhoneX song, int position, int source, int isSearch,
                            ArrayList<SongIPlayerPhoneX> songs) {
        try {
            if (countdown == 0) {
                //add song list if play new queue
                if (ServiceMediaIPlayerPhoneX.playState == 2 ||
                        !songQueue.equals(songs)) {

                    songQueue.clear();
                    songQueue.addAll(songs);
                    mediaService.setSongList(songQueue);
                }
                // A tap made from search results saves the current search text as a recent search.
                // This reads searchFragment, which the search tab sets.
                if (isSearch == 1) {
                    RecentIPlayerPhoneX recent = new RecentIPlayerPhoneX(searchFragment.getSearchInput().getText().toString());
                    SharePreRecentSearchIPlayerPhoneX.getInstance().addRecent(recent);
                    HelpUtilsIPlayerPhoneX.hideKeyboard(this);
                }
                // Source 1 positions are one higher than the queue index. For example, position 3
                // maps to songIndex 2. Every other source uses the position as is.
                if (source == 1) {
                    ServiceMediaIPlayerPhoneX.songIndex = position - 1;
                } else {
                    ServiceMediaIPlayerPhoneX.songIndex = position;
                }

                // State 0 is passed to showMiniPlayer as the service's pauseState, which
                // updatePlayPauseIcon shows as the pause icon.
                showMiniPlayer(song, 0);
            }

            // ignore further clicks until the countdown has run out
            if (countdown == 0) {
                countdown = 50;
                countingDown = true;
                countdownThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The thread exits once countdown hits 0. It also sets countingDown to
                        // false, so a later click can start a fresh thread. Both are read and changed
                        // under this screen's lock, the one onSongAction holds, so a click cannot
                        // restart the countdown between the check and the exit.
                        while (countingDown) {
                            synchronized (MainActivityIPlayerPhoneX.this) {
                                if (countdown == 0) {
                                    countingDown = false;
                                    return;
                                }
                                countdown--;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                countdownThread.start();
            } else {
                // Resets the wait to 50 only when a countdown thread was created.
                if (countdownThread != null)
                    countdown = 50;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on a long press of a song. It vibrates for 50 ms and opens the blur dialog with this
     * screen as its listener, so the dialog's choices come back through onPlayNext, onPlayLater
     * and onAddToPlaylist.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onItemClick(SongIPlayerPhoneX song, int position, int source) {

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(50);
        blurDialog = CustomDialogBlurSongIPlayerPhoneX.newInstance(song, source);
        blurDialog.setListener(this);
        blurDialog.show(getSupportFragmentManager(), "blur_fragment_song");
    }


    /**
     * Removes only the first queue entry whose path equals songPath. The break stops the loop right
     * after removing, so no index is reused after the list shifts. Afterwards the fragment
     * matching sourceDelete reloads: 1 songs, 2 album, 3 artist, 4 playlist.
     */
    @Override
    public void onSongDeleted(int sourceDelete, String songPath, boolean removedFromRecent) {
        //delete song if on play queue before
        for (int i = 0; i < mediaService.getSongList().size(); i++) {
            SongIPlayerPhoneX song = mediaService.getSongList().get(i);
            if (song.getPath().equals(songPath)) {
                mediaService.getSongList().remove(i);
                // Example: with songIndex 4, removing entry 2 moves the index to 3, so the same
                // song stays current. Removing entry 4, the current song itself, also moves the
                // index back to 3.
                if (i <= ServiceMediaIPlayerPhoneX.songIndex)
                    ServiceMediaIPlayerPhoneX.songIndex--;
                break;
            }
        }
        //refresh for library
        if (removedFromRecent && libraryFragment != null) {
            libraryFragment.reloadRecently();
        }
        switch (sourceDelete) {
            case 1:
                if (songFragment != null)
                    songFragment.reloadSongs();
                break;

            case 2:
                if (detailFragment != null) {
                    detailFragment.loadAlbumSongs();
                }

                break;
            case 3:
                if (detailFragment != null) {
                    detailFragment.loadArtistSongs();
                }
                break;
            case 4:
                if (detailFragment != null) {
                    detailFragment.reloadPlaylistSongs();
                }
                break;
        }

    }

    /**
     * Slides the bar in only when it is hidden. The inner player layout becomes visible only after
     * the animation ends. pauseState is set before playSong so the service sees the requested
     * state. Each play is also recorded in the recently played list, and the library view is
     * refreshed.
     */
    @SuppressLint("WrongConstant")
    public void showMiniPlayer(SongIPlayerPhoneX song, int state) {

        if (belowLayout.getVisibility() == View.GONE) {
            belowLayout.setVisibility(View.VISIBLE);
            Animation slideAnimation = AnimationUtils.loadAnimation(MainActivityIPlayerPhoneX.this,
                    R.anim.h_fragment_enter_phonex);
            slideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    playerLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            belowLayout.startAnimation(slideAnimation);
        }
        ServiceMediaIPlayerPhoneX.pauseState = state;
        mediaService.playSong(song);
        // Focus is requested on every play. Later focus changes reach audioFocusListener.
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        RecentlyIPlayerPhoneX recently = new RecentlyIPlayerPhoneX(getTimestamp(), song);
        SharePreRecentlyManagerIPlayerPhoneX.getInstance().addRecently(recently);
        libraryFragment.reloadRecently();
    }

    /**
     * Formats the local time as year/month/day/hour/minute/second with slashes and a 24-hour
     * clock. Every field has a fixed width, so the text of two stamps compares in time order.
     */
    private String getTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Stores the song and redraws the bar from it. A null song clears currentSong but leaves the
     * bar showing the previous song. Any exception is swallowed.
     */
    public void updatePlayingSong(SongIPlayerPhoneX song) {
        try {
            currentSong = song;
            if (currentSong != null) {
                updatePlayPauseIcon();
                // Artwork is loaded at 120 by 120, with an error drawable when it cannot be
                // loaded.
                Glide.with(MainActivityIPlayerPhoneX.this).load(song.getArtwork())
                        .error(R.drawable.ic_error_song_iplayer_phonex).override(120, 120).into(songImage);
                nameText.setText(song.getTitle());
                // Selecting the title lets it scroll when the TextView is set to marquee
                // ellipsizing.
                nameText.setSelected(true);
                artistText.setText(song.getArtist());
            }
        } catch (Exception e) {

        }
    }

    /**
     * pauseState 0 shows the pause icon and any other value shows play. The icon colour follows the
     * blue or other colour theme.
     */
    public void updatePlayPauseIcon() {
        if (ServiceMediaIPlayerPhoneX.pauseState == 0) {
            if (colorTheme.equals(getResources().getString(R.string.color_music_blue))) {
                Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_pause_white_iplayer_phonex).override(60, 60).into(playPauseImage);
            } else {
                Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_pause_gray_iplayer_phonex).override(60, 60).into(playPauseImage);
            }
        } else {
            if (colorTheme.equals(getResources().getString(R.string.color_music_blue))) {
                Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_play_gray_white_iplayer_phonex).override(60, 60).into(playPauseImage);
            } else {
                Glide.with(MainActivityIPlayerPhoneX.this).load(R.drawable.ic_play_gray_iplayer_phonex).override(60, 60).into(playPauseImage);
            }
        }
    }

    /**
     * Starts the service and then binds to it. Starting it keeps it running after this screen
     * unbinds, and the bind only delivers mediaService later, through serviceConnection.
     */
    @SuppressLint("WrongConstant")
    public void startMusicService() {

        serviceIntent = new Intent();
        serviceIntent.setClass(AppControllerPhoneX.getInstance(), ServiceMediaIPlayerPhoneX.class);
        // The action_none action tells the service that this start asks for no playback command.
        serviceIntent.setAction("telvabex.imusicplayer12.action_none");
        startService(serviceIntent);
        bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Opens the detail screen in album mode 2. Artists use 3 and playlists 4, the same values
     * onSongDeleted receives as sourceDelete. The fragment is kept in detailFragment so a later
     * deletion can reload it.
     */
    @Override
    public void onItemClick(AlbumIPlayerPhoneX album, int position, int isSearch) {

        if (isSearch == 1) {
            RecentIPlayerPhoneX recent = new RecentIPlayerPhoneX(searchFragment.getSearchInput().getText().toString());
            SharePreRecentSearchIPlayerPhoneX.getInstance().addRecent(recent);
            HelpUtilsIPlayerPhoneX.hideKeyboard(this);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION_DETAIL", 2);
        bundle.putParcelable("KEY_DETAIL_ALBUM", album);

        detailFragment = DetailAlbumArtistsFragmentIPlayerPhoneX.newInstance(bundle);
        showFragment(detailFragment, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
    }

    @Override
    public void onItemClick(ArtistIPlayerPhoneX artist, int position, int isSearch) {

        if (isSearch == 1) {
            RecentIPlayerPhoneX recent = new RecentIPlayerPhoneX(searchFragment.getSearchInput().getText().toString());
            SharePreRecentSearchIPlayerPhoneX.getInstance().addRecent(recent);
            HelpUtilsIPlayerPhoneX.hideKeyboard(this);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION_DETAIL", 3);
        bundle.putParcelable("KEY_DETAIL_ARTIST", artist);

        detailFragment = DetailAlbumArtistsFragmentIPlayerPhoneX.newInstance(bundle);
        showFragment(detailFragment, "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
    }

    /**
     * Playlist mode 4 also passes the playlist's position. This detail fragment is not kept in a
     * field.
     */
    @Override
    public void onItemClick(PlaylistSongIPlayerPhoneX item, int position) {

        Bundle bundle = new Bundle();
        bundle.putInt("KEY_POSITION_DETAIL", 4);
        bundle.putInt("KEY_POSITION_PLAYLIST", position);
        bundle.putSerializable("KEY_DETAIL_PLAYLIST", item);
        showFragment(DetailAlbumArtistsFragmentIPlayerPhoneX.newInstance(bundle), "TAG_FRAGMENT_DETAIL_ALBUM_ARTISTS");
    }

    /**
     * Adds the selected song to the tapped playlist, closes the picker and goes back. The result
     * message shows for 2 seconds.
     */
    @Override
    public void onNameClick(String playlistId) {

        // The song comes from the static song field on PlaylistFragmentIPlayerPhoneX. The returned
        // text is the message the dialog shows.
        String message = SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance())
                .addSongToPlaylist(PlaylistFragmentIPlayerPhoneX.song, playlistId);

        // Saves the playlists right after the add, so the change is kept.
        SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).savePlaylists();
        removeFragment("TAG_FRAGMENT_ADD_PLAYLIST");
        onBackPressed();

        final CustomDialogAddedIPlayerPhoneX dialog = new CustomDialogAddedIPlayerPhoneX(this, message);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        // The Handler is created on the main thread, so the dismissal also runs there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000L);
    }

    /**
     * Opens the playlist's options dialog from the bottom with the slide-up animation. Removing or
     * renaming a playlist reloads playlistFragment, which is the instance opened from library row
     * 0.
     */
    @Override
    public void onMoreClick(PlaylistSongIPlayerPhoneX item) {

        CustomDialogPlaylistIPlayerPhoneX dialog = new CustomDialogPlaylistIPlayerPhoneX(this, item);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
        dialog.show();
        dialog.setBlurListener(this);
        dialog.setPlaylistListener(new CustomDialogPlaylistIPlayerPhoneX.OnListenerPlaylistDialog() {
            @Override
            public void onPlaylistRemoved() {
                playlistFragment.loadPlaylist();
            }

            @Override
            public void onPlaylistRenamed() {
                playlistFragment.loadPlaylist();
            }


        });
    }


    /**
     * Opens the playlist picker in mode 2 under TAG_FRAGMENT_ADD_PLAYLIST. onNameClick removes
     * that fragment once a playlist is chosen.
     */
    @Override
    public void onAddToPlaylist(SongIPlayerPhoneX song) {

        showFragment(PlaylistFragmentIPlayerPhoneX.newInstance(song, 2), "TAG_FRAGMENT_ADD_PLAYLIST");
    }

    /**
     * With no queue, the song becomes the whole queue and starts playing. Otherwise it is inserted
     * right after the current song and playback is not interrupted. Any exception is printed and
     * the dialog is left open.
     */
    @Override
    public void onPlayNext(SongIPlayerPhoneX song) {

        try {
            //open when on queue in list song null or size =0
            if (mediaService.getSongList() == null || mediaService.getSongList().size() == 0) {
                songQueue.add(song);
                mediaService.setSongList(songQueue);
                ServiceMediaIPlayerPhoneX.songIndex = 0;
                showMiniPlayer(song, 0);
                blurDialog.dismiss();
                return;
            }

            // Example: with songIndex 2 in a five-song queue, the song goes in at index 3 and the
            // old third entry moves to 4. If the current song is the last one, for instance
            // songIndex 4 and size 5, the index equals the size and ArrayList.add appends it.
            int pointNext = ServiceMediaIPlayerPhoneX.songIndex + 1;
            //if the queue is empty, add the song at position 0
            if (mediaService.getSongList().size() == 0) {
                mediaService.getSongList().add(song);
            } else {
                mediaService.getSongList().add(pointNext, song);
            }
            blurDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the song to the end of the queue. With no queue, it starts playback the same way
     * onPlayNext does.
     */
    @Override
    public void onPlayLater(SongIPlayerPhoneX song) {
        try {
            if (mediaService.getSongList() == null || mediaService.getSongList().size() == 0) {
                songQueue.add(song);
                mediaService.setSongList(songQueue);
                ServiceMediaIPlayerPhoneX.songIndex = 0;
                showMiniPlayer(song, 0);
            } else {
                // Adding at index size is the same as appending.
                mediaService.getSongList().add(mediaService.getSongList().size(), song);
            }
            blurDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detects an upward swipe on the mini player. Y grows downward, so the down position minus the
     * current one is positive when the finger moves up. Example: down at 300 and move to 180 gives
     * 120, which opens the player if touch_music resolves to fewer than 120 pixels. Returning
     * false leaves the tap free to reach onClick.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                lastTouchY = y;
                if (downTouchY - lastTouchY > getResources().getDimension(R.dimen.touch_music)) {
                    if (navState == -1) {
                        navState = 2;
                        openPlayActivity();
                    }

                }
                break;
        }
        return false;
    }

    /**
     * When launched with KEY_FROM_SERVICE set to 1, the player opens directly. The flag is then
     * cleared from the field and from the intent, so a recreated screen does not open it again.
     */
    public void checkOpenPlayer() {
        if (getIntent() != null) {
            // An intent without the extra gives -1, which leaves the screen as it is.
            fromServiceFlag = getIntent().getIntExtra("KEY_FROM_SERVICE", -1);
            if (fromServiceFlag == 1) {
                Intent intent = new Intent();
                intent.setClass(this, PlayActivityAppBarPhoneX.class);
                startActivity(intent);
                fromServiceFlag = -1;
                getIntent().removeExtra("KEY_FROM_SERVICE");
            }
        }
    }

    /**
     * The order matters. setTheme runs before initMainScreen, because applyThemeColors reads the
     * theme controller. startMusicService runs before it as well, because the screen will call
     * into the service. Click listeners are set last, after every view they use is ready.
     */
    private AsyncTaskLoadThemeFromJsonIPlayerPhoneX.ITFLoadThemeCallback themeCallback =
            new AsyncTaskLoadThemeFromJsonIPlayerPhoneX.ITFLoadThemeCallback() {
                @Override
                public void onThemeLoaded(ThemeMusicIPlayerPhoneX item) {
                    checkOpenPlayer();
                    ThemeControllerIPlayerPhoneX.getInstance().setTheme(item);
                    initEqualizerSettings();
                    startMusicService();
                    initMainScreen();
                    setClickListeners();


                }
            };

    /**
     * Long presses on albums and artists do nothing.
     */
    @Override
    public void onItemLongClick(AlbumIPlayerPhoneX albums, int type) {


    }

    @Override
    public void onItemLongClick(ArtistIPlayerPhoneX artists, int type) {

    }
}
