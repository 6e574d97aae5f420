/*
 * Stand-in for the photo picker library's PhotoInfo (cn.finalteam.galleryfinal.model).
 * Working replacement: a picked picture, by its file path on disk.
 */
package cn.finalteam.galleryfinal.model;

import java.io.Serializable;

public class PhotoInfo implements Serializable {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
