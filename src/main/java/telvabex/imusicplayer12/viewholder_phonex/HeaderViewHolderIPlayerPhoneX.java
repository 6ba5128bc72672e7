/*
 * Renders a section header that shows one grouping character. Its background is chosen from the
 * theme name saved in shared preferences, read once when the holder is created.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;

public class HeaderViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private TextIOSMediumIPlayerPhoneX titleText;

    public HeaderViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.txt_group);
        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        // The white theme gets a white background and the black theme a near-black #0D0D0D. Any
        // other theme name gets a transparent background, so whatever lies behind the list shows
        // through.
        String theme = SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeInUse(itemView.getContext());
        if (theme.equals("theme_white_os_12")) {
            itemView.setBackgroundColor(Color.WHITE);
        } else if (theme.equals("theme_black_os_12")) {
            itemView.setBackgroundColor(Color.parseColor("#0D0D0D"));
        } else {
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

    /**
     * Letters are shown upper-cased and any other character becomes "#": 'b' shows "B", while '7'
     * or '&' shows "#".
     */
    public void setLetter(Character character) {
        if (Character.isLetter(character)) {
            titleText.setText(String.valueOf(character).toUpperCase());
        } else {
            titleText.setText("#");
        }
    }
}
