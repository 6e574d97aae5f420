/*
 * Stand-in for the photo picker library's ImageLoader hook (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): the app may hand one in through CoreConfig; the
 * stand-in picker shows no thumbnails, so it is only kept.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    void clearMemoryCache();
}
