/*
 * Drives the whole app to check the equalizer tab. The app is started through AppHost on the stub
 * music folder, a song is played from the Songs page, and the tab is opened. Then synthetic touch
 * events are sent to the band seek bars, the on/off switch and the two knobs. The results are read
 * back from the service's static equalizer, bassBoost and presetReverb. openEqualizerWhilePlaying
 * must run first in each test, because it sets the shared main field that every other helper
 * reads. Throughout, a bar's progress equals its band level plus 1500, so level 300 shows as 1800.
 */
package telvabex.imusicplayer12.fragment_phonex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import telvabex.imusicplayer12.AppHost;
import telvabex.imusicplayer12.DeviceShadows;
import telvabex.imusicplayer12.R;
import telvabex.imusicplayer12.activity_phonex.MainActivityIPlayerPhoneX;
import telvabex.imusicplayer12.customview_phonex.layout.AnalogControllerPhoneX;
import telvabex.imusicplayer12.customview_phonex.layout.VerticalSeekBarIPlayerPhoneX;
import telvabex.imusicplayer12.service_phonex.ServiceMediaIPlayerPhoneX;

/**
 * The equalizer tab of the main screen while the service plays a song, on the device's effects
 * (DeviceShadows).
 */
@RunWith(RobolectricTestRunner.class)
public class EqualizerFragmentTest {

    /**
     * Index i here is also the equalizer band index passed to getBandLevel, so the order must
     * follow the bands from lowest to highest.
     */
    private static final int[] BANDS = {R.id.sb_60hz, R.id.sb_230hz, R.id.sb_910hz, R.id.sb_3600hz, R.id.sb_14000hz};
    private MainActivityIPlayerPhoneX main;

