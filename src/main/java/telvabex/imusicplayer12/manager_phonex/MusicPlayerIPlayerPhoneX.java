/*
 * Keeps one shared MediaPlayer wrapper that plays a single song at a time and tracks whether it is
 * stopped, playing or paused. prepareSong creates and prepares a new MediaPlayer for a song.
 * startPlayback, pausePlayback, resumePlayback and stopPlayback each act only from the state they
 * expect and otherwise do nothing. When a track ends, the completion is passed on to the
 * OnCompletionMedia listener.
 */
package telvabex.imusicplayer12.manager_phonex;

import android.media.AudioManager;
import android.media.MediaPlayer;

import telvabex.imusicplayer12.model_phonex.SongIPlayerPhoneX;

import java.io.IOException;

public class MusicPlayerIPlayerPhoneX implements MediaPlayer.OnCompletionListener {

    private CallBackCreateNewMediaPlayer prepareCallback;
    public static MusicPlayerIPlayerPhoneX instance;
    private MediaPlayer mediaPlayer;
    private SongIPlayerPhoneX currentSong;
    // -1: stopped, 0: playing, 1: paused
    private int playState  = -1;
    private OnCompletionMedia completionListener;

    private MusicPlayerIPlayerPhoneX() {
    }
    public void setPrepareCallback(CallBackCreateNewMediaPlayer prepareCallback){
        this.prepareCallback = prepareCallback;
    }

    /**
     * Created on the first call; every later call returns the same object.
     */
    public static MusicPlayerIPlayerPhoneX getInstance(){
        if(instance == null){
            instance = new MusicPlayerIPlayerPhoneX();
        }
        return instance;
    }

    public SongIPlayerPhoneX getCurrentSong() {
        return currentSong;
    }

    public void prepareSong(SongIPlayerPhoneX song){
        try {
            // currentSong is set before the data source, so it stays set even when setDataSource
            // or prepare throws.
            currentSong = song;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(song.getPath());
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() blocks the calling thread until the file is ready to play.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    startPlayback();
                    if(prepareCallback != null){
                        prepareCallback.onMediaPlayerCreated();
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void startPlayback(){
        // Starting works only from -1; after a track completes, playState is still 0, so
        // stopPlayback must run before the next start.
        if(playState == -1){
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.start();
            playState = 0;
        }
    }
    public void pausePlayback(){
        if(playState == 0){
            mediaPlayer.pause();
            playState = 1;
        }
    }
    public void resumePlayback(){
        if(playState == 1){
            mediaPlayer.start();
            playState = 0;
        }
    }
    public void stopPlayback(){
        // Afterwards getMediaPlayer returns null until prepareSong runs again; for example, play,
        // pause, stop moves playState from -1 to 0 to 1 and back to -1.
        if(playState == 0 || playState == 1){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            playState = -1;
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public int getPlayState() {
        return playState;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // completionListener must be set before any track ends.
        completionListener.onMediaCompleted();
    }

    public void setCompletionListener(OnCompletionMedia completionListener) {
        this.completionListener = completionListener;
    }

    public interface OnCompletionMedia{
        void onMediaCompleted();
    }

    public interface CallBackCreateNewMediaPlayer{
        void onMediaPlayerCreated();
    }
}
