/*
 * Stand-in for the photo picker library's FunctionConfig (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): keeps the options the caller sets; the stand-in picker
 * uses the crop size, when set, as the size of the picture it hands back.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final boolean enableCamera;
    private final boolean enableEdit;
    private final boolean enableCrop;
    private final boolean forceCrop;
    private final boolean enableRotate;
    private final boolean cropSquare;
    private final int cropWidth;
    private final int cropHeight;
    private final int maxSize;
    private final boolean enablePreview;

    private FunctionConfig(Builder b) {
        enableCamera = b.enableCamera;
        enableEdit = b.enableEdit;
        enableCrop = b.enableCrop;
        forceCrop = b.forceCrop;
        enableRotate = b.enableRotate;
        cropSquare = b.cropSquare;
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
        maxSize = b.maxSize;
        enablePreview = b.enablePreview;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }

    public static class Builder {
        private boolean enableCamera;
        private boolean enableEdit;
        private boolean enableCrop;
        private boolean forceCrop;
        private boolean enableRotate;
        private boolean cropSquare;
        private int cropWidth;
        private int cropHeight;
        private int maxSize = 1;
        private boolean enablePreview;

        public Builder setEnableCamera(boolean enable) {
            this.enableCamera = enable;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            this.enableEdit = enable;
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            this.enableCrop = enable;
            return this;
        }

        public Builder setForceCrop(boolean force) {
            this.forceCrop = force;
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            this.enableRotate = enable;
            return this;
        }

        public Builder setCropSquare(boolean square) {
            this.cropSquare = square;
            return this;
        }

        public Builder setCropWidth(int width) {
            this.cropWidth = width;
            return this;
        }

        public Builder setCropHeight(int height) {
            this.cropHeight = height;
            return this;
        }

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            this.enablePreview = enable;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
