/*
 * Shows the device's songs in a swipe-back fragment, with a header item, sticky section headers, a
 * letter side bar for jumping and a sort dialog. onViewCreated themes the views, builds the
 * RecyclerView around two lists the adapter holds, fills them through loadSongs, then wires the
 * listeners. The songs list holds the song models, and displayList mirrors it behind an Integer 1
 * placeholder at index 0. Every refill or sort rebuilds displayList from songs before calling
 * notifyDataSetChanged. Item clicks go to the hosting activity, so it must implement the song
 * click callback.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.SongAllAdapterDemoIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.layout.SideBarIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogSortSongIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class SongFragmentIPlayerPhoneX extends SwipeBackFragment implements View.OnClickListener, SideBarIPlayerPhoneX.OnTouchingLetterChangedListener {
    @Bind(R.id.relative_background_song)
    RelativeLayout backgroundLayout;

    @Bind(R.id.linear_back_library)
    LinearLayout backLayout;

    @Bind(R.id.im_back1)
    ImageView backButton;

    @Bind(R.id.list_song)
    RecyclerView songList;

    @Bind(R.id.txt_back_library)
    TextIOSLightIPlayerPhoneX backText;

    @Bind(R.id.txt_title)
    TextIOSBoldIPlayerPhoneX titleText;

    @Bind(R.id.image_background)
    ImageView backgroundImage;

    @Bind(R.id.txtSort)
    TextIOSLightIPlayerPhoneX sortText;

    @Bind(R.id.img_progress)
    ImageView progressImage;

    @Bind(R.id.img_no_song)
    ImageView noSongImage;

    @Bind(R.id.side_bar)
    SideBarIPlayerPhoneX sideBar;

    /**
     * This is the list the adapter renders: the Integer 1 at index 0, then the songs in the same
     * order as songs. With 3 songs it holds 4 entries, and with none it holds only the
     * placeholder.
     */
    private ArrayList<Object> displayList;
    /**
     * Song models in their current order. Sorting reorders this list, and displayList is then
     * rebuilt from it.
     */
    private ArrayList<SongIPlayerPhoneX> songs;
    private SongAllAdapterDemoIPlayerPhoneX adapter;
    private SongManagerIPlayerPhoneX songManager;
    private LinearLayoutManager layoutManager;
    /**
     * Sort type read from preferences: 0 sorts by title and 1 sorts by artist, matching the values
     * written in onClick.
     */
    private int sortMode;
    /**
     * This is the hosting activity, taken in onCreateView and passed to the adapter in
     * setListeners.
     */
    private OnClickItemSongRecyclerViewIPlayerPhoneX itemClickListener;

    public static SongFragmentIPlayerPhoneX newInstance() {
        return new SongFragmentIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Throws ClassCastException if the hosting activity does not implement the click callback.
        itemClickListener = (OnClickItemSongRecyclerViewIPlayerPhoneX) getActivity();

        View rootView = inflater.inflate(R.layout.fragment_songs_iplayer_phonex, container, false);
        ButterKnife.bind(this, rootView);
        // The returned view is wrapped by wrapInSwipeBackLayout so the swipe-to-go-back gesture works,
        // not the raw inflated view.
        return wrapInSwipeBackLayout(rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: setupViews creates the adapter, and setListeners calls
        // adapter.setListener, so swapping them would hit a null adapter.
        prepareData();
        setupViews();
        setListeners();
    }

    private void prepareData() {

    }
    private void setupViews() {
        applyTheme();
        setupRecyclerView();
    }

    private void applyTheme() {
        // Theme type 1 draws an image background, and any other type fills the layout with the
        // theme's solid color.
        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1) {
            HelpUtilsIPlayerPhoneX.applyBackground(getContext(), backgroundImage);
        } else {
            backgroundLayout.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }

        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        sortText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        backText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(backButton, R.drawable.ic_back_red_iplayer_phonex);
    }

    private void setupRecyclerView() {
        noSongImage.setVisibility(View.GONE);
        // Both lists are created before the adapter, which keeps these references. Later code only
        // clears and refills them and never reassigns them, so notifyDataSetChanged shows the new
        // contents.
        displayList=new ArrayList<>();
        songs = new ArrayList<>();
        sortMode = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getSortTitleArtistSong(getContext());
        adapter = new SongAllAdapterDemoIPlayerPhoneX(displayList, songs, sortMode);

        songList.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        layoutManager = new LinearLayoutManager(getContext());
        songList.setLayoutManager(layoutManager);
        songList.setAdapter(adapter);
        // Runs after setAdapter so the delayed fill has an adapter to notify.
        loadSongs();

        OverScrollDecoratorHelper.setUpOverScroll(songList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    /**
     * Starts the progress animation, then fills the list after 300 ms. It uses
     * SongManagerIPlayerPhoneX.songs when that is non-null, otherwise it runs a new load.
     * The list is shown in loader order and not re-sorted by sortMode here.
     */
    public void loadSongs() {
        // The progress resource must be an AnimationDrawable, or the cast on the next line fails.
        progressImage.setBackgroundResource(R.drawable.progress_circle_iplayer_phonex);
        final AnimationDrawable frameAnimation = (AnimationDrawable) progressImage.getBackground();
        frameAnimation.start();
        // The Handler binds to the calling thread's Looper, so both delayed runnables run on that
        // thread. Called from onViewCreated, that is the main thread, where views may be touched.
        final Handler handler = new Handler();
        if (SongManagerIPlayerPhoneX.songs == null) {
            // Captures this fragment so the anonymous callback can reach its fields and views.
            final SongFragmentIPlayerPhoneX fragment = this;
            songManager = new SongManagerIPlayerPhoneX(getContext(), new SongManagerIPlayerPhoneX.OnListenerLoadSong() {
                @Override
                public void onSongsLoaded(ArrayList<SongIPlayerPhoneX> loadedSongs) {
                    fragment.songs.clear();
                    fragment.displayList.clear();

                    fragment.songs.addAll(loadedSongs);
                    // index 0 holds the header item
                    fragment.displayList.add(0, 1);
                    fragment.displayList.addAll(fragment.songs);

                    // An empty result shows the no-song image, while the list still contains only
                    // the header placeholder.
                    if (loadedSongs.size() == 0)
                        fragment.noSongImage.setVisibility(View.VISIBLE);
                    else fragment.noSongImage.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();

                    frameAnimation.stop();
                    fragment.progressImage.setVisibility(View.GONE);
                }
            });
            // Starts the load only after the 300 ms delay; the progress animation keeps running
            // until onSongsLoaded stops it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    songManager.execute();
                }
            }, 300);
        } else {
            final SongFragmentIPlayerPhoneX fragment = this;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.songs.clear();
                    fragment.displayList.clear();
                    // addAll copies the cached references into this fragment's own list, so a
                    // later sort here does not reorder the shared static list.
                    fragment.songs.addAll(SongManagerIPlayerPhoneX.songs);
                    fragment.displayList.add(0, 1);
                    fragment.displayList.addAll(fragment.songs);
                    if (fragment.songs.size() == 0)
                        fragment.noSongImage.setVisibility(View.VISIBLE);
                    else fragment.noSongImage.setVisibility(View.GONE);
                    fragment.adapter.notifyDataSetChanged();
                    frameAnimation.stop();
                    fragment.progressImage.setVisibility(View.GONE);
                }
            }, 300);

        }
    }

    /**
     * Always runs a fresh load without delay, ignoring the cached static list. It rebuilds both
     * lists the same way but does not touch the progress image.
     */
    public void reloadSongs() {
        final SongFragmentIPlayerPhoneX fragment = this;
        songManager = new SongManagerIPlayerPhoneX(getContext(), new SongManagerIPlayerPhoneX.OnListenerLoadSong() {
            @Override
            public void onSongsLoaded(ArrayList<SongIPlayerPhoneX> loadedSongs) {
                fragment.songs.clear();
                fragment.displayList.clear();

                fragment.songs.addAll(loadedSongs);
                fragment.displayList.add(0, 1);
                fragment.displayList.addAll(fragment.songs);

                if (loadedSongs.size() == 0)
                    fragment.noSongImage.setVisibility(View.VISIBLE);
                else fragment.noSongImage.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
            }
        });
        songManager.execute();
    }

    private void setListeners() {
        sideBar.setOnTouchingLetterChangedListener(this);
        backLayout.setOnClickListener(this);
        sortText.setOnClickListener(this);
        adapter.setListener(itemClickListener);
        // The title starts hidden, and the scroll listener shows it once the header row leaves the
        // top.
        titleText.setVisibility(View.INVISIBLE);
        songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Position 0 is the header placeholder. While it is the first visible row the
                // title stays hidden; for example, at first visible position 3 the title shows.
                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    titleText.setVisibility(View.INVISIBLE);

                } else {
                    titleText.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtSort:
                final CustomDialogSortSongIPlayerPhoneX dialog = new CustomDialogSortSongIPlayerPhoneX(getContext());
                // The window attributes are set before show, so the dialog opens at the bottom
                // with the slide-up animation.
                dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
                dialog.show();
                dialog.setOnClickSort(new CustomDialogSortSongIPlayerPhoneX.OnClickSort() {
                    @Override
                    public void onSortByTitle() {
                        // The choice is stored first so the next setupRecyclerView reads 0 back.
                        // Then the lists are re-sorted, the adapter's mode is set, and the view is
                        // refreshed.
                        SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleArtistSong(getContext(), 0);
                        sortByTitle();
                        adapter.setSortMode(0);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSortByArtist() {
                        // The same steps as for title, storing 1 so a later setupRecyclerView
                        // starts in artist mode.
                        SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setSortTitleArtistSong(getContext(), 1);
                        sortByArtist();
                        adapter.setSortMode(1);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.linear_back_library:
                // Going back is handed to the activity, which handles the fragment back stack.
                getActivity().onBackPressed();
                break;

        }
    }

    /**
     * Sorts songs in place by title, ignoring case, then rebuilds displayList with the placeholder
     * first. Collections.sort is stable, so titles "b", "A", "a" become "A", "a", "b", and songs
     * with equal titles keep their earlier relative order. A null title throws
     * NullPointerException.
     */
    private void sortByTitle() {
        Collections.sort(songs, new Comparator<SongIPlayerPhoneX>() {

            @Override
            public int compare(SongIPlayerPhoneX a, SongIPlayerPhoneX b) {
                return a.getTitle().compareToIgnoreCase(b.getTitle());
            }
        });
        displayList.clear();
        displayList.add(0, 1);
        displayList.addAll(songs);
    }

    /**
     * Sorts songs in place by artist, ignoring case, then rebuilds displayList in the same way.
     * For example, artists "c", "B", "a" become "a", "B", "c". A null artist throws.
     */
    private void sortByArtist() {
        Collections.sort(songs, new Comparator<SongIPlayerPhoneX>() {

            @Override
            public int compare(SongIPlayerPhoneX a, SongIPlayerPhoneX b) {
                return a.getArtist().compareToIgnoreCase(b.getArtist());
            }

        });
        displayList.clear();
        displayList.add(0, 1);
        displayList.addAll(songs);
    }


    @Override
    public void onTouchingLetterChanged(String letter) {
        // Only the first character of letter is used, so the side bar must pass a non-empty
        // string.
        final int position = adapter.getPositionForSection("" + letter.charAt(0));
        // A result of -1 means no section matches, and the list does not move. Any other result
        // scrolls to one past the returned position.
        if (position != -1) {
            songList.scrollToPosition(position + 1);
        }
    }
}
