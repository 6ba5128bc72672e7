/*
 * Shows a settings screen with four on/off switch rows and three navigation rows. On view creation
 * it reads each switch's flag from SharePreSongManagerIPlayerPhoneX into a boolean field, shows
 * the matching on or off drawable, tints every label with the theme line color and adds overscroll
 * to the scroll view. All seven rows report to the single onClick. A switch row flips its field,
 * redraws its image and writes the new value back. The other rows open the theme fragment through
 * the host activity, start the privacy policy activity, or open the store listing. onClick reads
 * the cached fields, so initStates has to run before any click is handled.
 */
package telvabex.imusicplayer12.fragment_phonex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSBoldIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.nati.PivacyPolicyActivity;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FragmentSettingsIPlayerPhoneX extends Fragment implements View.OnClickListener {
    @Bind(R.id.relative_select_theme)
    RelativeLayout relativeSelectTheme;
    @Bind(R.id.relative_policy)
    RelativeLayout relativePolicy;
    @Bind(R.id.relative_rate_us)
    RelativeLayout relativeRateUs;
    @Bind(R.id.relative_con)
    RelativeLayout relativeCon;
    @Bind(R.id.relative_dis)
    RelativeLayout relativeDis;
    @Bind(R.id.relative_head)
    RelativeLayout relativeHead;
    @Bind(R.id.relative_lock_screen)
    RelativeLayout relativeLockScreen;
    @Bind(R.id.img_lock_enable)
    ImageView imgLock;
    @Bind(R.id.img_dis_enable)
    ImageView imgDis;
    @Bind(R.id.img_con_enable)
    ImageView imgCon;
    @Bind(R.id.img_head_enable)
    ImageView imgHead;
    @Bind(R.id.txt_lock)
    TextIOSMediumIPlayerPhoneX txtLock;
    @Bind(R.id.txt_con)
    TextIOSMediumIPlayerPhoneX txtCon;
    @Bind(R.id.txt_dis)
    TextIOSMediumIPlayerPhoneX txtDis;
    @Bind(R.id.txt_head)
    TextIOSMediumIPlayerPhoneX txtHead;
    @Bind(R.id.txt_policy)
    TextIOSMediumIPlayerPhoneX txtPolicy;
    @Bind(R.id.txt_rate)
    TextIOSMediumIPlayerPhoneX txtRate;
    @Bind(R.id.txt_select_theme)
    TextIOSMediumIPlayerPhoneX txtSelectTheme;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.txt_title_settings)
    TextIOSBoldIPlayerPhoneX txtTitle;
    /**
     * Cached copies of the four stored flags. They are loaded in initStates and kept equal to the
     * stored values by onClick, which writes each change straight back.
     */
    private boolean lockEnable;
    private boolean disEnable;
    private boolean conEnable;
    private boolean headEnable;



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FragmentSettingsIPlayerPhoneX() {
    }

    /**
     * Takes no arguments because all state is read from storage when the view is created.
     */
    public static FragmentSettingsIPlayerPhoneX newInstance() {
        return new FragmentSettingsIPlayerPhoneX();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_settings_iplayer_phonex, container, false);
        // Fills every @Bind field from the inflated view. Until this runs those fields are null,
        // so it must come before onViewCreated touches them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads and draws the states before listeners are attached, so a click never sees unloaded
        // fields.
        initStates();
        setListeners();
    }


    private void initStates() {
        // Each getter receives getContext(), so this only works while the fragment is attached.
        lockEnable = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).isLockScreenEnabled(getContext());
        disEnable = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).isDisconnectEnabled(getContext());
        conEnable = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).isConnectEnabled(getContext());
        headEnable = SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).isHeadsetEnabled(getContext());

        // Draws the initial switch images from the values just loaded.
        setLockImage(lockEnable);
        setDisImage(disEnable);
        setConImage(conEnable);
        setHeadImage(headEnable);
        applyTheme();
        // Adds overscroll to the scroll view, which the layout has already provided through
        // binding.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Maps true to the switch_on drawable and false to switch_off. onClick and initStates use it
     * to keep the image matching the field.
     */
    private void setLockImage(boolean lockEnable) {
        if (lockEnable) {
            imgLock.setImageResource(R.drawable.switch_on_iplayer_phonex);
        } else {
            imgLock.setImageResource(R.drawable.switch_off_iplayer_phonex);
        }
    }

    /**
     * Same on/off mapping as setLockImage, applied to the Head row image.
     */
    private void setHeadImage(boolean headEnable) {
        if (headEnable) {
            imgHead.setImageResource(R.drawable.switch_on_iplayer_phonex);
        } else {
            imgHead.setImageResource(R.drawable.switch_off_iplayer_phonex);
        }
    }

    /**
     * Same on/off mapping as setLockImage, applied to the Dis row image.
     */
    private void setDisImage(boolean disEnable) {
        if (disEnable) {
            imgDis.setImageResource(R.drawable.switch_on_iplayer_phonex);
        } else {
            imgDis.setImageResource(R.drawable.switch_off_iplayer_phonex);
        }
    }

    /**
     * Same on/off mapping as setLockImage, applied to the Con row image.
     */
    private void setConImage(boolean conEnable) {
        if (conEnable) {
            imgCon.setImageResource(R.drawable.switch_on_iplayer_phonex);
        } else {
            imgCon.setImageResource(R.drawable.switch_off_iplayer_phonex);
        }
    }

    /**
     * Gives all eight labels the theme's line color. It is private and called only from
     * initStates, so a theme change shows here only when the view is created again.
     */
    private void applyTheme() {
        txtTitle.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtRate.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtDis.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtHead.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtCon.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtLock.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtPolicy.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtSelectTheme.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());

    }


    /**
     * Registers this fragment as the click handler for the seven row layouts. The image and text
     * views inside the rows get no listener of their own.
     */
    public void setListeners() {
        relativeSelectTheme.setOnClickListener(this);
        relativePolicy.setOnClickListener(this);
        relativeRateUs.setOnClickListener(this);
        relativeLockScreen.setOnClickListener(this);
        relativeDis.setOnClickListener(this);
        relativeCon.setOnClickListener(this);
        relativeHead.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked row's view id. Ids not listed fall through and do nothing.
        switch (view.getId()) {
            // Casts the host to MainActivityIPlayerPhoneX, so hosting this fragment in another
            // activity throws ClassCastException here.
            case R.id.relative_select_theme:
                ((MainActivityIPlayerPhoneX) getActivity()).showFragment(ThemeFragmentIPlayerPhoneX.newInstance(), "TAG_FRAGMENT_THEME");
                break;
            case R.id.relative_policy:
                startActivity(new Intent(getContext(), PivacyPolicyActivity.class));
                break;
            case R.id.relative_rate_us:
                openRateUs();
                break;
            // Flips the cached flag and redraws it. For example, true becomes false with the off
            // drawable shown, and false is then stored so the next initStates reads it back.
            case R.id.relative_lock_screen:
                if (lockEnable) {
                    imgLock.setImageResource(R.drawable.switch_off_iplayer_phonex);
                    lockEnable = false;
                } else {
                    imgLock.setImageResource(R.drawable.switch_on_iplayer_phonex);
                    lockEnable = true;
                }
                setLockImage(lockEnable);
                // Persists the new value after the image is updated, so storage and screen agree
                // once the click ends.
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setLockScreenEnabled(getContext(), lockEnable);
                break;
            // Same flip, redraw and store sequence as the lock row, using the disconnect setter.
            case R.id.relative_dis:
                if (disEnable) {
                    imgDis.setImageResource(R.drawable.switch_off_iplayer_phonex);
                    disEnable = false;
                } else {
                    imgDis.setImageResource(R.drawable.switch_on_iplayer_phonex);
                    disEnable = true;
                }
                setDisImage(disEnable);
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setDisconnectEnabled(getContext(), disEnable);
                break;
            // Same flip, redraw and store sequence as the lock row, using the connect setter.
            case R.id.relative_con:
                if (conEnable) {
                    imgCon.setImageResource(R.drawable.switch_off_iplayer_phonex);
                    conEnable = false;
                } else {
                    imgCon.setImageResource(R.drawable.switch_on_iplayer_phonex);
                    conEnable = true;
                }
                setConImage(conEnable);
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setConnectEnabled(getContext(), conEnable);
                break;
            // Same flip, redraw and store sequence as the lock row, using the headset setter.
            case R.id.relative_head:
                if (headEnable) {
                    imgHead.setImageResource(R.drawable.switch_off_iplayer_phonex);
                    headEnable = false;
                } else {
                    imgHead.setImageResource(R.drawable.switch_on_iplayer_phonex);
                    headEnable = true;
                }
                setHeadImage(headEnable);
                SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).setHeadsetEnabled(getContext(), headEnable);
                break;
        }
    }

    /**
     * Tries the market scheme first. If no installed app handles it, ActivityNotFoundException is
     * caught and the same listing is opened as an https web page.
     */
    private void openRateUs() {
        // The app's own package name is the id placed in both store URIs.
        final String appPackageName = getContext().getPackageName();
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }
}
