/*
 * Shows the library tab: a vertical list of library items and a two-column grid of at most ten
 * recently played entries. onCreateView casts the host activity to two callback interfaces, so the
 * host must implement both. onViewCreated then themes the headings and divider, fills the library
 * list from IPlayerManagerIPlayerPhoneX.getLibraryItems and builds the recent grid, then hands the
 * callbacks to the adapters. reloadRecently is public and rebuilds the grid from the stored
 * entries, newest first.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.LibraryAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.adapter_phonex.RecentlyAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnClickItemSongRecyclerViewIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.IPlayerManagerIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreRecentlyManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.LibraryModelIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentlyIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class LibraryFragmentIPlayerPhoneX extends Fragment {
    @Bind(R.id.txt_title_library)
    TextIOSBoldIPlayerPhoneX txtTitleLibrary;
    @Bind(R.id.title_2)
    TextIOSBoldIPlayerPhoneX recentlyPlayedTitle;
    @Bind(R.id.recycler_view_library)
    RecyclerView recyclerViewLibrary;
    @Bind(R.id.recycler_view_recently)
    RecyclerView recyclerViewRecently;
    @Bind(R.id.view_1)
    View hrLine;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    private LibraryAdapterIPlayerPhoneX libraryAdapter;
    private ArrayList<LibraryModelIPlayerPhoneX> listLibrary;
    /**
     * listRecently and listSong are parallel: index i in each comes from the same stored entry,
     * with listSong holding that entry's song.
     */
    private ArrayList<RecentlyIPlayerPhoneX> listRecently;
    private ArrayList<SongIPlayerPhoneX> listSong;
    private RecentlyAdapterIPlayerPhoneX recentlyAdapter;
    private OnClickItemSongRecyclerViewIPlayerPhoneX listener;
    private LibraryAdapterIPlayerPhoneX.OnClickItemLibrary libListener;


    public LibraryFragmentIPlayerPhoneX() {
        // Required empty public constructor
    }

    public static LibraryFragmentIPlayerPhoneX newInstance() {
        return new LibraryFragmentIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both casts happen before inflation; a host that lacks either interface throws
        // ClassCastException.
        listener = (OnClickItemSongRecyclerViewIPlayerPhoneX) getActivity();
        libListener = (LibraryAdapterIPlayerPhoneX.OnClickItemLibrary) getActivity();
        View view = inflater.inflate(R.layout.fragment_library_iplayer_phonex, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareViews();
        // Must run before setupListeners, because libraryAdapter is created here and
        // setupListeners dereferences it.
        setupRecyclerView();
        setupListeners();
    }

    private void setupRecyclerView() {
        applyTheme();
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        recyclerViewLibrary.setLayoutManager(new LinearLayoutManager(getContext()));
        // listSong is created here, before setupRecycler calls reloadRecently, which clears and
        // fills it.
        listSong = new ArrayList<>();
        listLibrary = new ArrayList<>();
        // Copies the items into the fragment's own list, which the adapter is then built on.
        listLibrary.addAll(IPlayerManagerIPlayerPhoneX.getLibraryItems(getContext()));
        libraryAdapter = new LibraryAdapterIPlayerPhoneX(listLibrary);
        recyclerViewLibrary.setAdapter(libraryAdapter);
        setupRecycler();
    }

    private void applyTheme() {
        txtTitleLibrary.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        recentlyPlayedTitle.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        hrLine.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    private void setupRecycler() {
        // The recent grid uses two columns, so ten entries fill five rows.
        recyclerViewRecently.setLayoutManager(new GridLayoutManager(getContext(), 2));
        listRecently = new ArrayList<>();
        // The adapter is built on listRecently, but its contents are refreshed by passing listSong
        // through replaceSongs.
        recentlyAdapter = new RecentlyAdapterIPlayerPhoneX(listRecently);
        recyclerViewRecently.setAdapter(recentlyAdapter);
        // The listener is attached before the first reload, so entries are clickable as soon as
        // they appear.
        recentlyAdapter.setListener(listener);
        reloadRecently();
    }

    /**
     * Rebuilds both lists from storage. A null stored list leaves them empty. Otherwise the
     * entries are sorted and only the first ten are kept: 14 stored entries give the 10 newest, 3
     * give all 3. It needs setupRecycler to have run first, since it uses the lists and the
     * adapter.
     */
    public void reloadRecently() {
        listRecently.clear();
        listSong.clear();
        List<RecentlyIPlayerPhoneX> sortedRecently = new ArrayList<>();
        ArrayList<RecentlyIPlayerPhoneX> storedRecently = SharePreRecentlyManagerIPlayerPhoneX.getInstance().loadRecently();
        if (storedRecently != null) {
            sortedRecently.addAll(storedRecently);

            // Sorts newest first because t1 is compared against recent. A null time would throw
            // NullPointerException.
            Collections.sort(sortedRecently, new Comparator<RecentlyIPlayerPhoneX>() {
                @Override
                public int compare(RecentlyIPlayerPhoneX recent, RecentlyIPlayerPhoneX t1) {
                    return t1.getPlayedAt().compareTo(recent.getPlayedAt());
                }
            });
        }
        if (sortedRecently.size() != 0) {
            // Stops at whichever comes first, the end of the list or ten entries.
            for (int i = 0; i < sortedRecently.size() && i < 10; i++) {
                listRecently.add(sortedRecently.get(i));
                listSong.add(sortedRecently.get(i).getSong());
            }
        }
        // Runs even when nothing was loaded, so the adapter is given an empty list rather than
        // keeping old entries.
        recentlyAdapter.replaceSongs(listSong);
    }

    private void setupListeners() {
        // Passes the host activity, cast in onCreateView, to the library adapter as its item click
        // callback.
        libraryAdapter.setListener(libListener);

    }

    private void prepareViews() {

    }

}
