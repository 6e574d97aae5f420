/*
 * Stand-in for the photo picker library's CoreConfig (cn.finalteam.galleryfinal).
 * Plain stand-in (camera/photo picker): carries the Context (for the cache dir the picked
 * pictures are written to) and the default FunctionConfig into GalleryFinal.init.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    private final Context context;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder b) {
        context = b.context;
        functionConfig = b.functionConfig;
    }

    Context getContext() {
        return context;
    }

    FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        public Builder(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
