/*
 * Stand-in for the photo picker library's FunctionConfig (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): of the options the caller sets it keeps the crop size,
 * which the stand-in picker, when it is set, uses as the size of the picture it hands back.
 */
package cn.finalteam.galleryfinal;

public class FunctionConfig {

    private final int cropWidth;
    private final int cropHeight;

    private FunctionConfig(Builder b) {
        cropWidth = b.cropWidth;
        cropHeight = b.cropHeight;
    }

    int getCropWidth() {
        return cropWidth;
    }

    int getCropHeight() {
        return cropHeight;
    }

    public static class Builder {
        private int cropWidth;
        private int cropHeight;

        public Builder setEnableCamera(boolean enable) {
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            return this;
        }

        public Builder setEnableCrop(boolean enable) {
            return this;
        }

        public Builder setForceCrop(boolean force) {
            return this;
        }

        public Builder setEnableRotate(boolean enable) {
            return this;
        }

        public Builder setCropSquare(boolean square) {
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
            return this;
        }

        public Builder setEnablePreview(boolean enable) {
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
