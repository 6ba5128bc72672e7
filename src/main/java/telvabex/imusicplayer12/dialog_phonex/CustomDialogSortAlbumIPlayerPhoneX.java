/*
 * Presents a two-choice sort picker for albums, title or artist, and marks the current choice with
 * a tinted checkmark based on a stored preference. The constructor inflates the layout, binds the
 * views, then themes and wires them, so all view state is ready before the dialog is shown.
 * onCreate later only adjusts the window. Tapping a row moves the checkmark and forwards the
 * choice to the registered OnClickSort, and only the cancel text dismisses the dialog. This class
 * saves nothing itself; it only reads the stored value when it is built.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.ImageUtilsIPlayerPhoneX;

public class CustomDialogSortAlbumIPlayerPhoneX extends Dialog {
    /**
     * The two checkmark images are the only per-choice state. Exactly one is visible after a
     * stored value of 0 or 1, or after any row tap.
     */
    @Bind(R.id.img_sort_title)
    ImageView imgSortTitle;
    @Bind(R.id.relative_blur)
    RelativeLayout relativeBlur;
    @Bind(R.id.img_sort_artist)
    ImageView imgSortArtist;
    @Bind(R.id.relative_artist)
    RelativeLayout relativeArtist;
    @Bind(R.id.relative_title)
    RelativeLayout relativeTitle;
    @Bind(R.id.txt_cancel_dialog)
    TextIOSMediumIPlayerPhoneX txtCancelDialog;
    @Bind(R.id.txt_sort_b)
    TextIOSMediumIPlayerPhoneX txtSortB;
    @Bind(R.id.txt_sort_a)
    TextIOSMediumIPlayerPhoneX txtSortA;
    @Bind(R.id.view_1)
    View divider;

    /**
     * Callback for row taps. It must be set before the user taps a row, because both row handlers
     * call it directly.
     */
    private OnClickSort listener;

    public void setOnClickSort(OnClickSort listener) {
        this.listener = listener;
    }

    public interface OnClickSort {
        void onSortByTitle();
        void onSortByArtist();
    }
    /**
     * requestWindowFeature has to run before setContentView, since Android rejects window features
     * once content is set. Binding follows inflation so the fields resolve, and setupViews needs
     * those bound fields.
     */
    public CustomDialogSortAlbumIPlayerPhoneX(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_sort_iplayer_phonex);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Runs when the dialog is first created for showing, after the constructor. The transparent
     * window background lets the themed panel shapes show through, the width is stretched to the
     * screen, and the height follows the content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @SuppressLint("WrongConstant")
    private void setupViews() {
        applyTheme();
        // A stored value of 0 selects title and 1 selects artist. Any other value matches neither
        // case and leaves both checkmarks as the layout set them.
        switch (SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getSortTitleArtist(getContext())) {
            case 0:
                imgSortTitle.setVisibility(View.VISIBLE);
                imgSortArtist.setVisibility(View.GONE);
                break;
            case 1:
                imgSortTitle.setVisibility(View.GONE);
                imgSortArtist.setVisibility(View.VISIBLE);
                break;
        }

        txtCancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The checkmark moves before the callback runs, so the dialog shows the new choice while
        // it stays open.
        relativeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSortTitle.setVisibility(View.VISIBLE);
                imgSortArtist.setVisibility(View.GONE);
                listener.onSortByTitle();

            }
        });

        relativeArtist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSortTitle.setVisibility(View.GONE);
                imgSortArtist.setVisibility(View.VISIBLE);
                listener.onSortByArtist();
            }
        });
    }

    /**
     * Text and divider share the theme's line color, and both checkmarks get the same tinted
     * drawable. The theme's dialog background is resolved to a drawable id and applied to both the
     * main panel and the cancel button, so they match.
     */
    private void applyTheme() {
        txtSortA.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtSortB.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgSortTitle, R.drawable.ic_done_red_iplayer_phonex);
        ImageUtilsIPlayerPhoneX.tintImageWithThemeColor(imgSortArtist, R.drawable.ic_done_red_iplayer_phonex);
        txtCancelDialog.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        relativeBlur.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        txtCancelDialog.setBackgroundResource(HelpUtilsIPlayerPhoneX.getDrawableId(ThemeControllerIPlayerPhoneX.getInstance().getDialogBlurBackground(), getContext()));
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }
}
