/*
 * Pairs a fence id with the map overlay drawn for it and the fence record returned by the query,
 * so the three can be kept and looked up together. All three are set in the constructor, and each
 * one can be replaced later through its setter.
 */
package com.fenlavel.eldercare.service.bean;

import com.baidu.mapapi.map.Overlay;

public class CirFenceData {

    private int fenceId;
    private Overlay overlay; //绘制的覆盖物
    private CirFenceQueryBean.FencesBean fencesBean; //请求到的栅栏信息

    public CirFenceData(int fenceId, Overlay overlay, CirFenceQueryBean.FencesBean fencesBean) {
        this.fenceId = fenceId;
        this.overlay = overlay;
        this.fencesBean = fencesBean;
    }

    public int getFenceId() {
        return fenceId;
    }

    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    public Overlay getOverlay() {
        return overlay;
    }

    public void setOverlay(Overlay overlay) {
        this.overlay = overlay;
    }

    public CirFenceQueryBean.FencesBean getFencesBean() {
        return fencesBean;
    }

    public void setFencesBean(CirFenceQueryBean.FencesBean fencesBean) {
        this.fencesBean = fencesBean;
    }
}
