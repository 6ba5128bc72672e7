/*
 * Bundles one background theme: an image, several color strings, an alpha value and an enabled
 * flag. The constructor sets all nine fields and the getters only read them, so an instance never
 * changes.
 */
package telvabex.imusicplayer12.model_phonex;

public class BackgroundThemePhoneX {
    private String backgroundImage;
    private String backgroundColor;
    private String titleColor;
    private String musicColor;
    private String dialogColor;
    private float alpha;
    private String buttonColor;
    /**
     * Stored by the constructor, but no getter returns it, so callers cannot read the line color
     * from this class.
     */
    private String lineColor;
    private boolean enabled;

    public BackgroundThemePhoneX(String backgroundImage, String backgroundColor, String titleColor, String musicColor, String dialogColor, float alpha, String buttonColor, String lineColor, boolean enabled) {
        this.backgroundImage = backgroundImage;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.musicColor = musicColor;
        this.dialogColor = dialogColor;
        this.alpha = alpha;
        this.buttonColor = buttonColor;
        this.lineColor = lineColor;
        this.enabled = enabled;
    }

    /**
     * This is the only boolean, and it has no setter, so toggling it needs a new instance.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public String getDialogColor() {
        return dialogColor;
    }
    public String getBackgroundImage() {
        return backgroundImage;
    }
    public String getBackgroundColor() {
        return backgroundColor;
    }
    public String getTitleColor() {
        return titleColor;
    }
    public String getMusicColor() {
        return musicColor;
    }
}
