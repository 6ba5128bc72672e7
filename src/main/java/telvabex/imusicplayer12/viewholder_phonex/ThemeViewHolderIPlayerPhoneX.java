/*
 * RecyclerView row for a grid of themes. The constructor sizes the row to a 9:16 portrait shape at
 * half the screen width, tints the rating stars, and reads the saved theme selection once. bind
 * fills in the price, rating, rating count, preview image and name from a BackgroundThemePhoneX,
 * then shows the tick when the item matches that cached selection. Because the selection is cached
 * per holder, a selection changed after the holder is built is not seen until a new holder is
 * created.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.BackgroundThemePhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

public class ThemeViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private ImageView themeImage;
    private TextView nameText;
    private ImageView tickImage;
    private TextIOSMediumIPlayerPhoneX priceText;
    private RatingBar ratingBar;
    private TextIOSMediumIPlayerPhoneX rateCountText;

    private int selectedThemeType;
    private String selectedBackground;
    private String selectedThemePath;

    public ThemeViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        int width = itemView.getContext().getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Half the screen width minus one margin. For a width of 1080 px and a margin of 36 px,
        // the image is 540 - 36 = 504 px wide, and the next line gives a height of 504 * 16 / 9 =
        // 896 px.
        int imageWidth = width / 2 - (int) itemView.getResources().getDimension(R.dimen.margin_12dp);

        int imageHeight = imageWidth * 16 / 9;
        lp.height = imageHeight;
        itemView.setLayoutParams(lp);
        themeImage = itemView.findViewById(R.id.img_theme);
        nameText = itemView.findViewById(R.id.txt_name_theme);
        tickImage = itemView.findViewById(R.id.image_tick);
        priceText = itemView.findViewById(R.id.txt_price);
        ratingBar = itemView.findViewById(R.id.ratingBar);
        rateCountText = itemView.findViewById(R.id.txt_number_rate);

        // In the rating bar's layer list, index 0 is the empty-star background and index 2 is the
        // filled progress. They are tinted grey and yellow.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(Color.parseColor("#B0B0B6"), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(ContextCompat.getColor(itemView.getContext(), R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);

        initTheme();

        priceText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());

        // These values are read only here, so every bind compares against the selection as it was
        // when this holder was built.
        selectedThemeType = SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(itemView.getContext());
        selectedBackground = SharePreThemeManagerIPlayerPhoneX.getInstance().getBackground(itemView.getContext());
        selectedThemePath = SharePreThemeManagerIPlayerPhoneX.getInstance().getThemePath(itemView.getContext());
    }

    public void bind(BackgroundThemePhoneX theme) {
        // An enabled theme shows "Purchased". Otherwise the price shown is the string from
        // getDialogColor.
        if (theme.isEnabled())
            priceText.setText("Purchased");
        else
            priceText.setText(theme.getDialogColor());
        // A step of 0.1 lets ratings such as 4.3 fill stars partly instead of snapping to coarser
        // steps.
        ratingBar.setStepSize(0.1f);
        ratingBar.setRating(theme.getAlpha());
        // The count from getButtonColor appears in parentheses, for example "(120)".
        rateCountText.setText("(" + theme.getButtonColor() + ")");
        Glide.with(itemView.getContext())
                .load(HelpUtilsIPlayerPhoneX.getDrawableId(theme.getBackgroundImage(), itemView.getContext()))
                .into(themeImage);
        nameText.setText(theme.getTitleColor());
        // Each row decides from the saved selection alone, so a row bound again shows the same.
        // A saved theme type of -1 (a theme with no background) matches on the saved theme path
        // against getMusicColor() among the themes with no background. Any other type matches the
        // saved background against getBackgroundColor().
        if (selectedThemeType == -1) {
            if (selectedThemePath.equals(theme.getMusicColor()) && theme.getBackgroundColor().equals("")) {
                tickImage.setVisibility(View.VISIBLE);
            }
            else {
                tickImage.setVisibility(View.INVISIBLE);
            }
        } else {
            if (selectedBackground.equals(theme.getBackgroundColor())) {
                tickImage.setVisibility(View.VISIBLE);
            } else {
                tickImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Called once from the constructor, before the price colour is set. Its body is empty, so the
     * call has no effect.
     */
    public void initTheme() {

    }
}
