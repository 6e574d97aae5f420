package com.fenlavel.eldercare.network.service;

/**
 * Resets the cached Retrofit proxies of the network service classes together.
 */
public class ServiceUtil {
    /**
     * Calls getService on each of the four service classes in turn.
     */
    public static void reloadService() {
        CenterService.getService();
        FpageService.getService();
        HSerService.getService();
        PInfoService.getService();
    }
}
