/*
 * Holds a numbered row with a name and a divider, themed once when created. It has no bind method,
 * so the owning code writes the number and the name itself through the two getters.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class DetailAlbumArtistViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private View divider;
    private TextIOSMediumIPlayerPhoneX nameText,numberText;

    public DetailAlbumArtistViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        numberText = itemView.findViewById(R.id.txt_number);
        nameText = itemView.findViewById(R.id.txt_name_artist);
        divider = itemView.findViewById(R.id.view);
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }

    /**
     * Returned so callers can set the row's number; unlike the name, no theme colour is applied to
     * this text here.
     */
    public TextIOSMediumIPlayerPhoneX getNumberText() {
        return numberText;
    }

    public TextIOSMediumIPlayerPhoneX getNameText() {
        return nameText;
    }
}
