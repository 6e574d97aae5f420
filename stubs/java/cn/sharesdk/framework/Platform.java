/*
 * Stand-in for the sharing SDK's Platform (cn.sharesdk.framework).
 * Plain stand-in (sharing): a named share target; nothing is ever shared.
 */
package cn.sharesdk.framework;

public class Platform {

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
