package com.fenlavel.eldercare.network.service;

/**
 * Resets the cached Retrofit proxies of the network service classes together.
 */
public class ServiceUtil {
    /**
     * Calls rebuildService on each of the four service classes in turn.
     */
    public static void reloadService() {
        CenterService.rebuildService();
        FpageService.rebuildService();
        HSerService.rebuildService();
        PInfoService.rebuildService();
    }
}