    /** The app as a new process starts it: its main screen, a song playing from Songs' Play, then the equalizer tab. */
    private void openEqualizerWhilePlaying() throws Exception {
        AppHost.start(new File("stubs/music"));
        ActivityController<MainActivityIPlayerPhoneX> controller = Robolectric.buildActivity(MainActivityIPlayerPhoneX.class).setup();
        main = controller.get();
        // The library page is added asynchronously, so this polls up to 200 times, 10 ms apart,
        // idling the app between polls until its fragment tag appears.
        for (int i = 0; i < 200 && main.getSupportFragmentManager().findFragmentByTag("TAG_FRAGMENT_LIBRARY") == null; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        ((RecyclerView) main.findViewById(R.id.recycler_view_library)).getChildAt(3).performClick();
        for (int i = 0; i < 300 && main.findViewById(R.id.linear_play) == null; i++) {
            Thread.sleep(10);
            AppHost.idle();
        }
        main.findViewById(R.id.linear_play).performClick();
        AppHost.idle();
        openTab();
    }

    private void openTab() {
        // The equalizer tab sits behind the rb_playlist button.
        main.findViewById(R.id.rb_playlist).performClick();
        AppHost.idle();
        // the frame the screen shows: the knobs take their centre from their last drawing
        for (int id : new int[]{R.id.controllerBass, R.id.controller3D}) {
            View knob = main.findViewById(id);
            // Each knob is drawn into a throwaway bitmap of its own size, so its centre is set
            // before turn() touches it.
            knob.draw(new Canvas(Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private VerticalSeekBarIPlayerPhoneX band(int i) {
        return main.findViewById(BANDS[i]);
    }

    /** A finger put on the bar at a fraction of its height from the bottom, and lifted. */
    private static void drag(View bar, float fromBottom) {
        // The finger goes down at the bar's middle and moves to the target. y = paddingTop + (1 -
        // fromBottom) * track height, so fromBottom 1 lands on the top of the track and 0.25 lands
        // three quarters of the way down.
        float x = bar.getWidth() / 2f;
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        float y = bar.getPaddingTop() + (1 - fromBottom) * (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom());
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
    }

    /** A finger turning the knob from its left, over its top, to its right: 12 steps up. */
    private static void turn(View knob) {
        // The radius is 90% of the smaller half-size, so all three points stay inside the knob.
        // Left, top, then right traces a half turn clockwise.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f, r = Math.min(cx, cy) * 0.9f;
        touch(knob, MotionEvent.ACTION_DOWN, cx - r, cy);
        touch(knob, MotionEvent.ACTION_MOVE, cx, cy - r);
        touch(knob, MotionEvent.ACTION_MOVE, cx + r, cy);
        touch(knob, MotionEvent.ACTION_UP, cx + r, cy);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is dispatched straight to the view with meta state 0, and it is recycled back
        // to the pool after the view has handled it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private int switchShown() {
        // Robolectric's drawable shadow reports the resource id the drawable was made from, so the
        // switch state can be compared with the on and off drawable ids.
        return shadowOf(((ImageView) main.findViewById(R.id.tvSwipeEnableOrNot)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSwitchTurnsTheCustomBandsOnAndOff() throws Exception {
        openEqualizerWhilePlaying();
        Equalizer equalizer = ServiceMediaIPlayerPhoneX.equalizer;
        View spinner = main.findViewById(R.id.spinnerPreset);
        // off (as first installed): the preset rules, the bands can't be dragged
        assertEquals(R.drawable.switch_off_iplayer_phonex, switchShown());
        assertTrue(spinner.isEnabled());
        // With the switch off, dragging band 0 to the top changes nothing: the level stays at the
        // preset's 300.
        drag(band(0), 1f);
        assertEquals(300, equalizer.getBandLevel((short) 0));

        main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
        assertEquals(R.drawable.switch_on_iplayer_phonex, switchShown());
        assertFalse(spinner.isEnabled());
        for (int i = 0; i < 5; i++) {
            assertTrue(band(i).isEnabled());
        }
        drag(band(0), 1f);
        // With the switch on, the same drag to the top reaches the highest level, 1500.
        assertEquals(1500, equalizer.getBandLevel((short) 0));

        main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
        assertEquals(R.drawable.switch_off_iplayer_phonex, switchShown());
        assertTrue(spinner.isEnabled());
        for (int i = 0; i < 5; i++) {
            assertFalse(band(i).isEnabled());
        }
        // the custom levels are no longer in effect: the preset's are
        assertEquals(300, equalizer.getBandLevel((short) 0));
        assertEquals(1800, band(0).getProgress());
    }

    @Test
    public void turningTheBandsOffPutsTheStoredPresetBackOnAPhonesSpinner() throws Exception {
        // a phone's spinner reports a selection only when it changes; Robolectric's reports each one
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            openEqualizerWhilePlaying();
            main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
            drag(band(0), 1f);
            assertEquals(1500, ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 0));
            main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
            // On a phone's spinner the selection callback is posted, so the app must idle before
            // the preset's level is back.
            AppHost.idle();
            assertEquals(300, ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) 0));
            assertEquals(1800, band(0).getProgress());
        } finally {
            // Cleared in finally so the real-spinner behaviour does not carry over into the other
            // tests in the same JVM.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void aPresetSetsTheBandsAndDraggingABandSetsItsLevel() throws Exception {
        openEqualizerWhilePlaying();
        Equalizer equalizer = ServiceMediaIPlayerPhoneX.equalizer;
        ((Spinner) main.findViewById(R.id.spinnerPreset)).setSelection(2);
        AppHost.idle();
        for (int i = 0; i < 5; i++) {
            assertEquals(DeviceShadows.DeviceEqualizer.LEVELS[2][i], equalizer.getBandLevel((short) i));
            // Each bar mirrors the level with a 1500 offset: a level of 600 shows as progress
            // 2100.
            assertEquals(DeviceShadows.DeviceEqualizer.LEVELS[2][i] + 1500, band(i).getProgress());
        }

        main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
        drag(band(1), 1f);
        drag(band(3), 0.25f);
        // Band 1 dragged to the top reads 1500. Band 3 at a quarter of the height reads progress
        // 750, so its level is 750 - 1500 = -750. Bands 0, 2 and 4 are expected to keep the levels
        // preset 2 set.
        int[] expected = {600, 1500, 200, -750, 100};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], equalizer.getBandLevel((short) i));
        }
    }

    @Test
    public void theKnobsSetBassBoostAndReverb() throws Exception {
        openEqualizerWhilePlaying();
        AnalogControllerPhoneX bass = main.findViewById(R.id.controllerBass);
        AnalogControllerPhoneX reverb = main.findViewById(R.id.controller3D);
        // A knob that has never been turned reads 1.
        assertEquals(1, bass.getProgress());

        turn(bass);
        // The half turn moves the bass knob 12 steps, from 1 to 13, which sets the boost strength
        // to 684 and enables the effect.
        assertEquals(13, bass.getProgress());
        assertEquals(684, ServiceMediaIPlayerPhoneX.bassBoost.getRoundedStrength());
        assertTrue(ServiceMediaIPlayerPhoneX.bassBoost.getEnabled());

        // the 3D knob, never turned, shows its start again when the tab reopens (saved as -1)
        main.findViewById(R.id.rb_library).performClick();
        AppHost.idle();
        openTab();
        // Reopening the tab builds new views, so the knob is looked up again rather than reusing
        // the old reference.
        reverb = main.findViewById(R.id.controller3D);
        assertEquals(1, reverb.getProgress());

        turn(reverb);
        // A half turn on the 3D knob selects the medium hall reverb and enables it.
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, ServiceMediaIPlayerPhoneX.presetReverb.getPreset());
        assertTrue(ServiceMediaIPlayerPhoneX.presetReverb.getEnabled());
    }

    @Test
    public void allIsKeptShownOnReopeningAndPutOnTheNextSongsPlayer() throws Exception {
        openEqualizerWhilePlaying();
        main.findViewById(R.id.tvSwipeEnableOrNot).performClick();
        float[] heights = {0.9f, 0.7f, 0.4f, 0.2f, 0.1f};
        int[] progress = new int[5];
        for (int i = 0; i < 5; i++) {
            drag(band(i), heights[i]);
            // The bars' actual progress is recorded after each drag, so the later checks compare
            // against what the bars showed rather than against the fractions.
            progress[i] = band(i).getProgress();
        }
        turn(main.findViewById(R.id.controllerBass));
        turn(main.findViewById(R.id.controller3D));

        // Leaving for the library and coming back rebuilds the tab from what was saved, which is
        // what the checks below test.
        main.findViewById(R.id.rb_library).performClick();
        AppHost.idle();
        openTab();
        assertEquals(R.drawable.switch_on_iplayer_phonex, switchShown());
        for (int i = 0; i < 5; i++) {
            assertTrue(band(i).isEnabled());
            assertEquals(progress[i], band(i).getProgress());
        }
        // strength 684 and preset 4 come back as 12 on the knobs' scale
        assertEquals(12, ((AnalogControllerPhoneX) main.findViewById(R.id.controllerBass)).getProgress());
        assertEquals(12, ((AnalogControllerPhoneX) main.findViewById(R.id.controller3D)).getProgress());

        Equalizer before = ServiceMediaIPlayerPhoneX.equalizer;
        // Skipping to the next song must give the service a new Equalizer instance, and that new
        // instance must receive the saved settings.
        main.findViewById(R.id.img_next).performClick();
        AppHost.idle();
        assertNotSame(before, ServiceMediaIPlayerPhoneX.equalizer);
        for (int i = 0; i < 5; i++) {
            // Each band's level on the new player is its recorded progress minus the 1500 offset.
            assertEquals("band " + i, progress[i] - 1500, ServiceMediaIPlayerPhoneX.equalizer.getBandLevel((short) i));
        }
        assertEquals(684, ServiceMediaIPlayerPhoneX.bassBoost.getRoundedStrength());
        assertEquals(PresetReverb.PRESET_MEDIUMHALL, ServiceMediaIPlayerPhoneX.presetReverb.getPreset());
    }
}
