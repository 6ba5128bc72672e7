/*
 * Shows one recent entry as a single text line; both its name and its music-coloured text are set
 * in bind, not at construction.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.RecentIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class RecentViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    public TextIOSMediumIPlayerPhoneX nameText;

    public RecentViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.txt_name_recent);

    }

    public void bind(RecentIPlayerPhoneX recent) {
        nameText.setText(recent.getName());
        // The colour is reapplied on every bind, so it matches whatever the theme controller
        // returns at that moment.
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
    }
}
