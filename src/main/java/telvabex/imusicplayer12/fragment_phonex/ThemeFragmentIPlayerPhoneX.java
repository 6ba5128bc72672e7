/*
 * Shows selectable background themes in a two-column grid inside a swipe-back fragment.
 * onViewCreated themes the header, builds the grid and fills it through loadThemes. loadThemes
 * reads the stored theme list and seeds storage with the built-in defaults when nothing is stored.
 * A tap opens a bottom reload dialog whose theme type depends on the theme's background color. A
 * long press vibrates and previews the theme's image in a centered dialog.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.GridLayoutManager;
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

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.ThemeAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogReloadThemeIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogShowThemeIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.IPlayerManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.SharePreBackgroundThemeIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

import java.util.ArrayList;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;
import me.yokeyword.swipebackfragment.SwipeBackFragment;

public class ThemeFragmentIPlayerPhoneX extends SwipeBackFragment implements View.OnClickListener {

    @Bind(R.id.linear_back_library)
    LinearLayout backLayout;

    @Bind(R.id.recycleView)
    RecyclerView themeList;

    @Bind(R.id.relative_layout)
    RelativeLayout rootLayout;

    @Bind(R.id.txt_back_library)
    TextIOSLightIPlayerPhoneX backText;

    @Bind(R.id.txt_title)
    TextIOSBoldIPlayerPhoneX titleText;

    private ThemeAdapterIPlayerPhoneX adapter;

    /**
     * The adapter holds this reference, and loadThemes clears and refills it in place so adapter
     * notifications reflect it.
     */
    private ArrayList<BackgroundThemePhoneX> themes;

    @Bind(R.id.im_back1)
    ImageView backButton;

    @Bind(R.id.image_background)
    ImageView backgroundImage;

    /**
     * This flag is static, so every instance shares it. prepareTheme resets it to false on each
     * view creation.
     */
    public static boolean themeChanged=false;

    public static ThemeFragmentIPlayerPhoneX newInstance() {
        return new ThemeFragmentIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_theme_iplayer_phonex, container, false);
        ButterKnife.bind(this, rootView);
        return wrapInSwipeBackLayout(rootView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        prepareData();
        prepareTheme();
        // setListeners must run after prepareTheme, because it registers on the adapter that
        // setupRecyclerView creates.
        setListeners();
    }

    private void prepareData(){

    }
    private void prepareTheme() {
        applyTheme();
        setupRecyclerView();
        themeChanged=false;
    }

    private void applyTheme() {
        // Theme type 1 uses an image background, and any other type fills the root layout with the
        // theme's color.
        if (SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1) {
            HelpUtilsIPlayerPhoneX.applyBackground(getContext(), backgroundImage);
        } else {
            rootLayout.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }

        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        backText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(backButton, R.drawable.ic_back_red_iplayer_phonex);
    }

    private void setupRecyclerView() {
        // Two columns, so each row holds up to two themes.
        themeList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        themes = new ArrayList<>();
        adapter = new ThemeAdapterIPlayerPhoneX(themes);
        themeList.setAdapter(adapter);

        loadThemes();
        OverScrollDecoratorHelper.setUpOverScroll(themeList, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }

    public void loadThemes() {
        // Clearing first lets loadThemes be called again without duplicating entries.
        themes.clear();

        ArrayList<BackgroundThemePhoneX> storedThemes = SharePreBackgroundThemeIPlayerPhoneX.getInstance().load();
        // A null result and an empty list both seed the defaults. The list is handed to the store
        // with setThemes before save, so the defaults are persisted and the next call takes the
        // stored branch.
        if (storedThemes == null || storedThemes.size() == 0) {
            themes.addAll(IPlayerManagerIPlayerPhoneX.getBackgroundThemes());
            SharePreBackgroundThemeIPlayerPhoneX.getInstance().setThemes(themes);
            SharePreBackgroundThemeIPlayerPhoneX.getInstance().save();
        } else {
            themes.addAll(storedThemes);
        }
        adapter.notifyDataSetChanged();
    }

    private void setListeners() {
        backLayout.setOnClickListener(this);
        adapter.setThemeListener(new ThemeAdapterIPlayerPhoneX.OnListenerItemTheme() {
            @Override
            public void onThemeClick(BackgroundThemePhoneX theme, int position) {
                selectTheme(theme);
            }

            @Override
            public void onThemeLongClick(BackgroundThemePhoneX theme) {
                // Gives a 50 ms vibration as feedback, then previews the theme's background image
                // in a centered dialog with a scale animation.
                Vibrator vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                final CustomDialogShowThemeIPlayerPhoneX dialog = new CustomDialogShowThemeIPlayerPhoneX(getContext(), theme.getBackgroundImage());
                dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                dialog.getWindow().getAttributes().windowAnimations = R.style.animation_scale;
                dialog.show();

            }
        });
    }

    /**
     * An empty background selects mode -1 and any other value selects mode 1. A null background
     * throws NullPointerException here.
     */
    public void selectTheme(BackgroundThemePhoneX theme) {
        // For example, a theme whose background color is "" opens the dialog with type -1, while
        // one whose color is "#000000" opens it with type 1.
        if (theme.getBackgroundColor().equals(""))
            showReloadDialog(theme.getBackgroundColor(), theme.getMusicColor(), theme.getBackgroundImage(), -1);
        else
            showReloadDialog(theme.getBackgroundColor(), theme.getMusicColor(), theme.getBackgroundImage(), 1);
    }

    /**
     * selectTheme passes the theme's music color as themePath and its background image as
     * themeInUse. The dialog is built with the activity as its context and shown at the bottom
     * with the slide-up animation.
     */
    public void showReloadDialog(String background, String themePath, String themeInUse, int themeType) {
        CustomDialogReloadThemeIPlayerPhoneX dialog = new CustomDialogReloadThemeIPlayerPhoneX(getActivity(),
                background, themePath, themeInUse, themeType);
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getAttributes().windowAnimations = R.style.animation_up;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back_library:
                // The back row hands navigation to the activity's back handling, the same way the
                // song list does.
                getActivity().onBackPressed();
                break;
        }
    }
}
