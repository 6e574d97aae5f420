/*
 * Stand-in for the photo picker library's GalleryFinal (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): there is no camera or gallery here. Each open call
 * writes a small PNG picture into the app's cache dir and hands it back, on the main looper,
 * as a one-item list through onHanlderSuccess (or onHanlderFailure if it cannot be written).
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    private static CoreConfig coreConfig;
    private static int pictureCount;

    public static void init(CoreConfig config) {
        coreConfig = config;
    }

    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        openGallerySingle(requestCode, defaultFunctionConfig(), callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, config, Color.rgb(70, 130, 180), "gallery", callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        openCamera(requestCode, defaultFunctionConfig(), callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        deliver(requestCode, config, Color.rgb(205, 133, 63), "camera", callback);
    }

    private static FunctionConfig defaultFunctionConfig() {
        return coreConfig != null ? coreConfig.getFunctionConfig() : null;
    }

    private static Context context() {
        if (coreConfig != null && coreConfig.getContext() != null) {
            return coreConfig.getContext();
        }
        String[][] sources = {{"android.app.ActivityThread", "currentApplication"},
                {"android.app.AppGlobals", "getInitialApplication"}};
        for (String[] source : sources) {
            try {
                Object app = Class.forName(source[0]).getMethod(source[1]).invoke(null);
                if (app != null) {
                    return (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    private static void deliver(final int requestCode, FunctionConfig config, int color, String source,
                                final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        String error = null;
        PhotoInfo photo = null;
        Context context = context();
        if (context == null) {
            error = "No context to store the picture";
        } else {
            int w = 64;
            int h = 64;
            // The library crops the photo the user picks to this size; here the crop size, capped
            // at 256 per side, only sizes a solid-colour picture. For example, a crop of 600×400
            // gives 256×256, and a crop with either side 0 gives the 64×64 default.
            if (config != null && config.getCropWidth() > 0 && config.getCropHeight() > 0) {
                w = Math.min(config.getCropWidth(), 256);
                h = Math.min(config.getCropHeight(), 256);
            }
            File dir = new File(context.getCacheDir(), "galleryfinal");
            File file;
            synchronized (GalleryFinal.class) {
                pictureCount++;
                file = new File(dir, source + "_" + System.currentTimeMillis() + "_" + pictureCount + ".png");
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            FileOutputStream out = null;
            try {
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                photo = new PhotoInfo();
                photo.setPhotoPath(file.getAbsolutePath());
            } catch (IOException e) {
                error = "Failed to save the picture: " + e.getMessage();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        final PhotoInfo result = photo;
        final String failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    List<PhotoInfo> list = new ArrayList<>();
                    list.add(result);
                    callback.onHanlderSuccess(requestCode, list);
                } else {
                    callback.onHanlderFailure(requestCode, failure);
                }
            }
        });
    }
}
