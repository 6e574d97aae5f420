/*
 * Holds one fence's settings: the radius and centre coordinates as strings and the on/off status
 * as an int. The fields are set through the four-argument constructor or the setters and read back
 * through the getters.
 */
package com.fenlavel.eldercare.found.data;

//创建围栏的实体类
public class FenceRangeData {

    private String raidus;// 围栏半径
    private String lngStr;// 围栏中心点经度
    private int switch_status;// 是否启用
    private String latStr;// 围栏中心点纬度

    /**
     * Leaves the three strings null and the status 0 until the setters fill them.
     */
    public FenceRangeData() {

    }

    public FenceRangeData(String raidus, String lngStr, int switch_status,
                          String latStr) {
        this.raidus = raidus;
        this.lngStr = lngStr;
        this.switch_status = switch_status;
        this.latStr = latStr;
    }

    public String getRaidus() {
        return raidus;
    }

    public void setRaidus(String raidus) {
        this.raidus = raidus;
    }

    public String getLngStr() {
        return lngStr;
    }

    public void setLngStr(String lngStr) {
        this.lngStr = lngStr;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public String getLatStr() {
        return latStr;
    }

    public void setLatStr(String latStr) {
        this.latStr = latStr;
    }


}
