/*
 * Confirms a theme change and applies it by restarting the host activity. The constructor stores
 * the chosen theme's type, background, path and in-use values and wires the buttons. Nothing is
 * saved until the reload row is tapped: then all four values are written through the theme
 * preference manager, and the activity is finished and relaunched with its own intent. Cancel only
 * dismisses.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

public class CustomDialogReloadThemeIPlayerPhoneX extends Dialog {

    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX txtCancelDialog;

    @Bind(R.id.txt_change_theme)
    TextIOSMediumIPlayerPhoneX txtChangeTheme;

    @Bind(R.id.relative_reload)
    RelativeLayout layoutReload;

    @Bind(R.id.view_1)
    View viewDivider;

    /**
     * An Activity, not a plain Context, is needed because the reload action finishes and restarts
     * it.
     */
    private Activity activity;

    private String background;
    private String themeInUse;
    private String themePath;
    private int themeType;

    /**
     * The values are held unsaved until the user confirms, so cancelling leaves the stored theme
     * untouched.
     */
    public CustomDialogReloadThemeIPlayerPhoneX(Activity activity, String background, String themePath, String themeInUse, int themeType) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_reload_iplayer_phonex);
        ButterKnife.bind(this);
        this.activity = activity;
        this.background = background;
        this.themePath = themePath;
        this.themeInUse = themeInUse;
        this.themeType = themeType;
        this.setupListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setupListeners() {
        applyTheme();

        layoutReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four writes come before the restart, so the relaunched activity reads the
                // new theme when it builds its views.
                SharePreThemeManagerIPlayerPhoneX.getInstance().setThemeType(getContext(), themeType);
                SharePreThemeManagerIPlayerPhoneX.getInstance().setBackground(getContext(), background);
                SharePreThemeManagerIPlayerPhoneX.getInstance().setThemePath(getContext(), themePath);
                SharePreThemeManagerIPlayerPhoneX.getInstance().setThemeInUse(getContext(), themeInUse);
                activity.finish();
                // Reuses the current intent, so the new instance starts with the same action and
                // extras.
                activity.startActivity(activity.getIntent());
                // finish does not destroy the activity at once, so dismissing afterwards still
                // closes the dialog while its window exists.
                dismiss();
            }
        });

        txtCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only Cancel gets the themed background drawable; the change label and the divider get themed
     * colors.
     */
    private void applyTheme() {
        txtCancelDialog.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBackground(), getContext()));
        txtCancelDialog.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        txtChangeTheme.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
        viewDivider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }
}
