/*
 * Wraps a single name string, set once and read through getName.
 */
package telvabex.imusicplayer12.model_phonex;

public class LibraryModelIPlayerPhoneX {
    private String name;

    public LibraryModelIPlayerPhoneX(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

}
