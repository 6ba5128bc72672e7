/*
 * Runs the now-playing screen: song title and artwork, seek and volume bars, shuffle and repeat
 * buttons, and a queue that can be reordered by dragging and trimmed by swiping. onCreate binds
 * the views, starts and binds the media service, draws the theme and current song, then wires the
 * listeners; the service binding later fills the queue. Playback commands go through the bound
 * service, while shared state lives in the service's static fields and in the player singleton. A
 * background thread refreshes the seek bar twice a second through a main-thread handler, and a
 * broadcast receiver redraws or closes the screen when the service announces changes.
 */
package telvabex.imusicplayer12.activity_phonex;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lantouzi.wheelview.WheelView;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.PlaylistSongAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogAddedIPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.PlaylistFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.SongPlayingAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.broadcast_phonex.SleepModeBroadReceiverPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnStartDragListenerIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSSemiBoldIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogBlurSongIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogBottomIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogLyricsIPlayerPhoneX;
import telvabex.imusicplayer12.helper_phonex.SimpleItemTouchHelperCallbackIPlayer;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;
import telvabex.imusicplayer12.swipebackactivity_phonex.SwipeBackActivityIPlayerPhoneX;
import telvabex.imusicplayer12.swipebackactivity_phonex.SwipeBackLayoutActivityIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.viewholder_phonex.SongPlayingViewHolderIPlayerPhoneX;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

/**
 * Acts as its own listener for clicks, both seek bars, queue taps, drags and dismissals, the song
 * dialogs and the sleep timer. Callbacks from the adapter, the item-touch helper and the dialogs
 * therefore all land on this one instance and share its fields.
 */
