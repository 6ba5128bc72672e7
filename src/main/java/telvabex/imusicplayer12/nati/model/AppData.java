package telvabex.imusicplayer12.nati.model;

/**
 * One promoted app of the splash or exit list: its name, the link of its icon and the link that
 * opens it.
 */
public class AppData {
    private String name;
    private String iconLink;
    private String link;

    public AppData(String name, String iconLink, String link) {
        this.name = name;
        this.iconLink = iconLink;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }
}
