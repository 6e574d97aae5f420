package com.fenlavel.eldercare.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fenlavel.eldercare.found.ShopFpageActivity;
import com.fenlavel.eldercare.found.WebShopActivity;
import com.fenlavel.eldercare.homeserver.AllserverActivity;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.network.service.BaseService;
import com.fenlavel.eldercare.network.service.ServiceUtil;
import com.fenlavel.eldercare.util.UrlConfig;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.HashMap;

/**
 * 全局Application：初始化图片加载、百度地图SDK、极光推送、图片选择、已选服务中心
 */
public class BaseApplication extends Application {

    /**
     * First-page "extra" entries opened by name (FirstPageFragment): the entry's display name from
     * the server → the screen it opens. "亲情监护" and "关爱定位" are handled there before this map
     * is read, because they need a login.
     */
    private static final HashMap<String, Class> serverActivMap = new HashMap<>();

    static {
        serverActivMap.put("便民商城", ShopFpageActivity.class);
        serverActivMap.put("网上商城", WebShopActivity.class);
        serverActivMap.put("全部服务", AllserverActivity.class);
    }

    public static HashMap<String, Class> getServerActivMap() {
        return serverActivMap;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initImageLoader();
        SDKInitializer.initialize(this);//百度地图
        JPushInterface.init(this);//极光推送
        initGalleryFinal();//图片选择（拍照、相册）
        initCenterUrl();//已选服务中心
    }

    /**
     * A start that skips ServiceSelectActivity (a tapped notification opens MainActivity) still
     * talks to the chosen centre: its roots come back from login_user as that screen sets them.
     */
    private void initCenterUrl() {
        SharedPreferences preferences = getSharedPreferences("login_user", Context.MODE_PRIVATE);
        String serverRootUrl = preferences.getString("serverRootUrl", "");
        String shopRootUrl = preferences.getString("shopRootUrl", "");
        if (!serverRootUrl.isEmpty() && !shopRootUrl.isEmpty()) {
            BaseService.BASE_URL = serverRootUrl + "/";
            UrlConfig.BASE_URL = serverRootUrl;
            UrlConfig.SHOP_ROOT_URL = shopRootUrl;
            ServiceUtil.reloadService();
        }
    }

    /**
     * ImageLoader must be configured before any displayImage call (Base, the view holders).
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_noimage)
                .showImageOnFail(R.drawable.ic_noimage)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The photo picker is opened with and without a FunctionConfig (head photo, complaint
     * attachments); the calls without one use this default: camera, edit, square crop, rotate.
     */
    private void initGalleryFinal() {
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)
                .setEnableEdit(true)
                .setEnableCrop(true)
                .setEnableRotate(true)
                .setCropSquare(true)
                .setEnablePreview(true)
                .build();
        CoreConfig coreConfig = new CoreConfig.Builder(this)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }
}
