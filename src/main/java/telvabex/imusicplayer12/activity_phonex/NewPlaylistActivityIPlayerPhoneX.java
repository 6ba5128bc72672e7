/*
 * Screen that creates a new playlist or edits an existing one. The song list starts with an
 * optional preselected song read from PlaylistFragmentIPlayerPhoneX's static state. In edit mode,
 * the songs of the playlist passed in the intent follow it. The user reorders songs by dragging,
 * removes them, adds more through a dialog and picks a cover image from the gallery. On Done, the
 * playlist is written through the shared song-manager singleton, saved, and RESULT_OK is returned;
 * edit mode also sends a broadcast. Every change to songs is followed by an adapter notify call so
 * the RecyclerView stays in step.
 */
package telvabex.imusicplayer12.activity_phonex;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import telvabex.imusicplayer12.AppControllerPhoneX;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.adapter_phonex.SongNewPlaylistAdapterIPlayerPhoneX;
import telvabex.imusicplayer12.callback_phonex.OnStartDragListenerIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSLightIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.font.TextIOSMediumIPlayerPhoneX;
import telvabex.imusicplayer12.dialog_phonex.CustomDialogAddPlayListPlayerPhoneX;
import telvabex.imusicplayer12.fragment_phonex.PlaylistFragmentIPlayerPhoneX;
import telvabex.imusicplayer12.helper_phonex.SimpleItemTouchHelperCallbackIPlayer;
import telvabex.imusicplayer12.manager_phonex.SharePreSongManagerIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.PlaylistSongIPlayerPhoneX;
import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;
import telvabex.imusicplayer12.nati.comman.AdsActivity;
import telvabex.imusicplayer12.theme_phonex.controler.ThemeControllerIPlayerPhoneX;
import telvabex.imusicplayer12.theme_phonex.sharepremanager.SharePreThemeManagerIPlayerPhoneX;
import telvabex.imusicplayer12.utils_phonex.HelpUtilsIPlayerPhoneX;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import jp.wasabeef.recyclerview.animators.SlideInRightAnimator;

