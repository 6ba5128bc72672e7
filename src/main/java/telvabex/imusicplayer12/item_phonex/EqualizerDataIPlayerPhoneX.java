/*
 * Holds one equalizer state for Gson to read and write: an on/off flag, a preset number and five
 * band levels.
 */
package telvabex.imusicplayer12.item_phonex;

import com.google.gson.annotations.SerializedName;

public class EqualizerDataIPlayerPhoneX {

    private boolean enabled = false;
    private int preset = 0;
    // The saved equalizer holds the first band under the JSON key "bandLevel2" and the second
    // under "bandLevel1".
    @SerializedName("bandLevel2")
    private short bandLevel1;
    @SerializedName("bandLevel1")
    private short bandLevel2;
    /**
     * Bands three to five carry no annotation, so Gson uses their field names as the JSON keys.
     */
    private short bandLevel3;
    private short bandLevel4;
    private short bandLevel5;

    /**
     * Band levels are not parameters here; they stay 0 until the setters run, and each is limited
     * to the short range -32768 to 32767.
     */
    public EqualizerDataIPlayerPhoneX(boolean enabled, int preset) {
        this.enabled = enabled;
        this.preset = preset;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPreset() {
        return preset;
    }

    public void setPreset(int preset) {
        this.preset = preset;
    }

    public short getBandLevel1() {
        return bandLevel1;
    }

    public void setBandLevel1(short bandLevel1) {
        this.bandLevel1 = bandLevel1;
    }

    public short getBandLevel2() {
        return bandLevel2;
    }

    public void setBandLevel2(short bandLevel2) {
        this.bandLevel2 = bandLevel2;
    }

    public short getBandLevel3() {
        return bandLevel3;
    }

    public void setBandLevel3(short bandLevel3) {
        this.bandLevel3 = bandLevel3;
    }

    public short getBandLevel4() {
        return bandLevel4;
    }

    public void setBandLevel4(short bandLevel4) {
        this.bandLevel4 = bandLevel4;
    }

    public short getBandLevel5() {
        return bandLevel5;
    }

    public void setBandLevel5(short bandLevel5) {
        this.bandLevel5 = bandLevel5;
    }
}
