/*
 * Shows one library entry as an icon, a name and a separator line. The line is themed once when
 * the holder is built, while the name's colour is applied on each bind.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.LibraryModelIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class LibraryViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    /**
     * Public so owning code can set the icon image directly; bind only sets the name.
     */
    public ImageView icon;
    public TextIOSMediumIPlayerPhoneX nameText;
    private View line;

    public LibraryViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.img_detail);
        line = itemView.findViewById(R.id.line_library);
        nameText = itemView.findViewById(R.id.txt_name_library);
        line.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    public void bind(LibraryModelIPlayerPhoneX library) {
        nameText.setText(library.getName());
        // Uses the theme's music colour rather than the title colour, reading it on each bind so
        // it follows the controller's current value.
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColor());
    }
}
