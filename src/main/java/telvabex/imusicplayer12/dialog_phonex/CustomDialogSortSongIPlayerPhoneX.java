/*
 * Shows the song list's sort picker with title and artist choices, with the checkmark starting on
 * the choice stored in the song-specific preference. The constructor does all the view work: it
 * inflates, binds, themes, restores the mark and attaches listeners. onCreate only prepares the
 * window at first show. A row tap shows its own checkmark, hides the other and calls the matching
 * OnClickSort method, leaving the dialog open; the cancel text is the only control that dismisses
 * it. Layout and behavior match the album dialog, apart from the preference read.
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

public class CustomDialogSortSongIPlayerPhoneX extends Dialog {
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
     * Holds the caller's callback. setOnClickSort has to be called before the first row tap, since
     * the handlers invoke it directly.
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
     * Order matters here. The no-title request comes before the content, the content comes before
     * ButterKnife binds the annotated fields, and binding comes before setupViews touches them.
     */
    public CustomDialogSortSongIPlayerPhoneX(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog_sort_iplayer_phonex);
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Called on first show, after the constructor. Clearing the window background leaves only the
     * themed layout visible, and MATCH_PARENT with WRAP_CONTENT gives full width and content
     * height.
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
        // Uses the song-specific setting, separate from the album one. 0 shows the title mark, 1
        // shows the artist mark, and other values change neither.
        switch (SharePreSongManagerIPlayerPhoneX.getInstance(getContext()).getSortTitleArtistSong(getContext())) {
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

        // Swaps the marks so only title is checked, then reports the choice; the dialog does not
        // close itself here.
        relativeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSortTitle.setVisibility(View.VISIBLE);
                imgSortArtist.setVisibility(View.GONE);
                listener.onSortByTitle();
            }
        });

        // Same pattern for artist: hide the title mark, show the artist mark, then call
        // onSortByArtist.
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
     * Colors and backgrounds are read from the theme controller only once, during construction. A
     * theme change made while this dialog exists does not show until a new dialog is built.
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
