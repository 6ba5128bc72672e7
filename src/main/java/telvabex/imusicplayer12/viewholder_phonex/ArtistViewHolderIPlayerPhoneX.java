/*
 * Shows one artist row with a circular image, a name and a divider line. Views are looked up and
 * themed once at construction, so a reused holder keeps its colours and only bind changes what
 * each row shows.
 */
package telvabex.imusicplayer12.viewholder_phonex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.model_phonex.ArtistIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;

public class ArtistViewHolderIPlayerPhoneX extends RecyclerView.ViewHolder {
    private View divider;
    private TextView nameText;
    private CircleImageView artistImage;

    public ArtistViewHolderIPlayerPhoneX(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private void initViews(View itemView) {
        artistImage = itemView.findViewById(R.id.img_artists);
        nameText = itemView.findViewById(R.id.txt_name_artist);
        divider = itemView.findViewById(R.id.view);
        divider.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        nameText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }

    public void bind(ArtistIPlayerPhoneX artist) {
        // Starts an asynchronous load of the artist image and shows the artist error drawable if
        // it fails; the name is set right away, without waiting for the image.
        Glide.with(itemView.getContext()).load(artist.getImage()).error(R.drawable.ic_error_artist_iplayer_phonex).into(artistImage);
        nameText.setText(artist.getName());
    }
}
