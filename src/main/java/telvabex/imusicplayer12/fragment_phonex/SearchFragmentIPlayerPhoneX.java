/*
 * Shows a search screen that filters the device's songs, albums and artists as the user types,
 * with a list of recent searches beside it. onViewCreated builds the lists, fills the song source
 * at once and starts album and artist loaders that fill theirs through callbacks, then wires the
 * listeners. Each text change reaches performSearch after a delay, which starts one task per kind;
 * their callbacks replace the filtered lists shared with the search adapter, refresh rows 0 to 2
 * and feed a counter that shows an empty-state message once all three have reported. A generation
 * number ties each callback to the search that started it. Tapping the dimmed background or Cancel
 * closes the panel and reloads recent searches.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.RecentAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.SearchAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.asynctask_phonex.SearchAlbumAsyncTaskIPlayerPhoneX;
import telvabex.imusicplayer12.asynctask_phonex.SearchArtistAsyncTaskIPlayerPhoneX;
import telvabex.imusicplayer12.asynctask_phonex.SearchSongAsyncTaskIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.AlbumManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.ArtistManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentSearchIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.AlbumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class SearchFragmentIPlayerPhoneX extends Fragment {
    @Bind(R.id.search)RelativeLayout searchLayout;
    @Bind(R.id.recycler_view_recent)
    RecyclerView recentRecycler;
    @Bind(R.id.img_close)
    ImageView closeButton;
    @Bind(R.id.img_search)
    ImageView searchButton;
    @Bind(R.id.relative_search)RelativeLayout relativeSearch;
    @Bind(R.id.relative_visible)RelativeLayout relativeVisible;
    @Bind(R.id.edt_search)
    EditText searchInput;
    @Bind(R.id.relative_list)
    RecyclerView resultList;
    @Bind(R.id.relative_container)
    RelativeLayout relativeContainer;
    @Bind(R.id.relative_title_search)
    RelativeLayout relativeTitleSearch;
    @Bind(R.id.title_search)
    TextIOSBoldIPlayerPhoneX searchTitle;
    @Bind(R.id.txt_title_recent)
    TextIOSBoldIPlayerPhoneX recentTitle;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;

    @Bind(R.id.txt_title_not_result)TextIOSLightIPlayerPhoneX notResultTitle;
    @Bind(R.id.txt_message_not_result) TextIOSLightIPlayerPhoneX notResultMessage;

    @Bind(R.id.txt_cancel)
    TextIOSMediumIPlayerPhoneX cancelText;
    @Bind(R.id.txt_clear)
    TextIOSMediumIPlayerPhoneX clearText;

    private RecentAdapterIPlayerPhoneX recentAdapter;
    private ArrayList<RecentIPlayerPhoneX> recentSearches;
    private SearchAdapterIPlayerPhoneX searchAdapter;
    /**
     * Counts the callbacks of the current search that have reached showNoResultsIfEmpty;
     * performSearch sets it back to 0 before starting its three tasks.
     */
    private int completedTaskCount = 0;
    // Bumped by each search and when the view goes; a search task's result counts only while it
    // holds the number its search took.
    private int searchGeneration = 0;
    /**
     * Holds only the debounced search runnables, so removeCallbacksAndMessages(null) on it drops a
     * pending search without touching anything else.
     */
    private final Handler searchHandler = new Handler();

    /**
     * Source lists that the search tasks filter; they are filled once, in initViews.
     */
    private ArrayList<SongIPlayerPhoneX> allSongs;
    private ArrayList<AlbumIPlayerPhoneX> allAlbums;
    private ArrayList<ArtistIPlayerPhoneX> allArtists;

    /**
     * These same instances are handed to the search adapter, so they are changed in place with
     * clear and addAll; assigning new lists would leave the adapter showing the old ones.
     */
    private ArrayList<SongIPlayerPhoneX> filteredSongs;
    private ArrayList<AlbumIPlayerPhoneX> filteredAlbums;
    private ArrayList<ArtistIPlayerPhoneX> filteredArtists;

    public static SearchFragmentIPlayerPhoneX newInstance() {
        return new SearchFragmentIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ADJUST_NOTHING makes the keyboard cover the window without resizing or panning the
        // layout; it is set on the activity's window, so it outlasts this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        View view = inflater.inflate(R.layout.fragment_search_demo_iplayer_phonex, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // initViews must run before setListeners, because setListeners attaches a listener to
        // recentAdapter, which initViews creates.
        initEmptyHook();
        initViews();
        setListeners();
    }

    private void initViews() {

        applyThemeColors();

        //apply over scroll
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        notResultTitle.setVisibility(View.GONE);
        notResultMessage.setVisibility(View.GONE);

        searchInput.requestFocus();
        allSongs = new ArrayList<>();
        allAlbums = new ArrayList<>();
        allArtists = new ArrayList<>();
        filteredSongs = new ArrayList<>();
        filteredAlbums = new ArrayList<>();
        filteredArtists = new ArrayList<>();
        recentSearches = new ArrayList<>();

        // Starts with the dimmed background that performSearch restores for an empty query and
        // closeSearch turns transparent.
        searchLayout.setBackgroundColor(Color.parseColor("#60000000"));
        resultList.setVisibility(View.GONE);

        // This must run after the lists are created and before loadRecentSearches, which calls
        // recentAdapter.notifyDataSetChanged().
        setupRecyclerViews();

        // querySongs is called synchronously and its result is added at once, so allSongs is full
        // before any search can be scheduled.
        allSongs.addAll(SongManagerIPlayerPhoneX.querySongs(AppControllerPhoneX.instance));
        // The album and artist loaders report through callbacks, so a search that runs before a
        // callback arrives filters whatever allAlbums and allArtists hold at that moment.
        new AlbumManagerIPlayerPhoneX(getContext(), new AlbumManagerIPlayerPhoneX.OnListenerLoadAlbum() {
            @Override
            public void onAlbumsLoaded(ArrayList<AlbumIPlayerPhoneX> albums) {
                // A null result leaves the source list empty, so that kind simply returns no
                // matches.
                if(albums != null) {
                    allAlbums.addAll(albums);
                }
            }
        }).execute();

        new ArtistManagerIPlayerPhoneX(getContext(), new ArtistManagerIPlayerPhoneX.OnListenerLoadArtist() {
            @Override
            public void onArtistsLoaded(ArrayList<ArtistIPlayerPhoneX> artists) {
                if(artists != null) {
                    allArtists.addAll(artists);
                }
            }
        }).execute();


        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Every text change schedules a search 500 ms later and cancels the one still
                // waiting, so typing "abc" quickly runs one search, for "abc".
                searchHandler.removeCallbacksAndMessages(null);
                searchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        performSearch(s);
                    }
                }, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        loadRecentSearches();

    }

    /**
     * Theme colors are read once here; a theme change made later shows only after the view is
     * created again.
     */
    private void applyThemeColors() {
        resultList.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        relativeVisible.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        searchTitle.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        recentTitle.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        clearText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        cancelText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    /**
     * Trace for a query "xyz" with no matches: the first callback makes the count 1 and hides the
     * texts, the second makes it 2 and hides them, the third makes it 3, finds all lists empty and
     * shows the title with message_1 + " "xyz"." + message_2. If the third finds any result,
     * nothing changes and the texts stay hidden from the earlier calls.
     */
    public void showNoResultsIfEmpty(CharSequence s) {
        completedTaskCount++;
        if (completedTaskCount == 3) {
            if (filteredSongs.size() == 0 && filteredAlbums.size() == 0 && filteredArtists.size() == 0)
            {
                notResultTitle.setVisibility(View.VISIBLE);
                notResultMessage.setVisibility(View.VISIBLE);
                notResultTitle.setText(getResources().getString(R.string.not_result_title));
                notResultMessage.setText
                        (getResources().getString(R.string.not_result_message_1)+
                                " \""+s+"\"."+ getResources().getString(R.string.not_result_message_2));
            }
        } else {
            notResultTitle.setVisibility(View.GONE);
            notResultMessage.setVisibility(View.GONE);
        }
    }


    private void performSearch(final CharSequence s) {

        // Incremented even for an empty query, so clearing the box also makes the results of any
        // search still running stale; the captured value is what the three callbacks compare
        // against.
        final int generation = ++searchGeneration;
        // An empty query hides the results, the empty-state text and the clear button and starts
        // no tasks, so the lists keep their previous contents while hidden.
        if (s.length() > 0) {
            {
                resultList.setVisibility(View.VISIBLE);
                resultList.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            resultList.setVisibility(View.GONE);
            searchLayout.setBackgroundColor(Color.parseColor("#60000000"));
            closeButton.setVisibility(View.GONE);
            notResultTitle.setVisibility(View.GONE);
            notResultMessage.setVisibility(View.GONE);
        }

        if (s.length() >= 1)

        {
            // Callbacks of earlier searches fail the generation check, so only this search's three
            // tasks can move the counter.
            completedTaskCount = 0;
            new SearchSongAsyncTaskIPlayerPhoneX(s, allSongs, getContext(), new SearchSongAsyncTaskIPlayerPhoneX.OnGetDetailSongListener() {
                @Override
                public void onResult(ArrayList<SongIPlayerPhoneX> songs) {
                    // A null result skips showNoResultsIfEmpty, so that query's counter never
                    // reaches 3 and the empty-state text is not shown for it. A later search's
                    // tasks, or the view's end, make this one's result stale.
                    if (songs != null && generation == searchGeneration) {
                        filteredSongs.clear();
                        filteredSongs.addAll(songs);
                        // Refreshes only position 0, the row this code updates for songs; albums
                        // use 1 and artists 2, so each task redraws its own row.
                        searchAdapter.notifyItemChanged(0);
                        showNoResultsIfEmpty(s);
                    }
                }
            }).execute();

            new SearchAlbumAsyncTaskIPlayerPhoneX(s, allAlbums, getContext(), new SearchAlbumAsyncTaskIPlayerPhoneX.OnGetDetailSongListener() {
                @Override
                public void onResult(ArrayList<AlbumIPlayerPhoneX> albums) {
                    if (albums != null && generation == searchGeneration) {
                        filteredAlbums.clear();
                        filteredAlbums.addAll(albums);
                        searchAdapter.notifyItemChanged(1);
                        showNoResultsIfEmpty(s);
                    }
                }
            }).execute();

            new SearchArtistAsyncTaskIPlayerPhoneX(s, allArtists, getContext(), new SearchArtistAsyncTaskIPlayerPhoneX.OnGetDetailSongListener() {
                @Override
                public void onResult(ArrayList<ArtistIPlayerPhoneX> artists) {
                    if (artists != null && generation == searchGeneration) {
                        filteredArtists.clear();
                        filteredArtists.addAll(artists);
                        searchAdapter.notifyItemChanged(2);
                        showNoResultsIfEmpty(s);
                    }
                }
            }).execute();

        }
    }


    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot serve
     * two RecyclerViews. The host activity must be MainActivityIPlayerPhoneX, otherwise the casts
     * throw ClassCastException.
     */
    public void setupRecyclerViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recentAdapter = new RecentAdapterIPlayerPhoneX(recentSearches);
        recentRecycler.setLayoutManager(layoutManager);
        recentRecycler.setAdapter(recentAdapter);

        resultList.setLayoutManager(new LinearLayoutManager(getContext()));
        searchAdapter = new SearchAdapterIPlayerPhoneX(filteredSongs,filteredAlbums,filteredArtists,
                (MainActivityIPlayerPhoneX) getActivity(),(MainActivityIPlayerPhoneX) getActivity(),(MainActivityIPlayerPhoneX) getActivity());
        resultList.setAdapter(searchAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search still waiting, or its tasks still running, would reach a fragment that is gone.
        searchHandler.removeCallbacksAndMessages(null);
        searchGeneration++;
    }

    private void initEmptyHook() {
    }

    /**
     * Returns the bound input, which is null before onCreateView has run.
     */
    public EditText getSearchInput() {
        return searchInput;
    }

    /**
     * Clearing first keeps repeated calls from duplicating entries. When loadRecent returns null
     * the list stays empty and the adapter is still notified, which is how the Clear action
     * empties the shown list.
     */
    public void loadRecentSearches() {
        recentSearches.clear();
        if ( SharePreRecentSearchIPlayerPhoneX.getInstance().loadRecent() != null )
        {
            recentSearches.addAll( SharePreRecentSearchIPlayerPhoneX.getInstance().loadRecent());
        }
        recentAdapter.notifyDataSetChanged();
    }


    private void setListeners() {

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher, so 500 ms later performSearch hides
                // the results, the empty-state text and this button.
                searchInput.setText("");
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //search layout
        searchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on ACTION_DOWN and returns false, so the touch is not consumed and the
                // view receives no further events of that gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    HelpUtilsIPlayerPhoneX.hideKeyboard(getActivity());
                    closeSearch();
                    relativeTitleSearch.setVisibility(View.VISIBLE);
                    loadRecentSearches();
                }
                return false;
            }
        });

        //search Relative
        relativeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening clears the text, which queues an empty search that hides results left
                // from an earlier session.
                animateZoomOutSearch();
                animateSlideInFromBelow();
                HelpUtilsIPlayerPhoneX.toggleKeyboard(getContext(),searchInput);
                searchInput.setText("");
                searchInput.requestFocus();
                relativeContainer.setVisibility(View.VISIBLE);

            }
        });

        //cancel text
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpUtilsIPlayerPhoneX.hideKeyboard(getActivity());
                closeSearch();
                relativeTitleSearch.setVisibility(View.VISIBLE);
                loadRecentSearches();
            }
        });

        recentAdapter.setListener(new RecentAdapterIPlayerPhoneX.OnListenerRecent() {
            @Override
            public void onItemClick(int position) {
                relativeContainer.setVisibility(View.VISIBLE);
                // setText fires the text watcher, so the chosen recent entry is searched after the
                // usual delay; setSelection then puts the cursor after the text.
                searchInput.setText(recentSearches.get(position).getName());
                searchInput.setSelection(searchInput.getText().length());
            }
        });

        //clear text
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored recent searches are cleared first, so the reload that follows finds
                // nothing and empties the list.
                SharePreRecentSearchIPlayerPhoneX.getInstance().clearRecent();
                loadRecentSearches();
            }
        });

    }

    /**
     * play the zoom-out animation on the visible header
     */
    public void animateZoomOutSearch() {
        Animation animSlide = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_scale_zoom_out_search_phonex);
        relativeVisible.startAnimation(animSlide);
    }

    /**
     *  show the search view with an animation from below.
     *
     */
    public void animateSlideInFromBelow() {
        Animation animSlide = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_from_below_ablow_search_phonex);
        relativeSearch.startAnimation(animSlide);
    }

    /**
     * close Search
     * hide the result container after the slide animation
     */
    public void closeSearch() {
        Animation animSlide = AnimationUtils.loadAnimation(getContext(),
                R.anim.slide_from_above_search_phonex);
        // The dimmed background is removed at once, while the container stays visible until the
        // delayed hide below.
        searchLayout.setBackgroundColor(Color.TRANSPARENT);
        relativeVisible.startAnimation(animSlide);
        // A separate Handler, so removeCallbacksAndMessages on searchHandler does not cancel this
        // hide; the 300 ms is a fixed delay, not tied to the animation's end.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                relativeContainer.setVisibility(View.GONE);
            }
        }, 300);

    }
}
