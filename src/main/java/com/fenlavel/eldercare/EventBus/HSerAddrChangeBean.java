package com.fenlavel.eldercare.EventBus;

/**
 * 通知服务地址已修改 (province, city, area and the detail address)
 */
public class HSerAddrChangeBean {

    private String province;
    private String city;
    private String area;
    private String detail;

    public HSerAddrChangeBean(String province, String city, String area, String detail) {
        this.province = province;
        this.city = city;
        this.area = area;
        this.detail = detail;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getDetail() {
        return detail;
    }
}
