/*
 * Displays the lyrics of the song the player reports as current, read from the audio file's tag.
 * The constructor inflates and binds the layout, then populate takes the current song, fills in
 * the title, artist and lyrics, applies theme colors and registers the Done handler. onCreate only
 * styles the window when the dialog is first shown. Because the song is read at construction, a
 * dialog built now and shown later still shows the song that was current when it was built. Done
 * is the only control, and it dismisses.
 */
package telvabex.imusicplayer12.dialog_phonex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;

import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.manager_phonex.MusicPlayerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.io.File;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

/**
 * Class load lyrics
 */
public class CustomDialogLyricsIPlayerPhoneX extends Dialog implements View.OnClickListener {

    @Bind(R.id.relative_background)
    RelativeLayout layoutBackground;

    @Bind(R.id.txt_done)
    TextIOSLightIPlayerPhoneX txtDone;

    @Bind(R.id.txt_lyrics)
    TextIOSLightIPlayerPhoneX txtLyrics;

    @Bind(R.id.txt_name_song)
    TextIOSLightIPlayerPhoneX txtNameSong;

    @Bind(R.id.txt_artist_song)
    TextIOSLightIPlayerPhoneX txtArtistSong;

    @Bind(R.id.image_background)
    SelectableRoundedImageView imageBackground;

    /**
     * Set once in populate and not refreshed afterwards.
     */
    private SongIPlayerPhoneX song;

    public CustomDialogLyricsIPlayerPhoneX(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_lyrics_phonex);
        ButterKnife.bind(this);
        this.populate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width, with the height wrapping the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Function populate view for lyrics
     */
    private void populate() {
        song = MusicPlayerIPlayerPhoneX.getInstance().getCurrentSong();
        // Selecting the title and artist views lets them scroll if the layout gives them a marquee
        // ellipsize mode.
        txtNameSong.setSelected(true);
        txtArtistSong.setSelected(true);
        // With no current song, no file is opened and the three text views keep whatever text the
        // layout defines.
        if(song != null){
            // Reads and parses the audio file synchronously, within the constructor call.
            this.loadLyrics(song.getPath());
            txtNameSong.setText(song.getTitle());
            txtArtistSong.setText(song.getArtist());
        }
        this.applyTheme();
        this.setListeners();
    }


    /**
     * Function lyrics of current song
     * @param path is path of current song
     */
    private void loadLyrics(String path){
        // Any read or tag failure is only logged, leaving the lyrics text unchanged; a file with
        // no tag reads as an empty one, so it and a file with no lyrics field show no lyrics.
        try {
            AudioFile audioFile = AudioFileIO.read(new File(path));
            Tag tag = audioFile.getTagOrCreateDefault();
            // getFirst returns only the first value stored under the lyrics field, so if a tag
            // holds several lyrics entries only one is shown.
            txtLyrics.setText(tag.getFirst(FieldKey.LYRICS));
        } catch (CannotReadException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TagException e) {
            e.printStackTrace();
        } catch (ReadOnlyFileException e) {
            e.printStackTrace();
        } catch (InvalidAudioFrameException e) {
            e.printStackTrace();
        }
    }

    /**
     * Function apply theme for view
     */
    private void applyTheme(){
        // When the stored theme type is 1, the background image is blurred; for any other type,
        // the background layout is painted with the flat app background color and the image is
        // left as the layout supplies it.
        if(SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(getContext()) == 1){
            HelpUtilsIPlayerPhoneX.applyBlur(getContext(), imageBackground);
        } else {
            layoutBackground.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }
        txtNameSong.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        txtLyrics.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        // Unlike the other colors, which arrive as ints, this one is a hex string run through
        // Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
        txtDone.setTextColor(Color.parseColor(ThemeControllerIPlayerPhoneX.getInstance().getMusicColorHex()));
        txtArtistSong.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getTitleColor());
    }

    /**
     * Function register listener for view
     */
    private void setListeners(){
        txtDone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only Done is registered with this listener, so the switch has a single case.
        switch (view.getId()) {
            case R.id.txt_done:
                this.dismiss();
                break;
        }
    }
}
