/*
 * Holds one name string that is fixed at construction and only read.
 */
package telvabex.imusicplayer12.model_phonex;

public class RecentIPlayerPhoneX {
    private String name;

    public RecentIPlayerPhoneX(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }
}
