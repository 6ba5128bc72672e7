/*
 * Shows a song title with an add icon and a divider, themed once at construction. The holder opts
 * out of recycling, so each row keeps its own view.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class SongAddViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private TextIOSMediumIPlayerPhoneX nameText;
    private ImageView addIcon;
    private View divider;

    public SongAddViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        // With recycling turned off, RecyclerView does not put this holder in its reuse pool. Any
        // change a caller makes to the add icon's visibility therefore stays with this row and is
        // not carried into another one.
        setIsRecyclable(false);
        nameText = itemView.findViewById(R.id.txt_name);
        addIcon = itemView.findViewById(R.id.img_add);
        divider = itemView.findViewById(R.id.view);
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    /**
     * The add icon is hidden on every bind; callers show it through getAddIcon.
     */
    public void bind(SongIPlayerPhoneX song) {
        addIcon.setVisibility(View.INVISIBLE);
        nameText.setText(song.getTitle());
    }

    public ImageView getAddIcon() {
        return addIcon;
    }
}