public class PlayActivityAppBarPhoneX extends SwipeBackActivityIPlayerPhoneX implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        PlaylistSongAdapterIPlayerPhoneX.OnClickPlaylistItem, SongPlayingAdapterIPlayerPhoneX.OnMoveSuccess, OnClickItemSongRecyclerViewIPlayerPhoneX,
        OnStartDragListenerIPlayerPhoneX, CustomDialogBlurSongIPlayerPhoneX.OnListenerDialogBlur, CustomDialogBottomIPlayerPhoneX.OnListenerSleepTimer, SongPlayingViewHolderIPlayerPhoneX.OnDragSuccess {

    @Bind(R.id.relative_gray_background)
    RelativeLayout relativeGrayBackground;
    @Bind(R.id.seek_bar)
    SeekBar progressSeekBar;
    @Bind(R.id.txt_time_begin)
    TextView timeBeginText;
    @Bind(R.id.txt_time_end)
    TextView timeEndText;
    @Bind(R.id.view1)
    View divider1;
    @Bind(R.id.view2)
    View divider2;
    @Bind(R.id.view3)
    View divider3;
    @Bind(R.id.view4)
    View divider4;
    @Bind(R.id.linear_shuffle)
    LinearLayout linearShuffle;
    @Bind(R.id.linear_repeat)
    LinearLayout linearRepeat;
    @Bind(R.id.txt_shuffle)
    TextIOSMediumIPlayerPhoneX shuffleText;
    @Bind(R.id.txt_repeat)
    TextIOSMediumIPlayerPhoneX repeatText;
    @Bind(R.id.relative_lyrics)
    RelativeLayout relativeLyrics;
    @Bind(R.id.txt_show_lyrics)
    TextIOSLightIPlayerPhoneX showLyricsText;
    @Bind(R.id.txt_name_song)
    TextIOSSemiBoldIPlayerPhoneX nameSongText;
    @Bind(R.id.txt_artist_song)
    TextIOSLightIPlayerPhoneX artistSongText;
    @Bind(R.id.img_song)
    ImageView imgSong;
    @Bind(R.id.img_more_play)
    ImageView imgMorePlay;
    @Bind(R.id.title_2)
    TextIOSBoldIPlayerPhoneX title2Text;
    @Bind(R.id.sb_vol)
    SeekBar volumeSeekBar;
    @Bind(R.id.img_repeat)
    ImageView imgRepeat;
    @Bind(R.id.img_shuffle)
    ImageView imgShuffle;
    @Bind(R.id.im_next)
    ImageView imgNext;
    @Bind(R.id.im_pre)
    ImageView imgPrevious;
    @Bind(R.id.im_play)
    ImageView imgPlay;
    @Bind(R.id.txt_title_lyrics)
    TextIOSBoldIPlayerPhoneX titleLyricsText;
    @Bind(R.id.recycler_playing)
    RecyclerView recyclerPlaying;
    @Bind(R.id.img_touch_drop)
    ImageView imgTouchDrop;
    @Bind(R.id.relative_background)
    RelativeLayout relativeBackground;
    @Bind(R.id.img_blur_1)
    ImageView imgBlur;
    @Bind(R.id.dmm)
    RelativeLayout dmmLayout;
    @Bind(R.id.card_view)
    CardView cardView;
    @Bind(R.id.main_app_bar)
    AppBarLayout mainAppBar;
    @Bind(R.id.collapsing)
    CollapsingToolbarLayout collapsingToolbar;
    @Bind(R.id.container)
    RelativeLayout container;
    /**
     * Theme accent as a hex string. It is passed to Color.parseColor and compared with the
     * color_music_blue string to choose white or black artwork, so applyTheme must set it before
     * anything draws.
     */
    private String themeColor;
    private Animation showAnimation;
    private Animation hideAnimation;
    private BroadCastMainActivity mediaReceiver;
    private AudioManager audioManager;
    private SettingsContentObserver settingsObserver;
    /**
     * True while the swipe-back gesture has moved the page off its rest position; the progress
     * handler skips its updates while this is set.
     */
    private boolean swipedAway;
    private LinearLayoutManager layoutManager;
    private ItemTouchHelper itemTouchHelper;
    /**
     * The bound service. onMoved and onItemDismissed apply their changes to the list returned by
     * its getSongList, and loadSongs copies from that list.
     */
    private ServiceMediaIPlayerPhoneX mediaService;
    /**
     * Backing list of the queue adapter; loadSongs refills it from the service.
     */
    private ArrayList<SongIPlayerPhoneX> songList;
    private SongIPlayerPhoneX currentSong;
    private SongPlayingAdapterIPlayerPhoneX songAdapter;
    /**
     * Wheel labels for the sleep timer, rebuilt each time the dialog opens.
     */
    List<String> timerOptions;
    /**
     * Thread behind the tap cool-down in onSongAction; a new one starts only when the counter is
     * 0.
     */
    private Thread countdownThread;
    /**
     * Callback for bindService in startMusicService. Android calls onServiceConnected on the main
     * thread once binding completes, which is after onCreate has built the adapter that loadSongs
     * fills. onDestroy passes this same object to unbindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder service) {
            ServiceMediaIPlayerPhoneX.MyBinderMedia binder = (ServiceMediaIPlayerPhoneX.MyBinderMedia) service;
            mediaService = binder.getService();
            loadSongs();
        }

        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * Created while this activity is constructed on the main thread, so handleMessage runs on the
     * main thread and may touch views. progressThread only sends it empty messages.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer() == null || swipedAway) {
                return;
            }
            updateSeekBar();
            updateRemainingTime();
        }
    };
    /**
     * Loops while progressRunning is true. onDestroy clears the flag, so the loop ends at its next
     * check, within one 500 ms sleep.
     */
    private Thread progressThread;
    /**
     * Loop flag for countdownThread; the thread clears it itself when the counter reaches 0.
     */
    private boolean countingDown = true;
    private boolean progressRunning = true;
    /**
     * Tap cool-down counter for onSongAction: 0 accepts a tap, and 50 blocks taps for about 500
     * ms.
     */
    private int countdown = 0;
    /**
     * Drag bookkeeping, where -1 means no drag is in progress. onMoved sets the flag and the first
     * source on the first step of a drag and the target on every step. onDragEnd reads them and
     * resets all three to -1.
     */
    private int pendingMoveFlag = -1;
    private int pendingFromPosition = -1;
    private int pendingToPosition = -1;
    /**
     * Running sum of the queue list's vertical scroll deltas; 0 means the list is back where it
     * started, at its top.
     */
    private int scrollOffset = 0;
    /**
     * Set to 1 by onItemDismissed so the next onDragEnd skips its index adjustment, because the
     * dismiss has already shifted songIndex. onDragEnd sets it back to -1.
     */
    public int pendingSkip = -1;

    /**
     * Refreshes the screen for a song without starting playback, which the service does
     * separately. A null song changes nothing, which also covers a broadcast whose expected extra
     * is missing.
     */
    public void playSong(SongIPlayerPhoneX songObject) {
        if (songObject != null){
            // Gives the artwork a shared-element transition name, used by the activity transition
            // that finishAfterTransition reverses on close.
            ViewCompat.setTransitionName(imgSong, "detail:header:image");
            updatePlayPauseIcon();
            // The service keeps shuffle (3 on, 4 off) in shuffleMode and repeat (0 all, 1 one,
            // 2 off) in repeatMode. Both are read from the shuffle and repeat settings, and onClick writes
            // them back through the matching setters.
            ServiceMediaIPlayerPhoneX.shuffleMode = SharePreSongManagerIPlayerPhoneX.getInstance(this).getShuffle(this);
            ServiceMediaIPlayerPhoneX.repeatMode = SharePreSongManagerIPlayerPhoneX.getInstance(this).getRepeat(this);
            refreshRepeatShuffle(ServiceMediaIPlayerPhoneX.shuffleMode , ServiceMediaIPlayerPhoneX.repeatMode);
            nameSongText.setSelected(true);
            nameSongText.setText(songObject.getTitle());
            artistSongText.setText(songObject.getArtist() + " - " + songObject.getAlbum());
            artistSongText.setSelected(true);
            // The max is set before the progress because SeekBar clamps progress to its max.
            // Example: after a 180000 ms song, a 240000 ms song would otherwise stop the bar at
            // 180000.
            setSeekBarMax();
            updateSeekBar();
            updateRemainingTime();
            // Glide loads the song's artwork into the header and shows the error drawable if
            // loading fails.
            Glide.with(this).load(songObject.getArtwork()).error(R.drawable.ic_error_song_large_iplayer_phonex).into(imgSong);
        }
    }

    /**
     * Builds the queue list: a vertical list over songList with slide-in animations. It also
     * builds an ItemTouchHelper whose callback wraps the adapter, so drags and swipes reach the
     * adapter. itemTouchHelper is kept in a field so onStartDrag can begin a drag.
     */
    private void loadCurrentSong(){
        layoutManager = new LinearLayoutManager(this);
        recyclerPlaying.setLayoutManager(layoutManager);
        songList = new ArrayList<>();
        songAdapter = new SongPlayingAdapterIPlayerPhoneX(this, songList, this);
        recyclerPlaying.setAdapter(songAdapter);
        // Item changes do not resize the RecyclerView itself, so it skips a full relayout on each
        // change.
        recyclerPlaying.setHasFixedSize(true);
        recyclerPlaying.setItemAnimator(new SlideInRightAnimator());
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallbackIPlayer(songAdapter);
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerPlaying);
    }

    /**
     * Copies the service's queue into songList 1500 ms after being called, then redraws the whole
     * list. Clearing first means a repeated call replaces the rows instead of appending to them.
     * mediaService must be set by then, and onServiceConnected sets it before calling this.
     */
    public void loadSongs(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                songList.clear();
                songList.addAll(mediaService.getSongList());
                songAdapter.notifyDataSetChanged();
            }
        }, 1500);
    }

    /**
     * Pause state 0 shows the pause icon, and any other state shows the play icon. The blue theme
     * uses white icons, and every other theme uses black.
     */
    public void updatePlayPauseIcon(){
        if (ServiceMediaIPlayerPhoneX.pauseState == 0){
            if (themeColor.equals(getResources().getString(R.string.color_music_blue))){
                imgPlay.setImageResource(R.drawable.ic_pause_white_iplayer_phonex);
            }else {
                imgPlay.setImageResource(R.drawable.ic_pause_black_24dp_iplayer_phonex);
            }
        }else {
            if (themeColor.equals(getResources().getString(R.string.color_music_blue))) {
                imgPlay.setImageResource(R.drawable.ic_play_gray_white_iplayer_phonex);
            }else {
                imgPlay.setImageResource(R.drawable.ic_play_black_iplayer_phonex);
            }
        }
    }

    /**
     * Order matters. Views are bound before any setup. initViews creates songAdapter inside
     * loadCurrentSong, and setupListeners then calls setListener on that adapter, so swapping the
     * last two would fail on a null adapter. Starting the service before initViews works because
     * the binding callback arrives later on the main thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_app_bar_phonex);
        ButterKnife.bind(this);
        initPlayer();
        startMusicService();
        initViews();
        setupListeners();
    }

    /**
     * Takes the song the player singleton already holds; initViews passes it to playSong, which
     * ignores null.
     */
    private void initPlayer() {
        currentSong = MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong();
    }

    private void setupListeners(){
        imgMorePlay.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);
        imgPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaService != null)
                    mediaService.togglePlayPause();
            }
        });
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaService != null)
                    mediaService.playNext();
            }
        });
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaService != null)
                    mediaService.playPrevious();
            }
        });
        linearShuffle.setOnClickListener(this);
        linearRepeat.setOnClickListener(this);
        imgTouchDrop.setOnClickListener(this);
        relativeLyrics.setOnClickListener(this);
        // The scroll listener below edits this same params object and writes it back with
        // setLayoutParams each time, so new scroll flags take effect.
        final AppBarLayout.LayoutParams collapsingParams = (AppBarLayout.LayoutParams) collapsingToolbar.getLayoutParams();
        getSwipeBackLayout().setOnSwipeBackListener(new SwipeBackLayoutActivityIPlayerPhoneX.SwipeBackListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onScrollChange(float fractionScreen, float fractionScroll) {
                // fractionScreen above 0 means the page has been dragged off its rest position.
                // During the drag the container turns transparent, the gray backdrop hides and
                // swipedAway pauses the progress ticks. Back at 0, all three are restored.
                if (fractionScreen > 0) {
                    swipedAway = true;
                    container.setBackgroundColor(Color.TRANSPARENT);
                    relativeGrayBackground.setVisibility(View.GONE);
                }else {
                    swipedAway = false;
                    container.setBackgroundColor(Color.BLACK);
                    relativeGrayBackground.setVisibility(View.VISIBLE);
                }
            }
        });
        mainAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means the app bar is fully expanded. Swipe-back is allowed only then,
                // and any collapse disables it.
                if (verticalOffset == 0) {
                    setEnableSwipe(true);
                }
                else {
                    setEnableSwipe(false);
                }
            }
        });
        songAdapter.setListener(this);
        songAdapter.setMoveListener(this);
        recyclerPlaying.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // returns to 0 at the starting point. Example: 300 down then 300 up gives 0 and
                // restores ENTER_ALWAYS.
                scrollOffset += dy;
                if (scrollOffset == 0) {
                    // With ENTER_ALWAYS, the header comes back as soon as the list reaches its top.
                    collapsingParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                            | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                    collapsingToolbar.setLayoutParams(collapsingParams);
                }else {
                    setCollapsingParams(collapsingParams);
                }
            }
        });
    }

    /**
     * Without ENTER_ALWAYS: while the list is scrolled down, scrolling back up does not bring the
     * header in early.
     */
    public void setCollapsingParams(AppBarLayout.LayoutParams collapsingParams){
        collapsingParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbar.setLayoutParams(collapsingParams);
    }

    /**
     * A single drag can call this several times, and each call moves one entry by removing it and
     * adding it at the target. Only the first call records the starting index, and every call
     * overwrites the target, so onDragEnd sees the whole drag as one move from the first source to
     * the last target.
     */
    @Override
    public void onMoved(int fromPosition, int toPosition) {
        mediaService.getSongList().add(toPosition, mediaService.getSongList().remove(fromPosition));
        if (pendingMoveFlag == -1) {
            pendingFromPosition = fromPosition;
            pendingMoveFlag = 1;
        }
        pendingToPosition = toPosition;
        songAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemDismissed(int position) {
        mediaService.getSongList().remove(position);
        // Marks that a removal happened, so a following onDragEnd leaves songIndex alone.
        pendingSkip = 1;
        // Removing at or before the playing index shifts it down by one. Example: while index 3
        // plays, removing 1 gives 2 and removing 3 also gives 2, but removing 5 leaves 3.
        if (position <= ServiceMediaIPlayerPhoneX.songIndex)
            ServiceMediaIPlayerPhoneX.songIndex--;
        songAdapter.notifyItemRemoved(position);
    }

    /**
     * Plays the tapped song and then ignores more taps for about 500 ms. The thread counts
     * the countdown down from 50 in 10 ms steps, and a new song starts only while the counter is 0.
     * A tap during the countdown resets it to 50, so rapid taps keep stretching the quiet period.
     */
    @Override
    public synchronized void onSongAction(final SongIPlayerPhoneX song, final int position, int source, final int isSearch, final ArrayList<SongIPlayerPhoneX> songs) {
        try {
            if (countdown == 0) {
                // pauseState is cleared first so that updatePlayPauseIcon, called inside playSong,
                // already draws the pause icon.
                ServiceMediaIPlayerPhoneX.pauseState = 0;
                playSong(song);
                ServiceMediaIPlayerPhoneX.songIndex = position;
                mediaService.playSong(song);
            }
            // countdown is checked again after the play branch, which does not change it; a tap
            // that played a song starts a new cool-down here.
            if (countdown == 0) {
                countdown = 50;
                countingDown = true;
                // countdown and countingDown are shared with this background thread, which
                // reads and changes them under this screen's lock, the one onSongAction holds.
                countdownThread = new Thread(new Runnable() {
                    public void run() {
                        while (countingDown) {
                            synchronized (PlayActivityAppBarPhoneX.this) {
                                // The counter is checked and decremented under the lock, so this
                                // thread cannot race a tap that resets it to 50.
                                if (countdown == 0) {
                                    countingDown = false;
                                    return;
                                }else {
                                    countdown--;
                                }
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) { e.printStackTrace(); }
                        }
                    }
                });
                countdownThread.start();
            }else {
                if (countdownThread != null)
                    countdown = 50;
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public void onClick(View v) {
        // Handles only the listed view ids; play, next and previous have their own listeners from
        // setupListeners.
        switch (v.getId()){
            case R.id.linear_shuffle:
                // Shuffle toggles between 4 (off) and 3 (on), and any value other than 4 turns it
                // off. Each branch redraws the button the same way refreshRepeatShuffle does
                // before the new mode is saved.
                if (ServiceMediaIPlayerPhoneX.shuffleMode == 4){
                    imgShuffle.setImageResource(R.drawable.ic_shuffle_iplayer_phonex);
                    linearShuffle.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
                    shuffleText.setTextColor(Color.WHITE);
                    ServiceMediaIPlayerPhoneX.shuffleMode = 3;
                }else {
                    ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgShuffle, R.drawable.ic_not_shuffle_iplayer_phonex);
                    linearShuffle.setBackgroundResource(R.drawable.custom_background_button_white_iplayer_phonex);
                    shuffleText.setTextColor(Color.parseColor(themeColor));
                    ServiceMediaIPlayerPhoneX.shuffleMode = 4;
                }
                SharePreSongManagerIPlayerPhoneX.getInstance(this).setShuffle(this, ServiceMediaIPlayerPhoneX.shuffleMode);
                break;
            case R.id.linear_repeat:
                // Repeat cycles all (0), then off (2), then one (1), then back to all. A value
                // other than 1 or 2 counts as all and moves to off. Example: from 2, a tap sets 1
                // and draws the one-repeat icon on the accent background.
                if (ServiceMediaIPlayerPhoneX.repeatMode == 1){
                    ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgRepeat, R.drawable.ic_all_repeat_iplayer_phonex);
                    linearRepeat.setBackgroundResource(R.drawable.custom_background_button_white_iplayer_phonex);
                    repeatText.setTextColor(Color.parseColor(themeColor));
                    ServiceMediaIPlayerPhoneX.repeatMode = 0;
                }else if (ServiceMediaIPlayerPhoneX.repeatMode == 2){
                    imgRepeat.setImageResource(R.drawable.ic_one_repeat_iplayer_phonex);
                    linearRepeat.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
                    repeatText.setTextColor(Color.WHITE);
                    ServiceMediaIPlayerPhoneX.repeatMode = 1;
                }else {
                    imgRepeat.setImageResource(R.drawable.ic_not_repeat_iplayer_phonex);
                    linearRepeat.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
                    repeatText.setTextColor(Color.WHITE);
                    ServiceMediaIPlayerPhoneX.repeatMode = 2;
                }
                SharePreSongManagerIPlayerPhoneX.getInstance(this).setRepeat(this, ServiceMediaIPlayerPhoneX.repeatMode);
                break;
            case R.id.img_touch_drop:
                // finishAfterTransition exists from API 21 (Lollipop) on; older devices close with
                // a plain finish.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    finishAfterTransition();
                }else {
                    finish();
                }
                break;
            case R.id.relative_lyrics:
                CustomDialogLyricsIPlayerPhoneX customDialogLyricsIPlayerPhoneX = new CustomDialogLyricsIPlayerPhoneX(this);
                // Gravity and the slide-up animation style are set on the window attributes before
                // show, so the dialog opens at the bottom with that animation.
                customDialogLyricsIPlayerPhoneX.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                customDialogLyricsIPlayerPhoneX.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                customDialogLyricsIPlayerPhoneX.show();
                break;
            case R.id.img_more_play:
                CustomDialogBottomIPlayerPhoneX customDialogBottomIPlayerPhoneX = new CustomDialogBottomIPlayerPhoneX(this, MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong());
                customDialogBottomIPlayerPhoneX.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                customDialogBottomIPlayerPhoneX.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                customDialogBottomIPlayerPhoneX.show();
                // Listeners are attached after show. The dialog's callbacks, including
                // onSleepTimer through the sleep-timer listener, come back to this screen.
                customDialogBottomIPlayerPhoneX.setListener(this);
                customDialogBottomIPlayerPhoneX.setSleepTimerListener(this);
                break;
        }
    }

    /**
     * Draws the saved modes without changing them. A shuffleMode other than 3 is drawn as shuffle
     * off. A repeatMode other than 1 or 2 is drawn as repeat all.
     */
    public void refreshRepeatShuffle(int shuffleMode, int repeatMode){
        if (shuffleMode == 3){
            imgShuffle.setImageResource(R.drawable.ic_shuffle_iplayer_phonex);
            linearShuffle.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
            shuffleText.setTextColor(Color.WHITE);
        }else {
            ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgShuffle, R.drawable.ic_not_shuffle_iplayer_phonex);
            linearShuffle.setBackgroundResource(R.drawable.custom_background_button_white_iplayer_phonex);
            shuffleText.setTextColor(Color.parseColor(themeColor));
        }
        if (repeatMode == 1){
            imgRepeat.setImageResource(R.drawable.ic_one_repeat_iplayer_phonex);
            linearRepeat.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
            repeatText.setTextColor(Color.WHITE);
        }else if (repeatMode == 2){
            imgRepeat.setImageResource(R.drawable.ic_not_repeat_iplayer_phonex);
            linearRepeat.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getAccentButtonBackground(), this));
            repeatText.setTextColor(Color.WHITE);
        }else {
            ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgRepeat, R.drawable.ic_all_repeat_iplayer_phonex);
            repeatText.setTextColor(Color.parseColor(themeColor));
            linearRepeat.setBackgroundResource(R.drawable.custom_background_button_white_iplayer_phonex);
        }
    }

    @Override
    public void onSleepTimer() {
        showSleepTimerDialog(this);
    }

    @Override
    public void onAddToPlaylist(SongIPlayerPhoneX song) {
        // The picker fragment is added over container and onto the back stack under one tag, so
        // the onBackPressed call in onNameClick removes it again.
        getSupportFragmentManager().beginTransaction().add(R.id.container, PlaylistFragmentIPlayerPhoneX.newInstance(song, 2), "TAG_FRAGMENT_ADD_PLAYLIST")
                .addToBackStack("TAG_FRAGMENT_ADD_PLAYLIST").commit();
    }

    @Override
    public void onPlayNext(SongIPlayerPhoneX song) {

    }

    @Override
    public void onPlayLater(SongIPlayerPhoneX song) {

    }

    /**
     * Fills the wheel with 25 items: OFF at index 0, then 5 to 120 in steps of 5 from i = 1 to 24.
     * Set with OFF cancels any pending alarm. Set with a number saves it as the sleep mode and
     * schedules the alarm that many minutes ahead. Cancel only closes the dialog.
     */
    public void showSleepTimerDialog(final Context c){
        timerOptions = new ArrayList<>();
        for (int i = 1; i < 25; i++)
            timerOptions.add(String.valueOf(i * 5));
        timerOptions.add(0, "OFF");
        final Dialog dialog = new Dialog(c);
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        // Android requires window features to be requested before content is set, so this call
        // comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sleep_timer_dialog_phonex);
        SharePreSongManagerIPlayerPhoneX.getInstance(c).getSleepMode(c);
        final WheelView wheelPicker = (WheelView) dialog.findViewById(R.id.wheelPicker);
        wheelPicker.setItems(timerOptions);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.cancel_button);
        ((TextView) dialog.findViewById(R.id.set_button)).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if (wheelPicker.getItems().get(wheelPicker.getSelectedPosition()).equals("OFF")) {
                    scheduleSleepTimer(0);
                    dialog.dismiss();
                    return;
                }
                // Every item other than OFF is a multiple of 5 written by the loop above, so
                // parseInt succeeds. Example: picking 15 saves 15 and schedules the alarm 15
                // minutes ahead.
                int sleepTimerCounter = Integer.parseInt(wheelPicker.getItems().get(wheelPicker.getSelectedPosition()));
                Toast.makeText(AppControllerPhoneX.getInstance(), "Timer set for " + sleepTimerCounter + " minutes", Toast.LENGTH_SHORT).show();
                SharePreSongManagerIPlayerPhoneX.getInstance(PlayActivityAppBarPhoneX.this).setSleepMode(PlayActivityAppBarPhoneX.this, sleepTimerCounter);
                if (sleepTimerCounter != 0) {
                    scheduleSleepTimer(sleepTimerCounter);
                }
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Every call uses the same PendingIntent identity (this receiver class with request code 0),
     * so a new time replaces a pending alarm and 0 cancels it. RTC_WAKEUP fires the alarm at
     * wall-clock time even if the device is asleep.
     */
    @SuppressLint("WrongConstant")
    public void scheduleSleepTimer(int minutes){
        AlarmManager alarmManager = (AlarmManager) AppControllerPhoneX.getInstance().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, SleepModeBroadReceiverPhoneX.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (minutes != 0){
            // Example: 30 minutes sets the alarm at now plus 1,800,000 ms. The largest option,
            // 120, gives 7,200,000 ms, well within int range.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (minutes * 60 * 1000), pendingIntent);
        }else {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Starts the service so it outlives this screen, then binds to it. onServiceConnected stores
     * the binder's service and loads the queue. Until then mediaService is null, and the play,
     * next and previous buttons, which call through it, do nothing.
     */
    @SuppressLint("WrongConstant")
    public void startMusicService(){
        songList = new ArrayList<>();
        Intent musicIntent = new Intent();
        musicIntent.setClass(AppControllerPhoneX.getInstance(), ServiceMediaIPlayerPhoneX.class);
        musicIntent.setAction("telvabex.imusicplayer12.action_none");
        startService(musicIntent);
        bindService(musicIntent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * applyTheme runs first because playSong, updatePlayPauseIcon and refreshRepeatShuffle all
     * read themeColor. loadCurrentSong then creates the adapter, and the receiver is registered
     * last.
     */
    private void initViews(){
        applyTheme();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dmmLayout.getLayoutParams();
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The header area fills the screen below the status bar. Example: a 1920 px screen with a
        // 63 px bar gives 1857 px. The params object is edited in place before the first layout
        // pass.
        params.height = screenHeight - getStatusBarHeight();
        playSong(currentSong);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_image_in_phonex);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_image_out_phonex);
        setDragEdge(SwipeBackLayoutActivityIPlayerPhoneX.DragEdge.TOP);
        setupVolumeControl();
        startProgressThread();
        loadCurrentSong();
        registerMediaReceiver();
    }

    /**
     * Each message makes handleMessage run on the main thread, so the timing thread itself never
     * touches views.
     */
    private void startProgressThread() {
        progressThread = new Thread(new Runnable() {
            public void run() {
                while (progressRunning) {
                    progressHandler.sendMessage(new Message());
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) { e.printStackTrace(); }
                }
            }
        });
        progressThread.start();
    }

    /**
     * Theme type 1 blurs imgBlur and hides the solid background, while other types keep it. The
     * blue accent gets white controls over the black background, and every other accent gets black
     * controls over the white one. The time labels and dividers take the theme's app background
     * color.
     */
    @SuppressLint("WrongConstant")
    private void applyTheme(){
        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(this) == 1) {
            HelpUtilsIPlayerPhoneX.applyBlur(this, imgBlur);
            relativeBackground.setVisibility(View.GONE);
        }
        themeColor = ThemeControllerIPlayerPhoneX.getInstance().getMusicColorHex();
        timeBeginText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        timeEndText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        divider1.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        divider2.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        divider3.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        divider4.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        titleLyricsText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        title2Text.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        showLyricsText.setTextColor(Color.parseColor(themeColor));
        if (themeColor.equals(getResources().getString(R.string.color_music_blue))){
            progressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_blue_iplayer_phonex));
            relativeBackground.setBackgroundResource(R.drawable.custom_background_play_activity_black_iplayer_phonex);
            ImageUtilsIPlayerPhoneX.tintImage(imgNext, R.drawable.ic_next_black_iplayer_phonex, Color.WHITE);
            ImageUtilsIPlayerPhoneX.tintImage(imgPrevious, R.drawable.ic_back_black_iplayer_phonex, Color.WHITE);
            progressSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seek_bar_blue_iplayer_phonex));
        }else {
            progressSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_seekbar_eq_red_iplayer_phonex));
            ImageUtilsIPlayerPhoneX.tintImage(imgNext, R.drawable.ic_next_black_iplayer_phonex, Color.BLACK);
            ImageUtilsIPlayerPhoneX.tintImage(imgPrevious, R.drawable.ic_back_black_iplayer_phonex, Color.BLACK);
            relativeBackground.setBackgroundResource(R.drawable.custom_background_play_activity_white_iplayer_phonex);
            progressSeekBar.setThumb(getResources().getDrawable(R.drawable.selector_seek_bar_red_iplayer_phonex));
        }
        nameSongText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        artistSongText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgMorePlay, R.drawable.ic_more_horiz_black_24dp_iplayer_phonex);
    }

    /**
     * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when
     * the name is not found, so the height then stays 0.
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * The bar runs from 0 to the music stream's maximum volume and starts at its current level.
     * The observer is registered for all system settings, including descendants, and re-reads that
     * level on any change there. onDestroy unregisters it.
     */
    @SuppressLint("WrongConstant")
    public void setupVolumeControl() {
        settingsObserver = new SettingsContentObserver(new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Stops the progress loop and releases the receiver, the binding and the observer. The binding,
     * made in onCreate, is always released, connected or not; the others only if they were
     * created. Exceptions are caught, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        progressRunning = false;
        try {
            if (mediaReceiver != null) {
                unregisterReceiver(mediaReceiver);
            }
            unbindService(serviceConnection);
            if (settingsObserver != null){
                getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
            }
        } catch (Exception e) { e.printStackTrace(); }
        super.onDestroy();
    }

    /**
     * Its Handler is created on the main thread in setupVolumeControl, so onChange runs there and
     * may update the bar. Setting the progress also calls onProgressChanged, which writes the same
     * level back to the stream.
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
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    /**
     * For the seek bar, a progress of 0, or no media player, leaves the time labels alone.
     * Remaining time is shown as duration minus progress, with a leading "-". Example: 180000 and
     * 60000 show 1:00 elapsed and 2:00 left. For the volume bar, the value is written to the music
     * stream with no flags, so no system volume panel appears.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.seek_bar:
                // Programmatic setProgress calls from updateSeekBar also arrive here, because
                // fromUser is not checked, so the labels are redrawn on every tick too.
                if (MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer() == null)
                    break;
                int total = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration();
                if (progress != 0){
                    timeBeginText.setText(HelpUtilsIPlayerPhoneX.formatTime(progress));
                    timeEndText.setText("-" + HelpUtilsIPlayerPhoneX.formatTime(total - progress));
                }
                break;
            case R.id.sb_vol:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeSeekBar.setProgress(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()){
            case R.id.seek_bar:
                // While the user drags, the elapsed label takes the accent color and cardView
                // plays the scale-in animation; onStopTrackingTouch undoes both. The volume bar
                // has no case here.
                timeBeginText.setTextColor(Color.parseColor(themeColor));
                cardView.startAnimation(showAnimation);
                break;
        }
    }

    /**
     * The player only seeks when the finger lifts, not on every move. The seek is skipped while
     * the service is not yet bound or there is no media player.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()){
            case R.id.seek_bar:
                timeBeginText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
                if (mediaService != null && MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer() != null){
                    MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().seekTo(seekBar.getProgress());
                }
                cardView.startAnimation(hideAnimation);
                break;
        }
    }

    /**
     * Registered in registerMediaReceiver and unregistered in onDestroy. Without a handler
     * argument, onReceive runs on the main thread, so it may redraw views.
     */
    public class BroadCastMainActivity extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int actionCode = -1;
            // Switching on the action's hashCode and then confirming with equals maps each action
            // string to a code. An action that fails equals leaves the code at -1.
            switch (action.hashCode()) {
                case 1512590179:
                    if (action.equals("telvabex.imusicplayer12.fore_service")) {
                        actionCode = 2;
                    }
                    break;
                case 347576612:
                    if (action.equals("telvabex.imusicplayer12.next")) {
                        actionCode = 1;
                    }
                    break;
                case 347642213:
                    if (action.equals("telvabex.imusicplayer12.play")) {
                        actionCode = 5;
                    }
                    break;
                case 347648100:
                    if (action.equals("telvabex.imusicplayer12.prev")) {
                        actionCode = 0;
                    }
                    break;
                case -530587892:
                    if (action.equals("telvabex.imusicplayer12.clicksong")) {
                        actionCode = 3;
                    }
                    break;
                case -1705250550:
                    if (action.equals("telvabex.imusicplayer12.removesong")) {
                        actionCode = 4;
                    }
                    break;
            }

            // The prev, next and song-click broadcasts carry the song under different extra keys,
            // and a missing key yields null, which playSong ignores. The play action only redraws
            // the play/pause icon. fore_service closes the screen only when the service's
            // playState is 2. Codes without a case change nothing.
            switch (actionCode) {
                case 0:
                    playSong((SongIPlayerPhoneX) intent.getExtras().getSerializable("prev"));
                    break;
                case 1:
                    playSong((SongIPlayerPhoneX) intent.getExtras().getSerializable("next"));
                    break;
                case 2: {
                    if (ServiceMediaIPlayerPhoneX.playState == 2) {
                        finish();
                        return;
                    }
                    break;
                }
                case 3: {
                    playSong((SongIPlayerPhoneX) intent.getExtras().getSerializable("CLICK_ITEM_SONG"));
                    break;
                }
                case 5: {
                    updatePlayPauseIcon();
                    break;
                }
            }
        }
    }

    /**
     * Subscribes to the six actions that onReceive maps to codes.
     */
    public void registerMediaReceiver(){
        mediaReceiver = new BroadCastMainActivity();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("telvabex.imusicplayer12.next");
        intentFilter.addAction("telvabex.imusicplayer12.prev");
        intentFilter.addAction("telvabex.imusicplayer12.play");
        intentFilter.addAction("telvabex.imusicplayer12.clicksong");
        intentFilter.addAction("telvabex.imusicplayer12.removesong");
        intentFilter.addAction("telvabex.imusicplayer12.fore_service");
        registerReceiver(mediaReceiver, intentFilter);
    }

    /**
     * Position is in milliseconds, the same unit as the max set from getDuration. Any exception,
     * such as one from a null player, is caught and leaves the bar as it was.
     */
    private void updateSeekBar() {
        try {
            int current = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getCurrentPosition();
            progressSeekBar.setProgress(current);
            timeBeginText.setText(HelpUtilsIPlayerPhoneX.formatTime(current));
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Skipped at position 0, so the label keeps its last text. Example: total 200000 and current
     * 50000 show "-" followed by formatTime(150000).
     */
    private void updateRemainingTime() {
        try {
            int current = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getCurrentPosition();
            int total = MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration();
            if (current != 0) {
                timeEndText.setText("-" + HelpUtilsIPlayerPhoneX.formatTime(total - current));
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * The max equals the duration in milliseconds, so a 3-minute song gives 180000. Without a
     * player the exception is caught and the old max stays.
     */
    private void setSeekBarMax() {
        try {
            progressSeekBar.setMax(MusicPlayerIPlayerPhoneX.getInstance().getMediaPlayer().getDuration());
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Runs once when a drag gesture ends and moves songIndex to follow the song that is
     * playing. onMoved recorded the first source (pendingFromPosition) and the last target
     * (pendingToPosition) of the drag. Example: current index 3, an item dragged from 5 to 1 gives
     * 4, because the item now sits in front. An item dragged from 1 to 4 gives 2, because the item
     * left from in front and now sits behind. Dragging the playing song itself moves the index to
     * the target.
     */
    @Override
    public void onDragEnd() {
        if (pendingSkip == 1) {
            pendingSkip = -1;
        }else if (pendingFromPosition == ServiceMediaIPlayerPhoneX.songIndex) {
            ServiceMediaIPlayerPhoneX.songIndex = pendingToPosition;
        }else {
            if (pendingFromPosition > ServiceMediaIPlayerPhoneX.songIndex && pendingToPosition <= ServiceMediaIPlayerPhoneX.songIndex)
                ServiceMediaIPlayerPhoneX.songIndex++;

            if (pendingFromPosition < ServiceMediaIPlayerPhoneX.songIndex && pendingToPosition >= ServiceMediaIPlayerPhoneX.songIndex)
                ServiceMediaIPlayerPhoneX.songIndex--;
        }
        // Reset so that the next drag's first onMoved records a new source.
        pendingMoveFlag = pendingFromPosition = pendingToPosition = -1;
        // A full redraw rebinds every row to its new position after the moves.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(PlaylistSongIPlayerPhoneX currentPlaylist, int pos) {

    }

    @Override
    public void onItemClick(SongIPlayerPhoneX currentSong, int position, int source) {

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts a drag for the row through the helper that loadCurrentSong attached to the list.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onMoreClick(PlaylistSongIPlayerPhoneX currentPlaylist) {

    }

    @Override
    public void onNameClick(String playlistId) {
        // As on the main screen: the song goes into the tapped playlist, which is saved; the picker
        // closes and the "added" dialog shows for 2 seconds.
        String message = SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance())
                .addSongToPlaylist(PlaylistFragmentIPlayerPhoneX.song, playlistId);
        SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).savePlaylists();
        onBackPressed();
        // The dialog shows the text returned by addSongToPlaylist.
        final CustomDialogAddedIPlayerPhoneX dialog = new CustomDialogAddedIPlayerPhoneX(this, message);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 2000L);
    }
}
