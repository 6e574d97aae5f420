/*
 * An immutable delivery address: every field is set once by the constructor and only read through
 * getters, so a copy received from an Intent cannot be changed through this class.
 */
package com.fenlavel.eldercare.personal.data;

import java.io.Serializable;

/**
 * One shop delivery address. Serializable because it travels as an Intent extra.
 * addrAll is province, city, area and addrDetail joined.
 */
public class AddressData implements Serializable {

    /**
     * A fixed id keeps an instance written into an Intent readable by the same class, instead of
     * relying on a computed id that shifts with every edit to the class.
     */
    private static final long serialVersionUID = 1L;

    private String addrId;
    private String province;
    private String city;
    private String area;
    private String addrDetail;
    private String addrAll;
    private String name;
    private String phone;
    private String postCode;
    private boolean isDefault;

    /**
     * addrAll is taken exactly as passed and is not built from the parts here, so the caller must
     * join them before construction.
     */
    public AddressData(String addrId, String province, String city, String area, String addrDetail,
                       String addrAll, String name, String phone, String postCode, boolean isDefault) {
        this.addrId = addrId;
        this.province = province;
        this.city = city;
        this.area = area;
        this.addrDetail = addrDetail;
        this.addrAll = addrAll;
        this.name = name;
        this.phone = phone;
        this.postCode = postCode;
        this.isDefault = isDefault;
    }

    public String getAddrId() {
        return addrId;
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

    public String getAddrDetail() {
        return addrDetail;
    }

    public String getAddrAll() {
        return addrAll;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPostCode() {
        return postCode;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