public class NewPlaylistActivityIPlayerPhoneX extends AppCompatActivity implements View.OnClickListener ,
        OnStartDragListenerIPlayerPhoneX{

    /**
     * Filled in by ButterKnife.bind in onCreate; these views are null before that call.
     */
    @Bind(R.id.edt_name)
    EditText nameEdit;
    @Bind(R.id.image_background)
    ImageView backgroundImage;
    @Bind(R.id.im_playlist)
    ImageView playlistImage;
    @Bind(R.id.ll_add_song)
    LinearLayout addSongLayout;
    @Bind(R.id.lv_song_added)
    RecyclerView songList;
    @Bind(R.id.relative_background_new_playlist)
    RelativeLayout backgroundLayout;
    /**
     * Order in this list is the order saved as the playlist on Done; it is built in loadPlaylist
     * and changed by add, remove and move.
     */
    public ArrayList<SongIPlayerPhoneX> songs;
    @Bind(R.id.textIOSLight)
    TextIOSLightIPlayerPhoneX labelText;
    @Bind(R.id.txt_cancel)
    TextIOSLightIPlayerPhoneX cancelText;
    @Bind(R.id.txt_done)
    TextIOSLightIPlayerPhoneX doneText;
    @Bind(R.id.txt_title)
    TextIOSMediumIPlayerPhoneX titleText;
    @Bind(R.id.view)
    View divider1;
    @Bind(R.id.view2)
    View divider2;

    private SongNewPlaylistAdapterIPlayerPhoneX adapter;
    /**
     * Cover path; taken from the edited playlist or set by a gallery pick, and it stays null for a
     * new playlist when no image is picked.
     */
    private String imagePath;
    /**
     * Chosen in loadPlaylist only from whether the intent carried a playlist.
     */
    private int mode;
    //mode: 1 new playlist, 2: edit playlist
    private PlaylistSongIPlayerPhoneX playlist;
    /**
     * Created in loadPlaylist; onStartDrag relies on it being set.
     */
    private ItemTouchHelper touchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the layout draw behind the status bar while keeping stable insets.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setContentView(R.layout.activity_new_playlist_iplayer_phonex);
        // Must run before initialize, because applyTheme and loadPlaylist use the bound views.
        ButterKnife.bind(this);
        // initialize must come before setListeners, since setListeners uses the adapter created in
        // loadPlaylist.
        initialize();
        setListeners();
    }

    private void initialize(){
        applyTheme();
        loadPlaylist();
    }

    private void applyTheme(){
        // Only when the theme's music colour hex equals the red colour resource is the status bar
        // recoloured.
        if (ThemeControllerIPlayerPhoneX.getInstance().getMusicColorHex().equals(getResources().getString(R.string.color_music_red))){
            HelpUtilsIPlayerPhoneX.setStatusBarColor(this,ContextCompat.getColor(this,R.color.colorStatusBar));
        }
        // background type 1: image background
        if(SharePreThemeManagerIPlayerPhoneX.getInstance().getThemeType(AppControllerPhoneX.getInstance()) ==1){
            // Theme type 1 puts an image into backgroundImage; any other type paints
            // backgroundLayout with a solid colour.
            HelpUtilsIPlayerPhoneX.applyBackground(this,backgroundImage);
        }
        else {
            backgroundLayout.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getAppBackgroundColor());
        }
        cancelText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        doneText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        labelText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getRadioGroupColor());
        titleText.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider1.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        divider2.setBackgroundColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
        nameEdit.setTextColor(ThemeControllerIPlayerPhoneX.getInstance().getLineColor());
    }

    private void loadPlaylist(){
        //load song was currently selected
        songs = new ArrayList<>();
        // Reads the fragment's static mode, not this activity's mode. When it is 2, the fragment's
        // static song goes first, so in edit mode the playlist's songs come after it.
        if(PlaylistFragmentIPlayerPhoneX.mode ==2){
            //just create playlist with 1 selected song
            songs.add(PlaylistFragmentIPlayerPhoneX.song);
        }

        if (getIntent().getExtras()!=null){
            // Without a serializable KEY_ITEM_PLAYLIST extra, playlist stays null and the screen
            // runs as a new playlist.
            playlist = (PlaylistSongIPlayerPhoneX) getIntent().getExtras().getSerializable("KEY_ITEM_PLAYLIST");
        }
        if (playlist == null){
            mode=1;
        }
        else {
            imagePath = playlist.getImagePath();
            mode=2;
            songs.addAll(playlist.getSongs());
            nameEdit.setText(playlist.getName());
            // Cover is scaled to 200x200; the error drawable shows when the path fails to load.
            Glide.with(this).load(playlist.getImagePath())
                    .error(R.drawable.ic_error_song_iplayer_phonex)
                    .override(200,200)
                    .into(playlistImage);
        }
        nameEdit.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/ios.otf"));
        songList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SongNewPlaylistAdapterIPlayerPhoneX(songs,this);
        songList.setAdapter(adapter);
        songList.setHasFixedSize(true);
        songList.setItemAnimator(new SlideInRightAnimator());
        // The touch callback wraps the adapter, so drag and swipe on the list are handled through
        // it.
        touchHelper = new ItemTouchHelper(new SimpleItemTouchHelperCallbackIPlayer(adapter));
        touchHelper.attachToRecyclerView(songList);
    }

    /**
     * Appends without checking for duplicates, so the same song can appear twice, then redraws the
     * whole list.
     */
    public void addSongs(ArrayList<SongIPlayerPhoneX> songList){
        songs.addAll(songList);
        adapter.notifyDataSetChanged();
    }

    private String currentTimestamp(){
        // Produces zero-padded year/month/day/hour/minute/second on a 24-hour clock, in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd/HH/mm/ss");
        return dateFormat.format(new Date());
    }
    private void setListeners() {
        addSongLayout.setOnClickListener(this);
        adapter.setRemoveListener(new SongNewPlaylistAdapterIPlayerPhoneX.OnClickItemRemoveListener() {
            @Override
            public void onItemRemove(int position) {
                // Removal is by position, then animated. A full refresh follows 500 ms later,
                // after the animation has had time to run, so every remaining row rebinds at its
                // new position.
                songs.remove(position);
                adapter.notifyItemRemoved(position);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                }, 500);
            }
            @Override
            public void onItemDismiss(int position){
                songs.remove(position);
                adapter.notifyItemRemoved(position);
            }
            @Override
            public void onItemMove(int from, int to){
                // Removing and then inserting keeps the list size. Example: [A,B,C] with from 0
                // and to 2 removes A to give [B,C], then inserts at 2 to give [B,C,A].
                songs.add(to,songs.remove(from));
                adapter.notifyItemMoved(from,to);
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode==1){
                    // Only an empty name is rejected; a name made only of spaces is accepted.
                    if (nameEdit.getText().toString().equals("")){
                        Toast.makeText(NewPlaylistActivityIPlayerPhoneX.this,"Input Playlist Name",Toast.LENGTH_SHORT).show();
                    }else {
                        //create new playlist
                        SharePreSongManagerIPlayerPhoneX.getInstance(NewPlaylistActivityIPlayerPhoneX.this)
                                .addPlaylist(new PlaylistSongIPlayerPhoneX(imagePath, nameEdit.getText().toString(), songs,currentTimestamp()));
                        SharePreSongManagerIPlayerPhoneX.getInstance(NewPlaylistActivityIPlayerPhoneX.this).savePlaylists();
                        //send back result
                        Intent result = new Intent();
                        // The caller receives the typed playlist name under name_playlist.
                        result.putExtra("name_playlist",nameEdit.getText().toString());
                        setResult(RESULT_OK,result);
                        //show interstitial ad

                        if (AdsActivity.adMobInterstitial2Id != null && !AdsActivity.adMobInterstitial2Id.equals("")) {
                            AdsActivity.showAdMobInterstitial2();
                        }else {
                            if (AdsActivity.fbInterstitial2Id != null && !AdsActivity.fbInterstitial2Id.equals("")) {
                                AdsActivity.showFbInterstitial2();
                            }
                        }
                        // setResult was called before finish, so the result reaches the caller.
                        finish();
                    }
                }
                else{
                    if (nameEdit.getText().toString().equals("")){
                        Toast.makeText(NewPlaylistActivityIPlayerPhoneX.this,"Input Playlist Name",Toast.LENGTH_SHORT).show();
                    }else{
                        //update play list
                        SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).updatePlaylist(new PlaylistSongIPlayerPhoneX(imagePath
                                ,nameEdit.getText().toString()
                                ,songs,playlist.getId()),playlist.getId());
                        SharePreSongManagerIPlayerPhoneX.getInstance(AppControllerPhoneX.getInstance()).savePlaylists();
                        Intent intent = new Intent();
                        // Receivers registered for this action can refresh their lists after the
                        // edit.
                        intent.setAction("telvabex.imusicplayer12.update_recycler_view");
                        sendBroadcast(intent);
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        playlistImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    /**
     * Request code 202 ties this pick to the check in onActivityResult. If no app handles
     * ACTION_PICK, the exception is printed and nothing else happens.
     */
    private void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 202);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a Uri.
        if (requestCode == 202 && resultCode == RESULT_OK &&
                null != data && null!=data.getData()) {
            try{
                Uri selectedImage = data.getData();
                // Asks the media provider for the DATA column to turn the picked Uri into a file
                // path.
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                if (null!=cursor){
                    try {
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // If the column is absent, getColumnIndex returns -1 and getString throws.
                        // The outer catch then prints the error and imagePath keeps its previous
                        // value, while finally still closes the cursor.
                        imagePath = cursor.getString(columnIndex);
                    } finally {
                        cursor.close();
                    }
                }
                // When the query returned no cursor, this reloads the previous imagePath.
                Glide.with(NewPlaylistActivityIPlayerPhoneX.this).load(imagePath)
                        .override(200,200)
                        .into(playlistImage);

                // Shows at most one interstitial after a successful pick, preferring the
                // fbInterstitial2Id one.
                if (AdsActivity.fbInterstitial2Id != null && !AdsActivity.fbInterstitial2Id.equals("")) {
                    AdsActivity.showFbInterstitial2();
                }else {
                    if (AdsActivity.adMobInterstitial2Id != null && !AdsActivity.adMobInterstitial2Id.equals("")) {
                        AdsActivity.showAdMobInterstitial2();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onClick(View v) {
        // Only the add-song row is routed here. It gives a 50 ms vibration, shows the song picker
        // dialog and appends the songs it returns on Done.
        if(v.getId()==R.id.ll_add_song){
            ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(50);

            CustomDialogAddPlayListPlayerPhoneX dialogAddPlaylist = CustomDialogAddPlayListPlayerPhoneX.newInstance();
            dialogAddPlaylist.show(getSupportFragmentManager(),"blur_fragment_play_list");
            dialogAddPlaylist.setDoneListener(new CustomDialogAddPlayListPlayerPhoneX.OnClickDoneDialogListener() {
                @Override
                public void onDone(ArrayList<SongIPlayerPhoneX> songList) {
                    addSongs(songList);
                }
            });
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached through the OnStartDragListenerIPlayerPhoneX passed to the adapter as this; it
        // starts a manual drag of that row.
        touchHelper.startDrag(viewHolder);
    }
}
