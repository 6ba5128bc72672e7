/*
 * Shows a preview image of one theme in a dialog with no title. The constructor inflates and binds
 * the layout, then requests the image right away from the given themePath, before the dialog is
 * shown. onCreate only makes the window background transparent and sets it to full width with
 * wrapped height.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

/**
 * Class Show Theme
 */
public class CustomDialogShowThemeIPlayerPhoneX extends Dialog {

    @Bind(R.id.img_show_theme)
    ImageView imgShowTheme;

    private String themePath;

    public CustomDialogShowThemeIPlayerPhoneX(Context context, String themePath) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_show_theme_phonex);
        this.themePath = themePath;
        ButterKnife.bind(this);
        this.loadThemeImage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Load Image for Theme
     */
    private void loadThemeImage(){
        // themePath is passed to getDrawableId, and Glide loads the returned resource id, so the
        // path is not opened as a file here.
        Glide.with(getContext()).load(HelpUtilsIPlayerPhoneX.getDrawableId(themePath, getContext())).into(imgShowTheme);
    }
}
