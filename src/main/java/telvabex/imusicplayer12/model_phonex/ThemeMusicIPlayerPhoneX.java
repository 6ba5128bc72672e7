/*
 * Receives an app theme parsed by Gson, where each field is filled from the snake_case JSON key on
 * its annotation. There is no constructor with arguments and no setter, so the values come only
 * from deserialization and are then read through the getters.
 */
package telvabex.imusicplayer12.model_phonex;

import com.google.gson.annotations.SerializedName;

public class ThemeMusicIPlayerPhoneX {
    /**
     * A key absent from the JSON leaves its field null, so each getter can return null.
     */
    @SerializedName(value = "bg_app")
    private String bgApp;
    @SerializedName(value = "background_button")
    private String backgroundButton;
    /**
     * Both dialog colors are separate keys; the blur variant does not fall back to the plain one.
     */
    @SerializedName(value = "color_background_dialog_blur")
    private String dialogBlurColor;
    @SerializedName(value = "color_background_dialog")
    private String dialogColor;
    @SerializedName(value = "color_below_music")
    private String belowMusicColor;
    @SerializedName(value = "color_button")
    private String buttonColor;
    @SerializedName(value = "color_line")
    private String lineColor;
    @SerializedName(value = "color_music")
    private String musicColor;
    @SerializedName(value = "color_title")
    private String titleColor;
    @SerializedName(value = "color_radio_group")
    private String radioGroupColor;

    public String getBgApp() {
        return bgApp;
    }
    public String getTitleColor() {
        return titleColor;
    }
    public String getRadioGroupColor() {
        return radioGroupColor;
    }
    public String getLineColor() {
        return lineColor;
    }
    public String getButtonColor() {
        return buttonColor;
    }
    public String getDialogBlurColor() {
        return dialogBlurColor;
    }
    public String getDialogColor() {
        return dialogColor;
    }
    public String getMusicColor() {
        return musicColor;
    }
    public String getBelowMusicColor() {
        return belowMusicColor;
    }
    public String getBackgroundButton() {
        return backgroundButton;
    }
}
