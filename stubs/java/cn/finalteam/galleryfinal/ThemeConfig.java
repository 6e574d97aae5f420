/*
 * Stand-in for the photo picker library's ThemeConfig (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): the stand-in picker has no screens to colour.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();
}
