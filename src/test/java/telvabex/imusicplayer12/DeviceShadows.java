package telvabex.imusicplayer12;

import android.app.WallpaperManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

/**
 * The phone's part that Robolectric's own shadows leave out, for every run (they are named in
 * robolectric.properties): the device's audio effects, which Robolectric's shadows answer with
 * zeros (no level range, no presets, no starting value for a band, a bass strength or a reverb
 * preset), and its wallpaper service.
 */
public final class DeviceShadows {

    // ---- the device's audio effects: Android's software equalizer (five bands of -15..+15 dB,
    // its first four presets, levels in millibels; choosing a preset puts its levels on the bands),
    // bass boost supported at strength 0, and no reverb.

    private static ByteBuffer ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length).order(ByteOrder.nativeOrder());
        for (int v : values) b.putInt(v);
        b.rewind();
        return b;
    }

    private static ByteBuffer shorts(int... values) {
        ByteBuffer b = ByteBuffer.allocate(2 * values.length).order(ByteOrder.nativeOrder());
        for (int v : values) b.putShort((short) v);
        b.rewind();
        return b;
    }

    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        public static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat"};
        public static final int[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(ints(Equalizer.PARAM_LEVEL_RANGE))) return Optional.of(shorts(-1500, 1500));
            if (param.equals(ints(Equalizer.PARAM_GET_NUM_OF_PRESETS))) return Optional.of(shorts(PRESETS.length));
            for (int i = 0; i < PRESETS.length; i++) {
                if (param.equals(ints(Equalizer.PARAM_GET_PRESET_NAME, i))) return Optional.of(ByteBuffer.wrap((PRESETS[i] + "\0").getBytes()));
            }
            for (int band = 0; band < 5; band++) {
                if (param.equals(ints(Equalizer.PARAM_BAND_LEVEL, band))) return Optional.of(shorts(0));
            }
            return super.getDefaultParameter(param);
        }

        /** A preset puts its levels on the bands. */
        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            int status = super.native_setParameter(psize, param, vsize, value);
            if (psize == 4 && ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
                int preset = ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0);
                for (int band = 0; band < 5; band++) {
                    super.native_setParameter(8, ints(Equalizer.PARAM_BAND_LEVEL, band).array(), 2, shorts(LEVELS[preset][band]).array());
                }
            }
            return status;
        }
    }

    @Implements(BassBoost.class)
    public static class DeviceBassBoost extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(ints(BassBoost.PARAM_STRENGTH_SUPPORTED))) return Optional.of(ints(1));
            if (param.equals(ints(BassBoost.PARAM_STRENGTH))) return Optional.of(shorts(0));
            return super.getDefaultParameter(param);
        }
    }

    @Implements(PresetReverb.class)
    public static class DevicePresetReverb extends ShadowAudioEffect {
        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            if (param.equals(ints(PresetReverb.PARAM_PRESET))) return Optional.of(shorts(PresetReverb.PRESET_NONE));
            return super.getDefaultParameter(param);
        }
    }

    /**
     * Robolectric 4.18.1's own shadow of WallpaperManager has fields of a class SDK 35 lacks
     * (android.app.wallpaper.WallpaperDescription), so it cannot load; this one replaces it and
     * shadows nothing, leaving the platform's WallpaperManager to answer.
     */
    @Implements(WallpaperManager.class)
    public static class PlatformWallpaperManager {
    }
}
