/*
 * Holds a fence_id alongside whatever EagleBaseBean carries, read and written through its getter
 * and setter.
 */
package com.fenlavel.eldercare.service.bean;

public class CreateOrDeleteCircleFenceBean extends EagleBaseBean{

    private int fence_id;

    public int getFence_id() {
        return fence_id;
    }

    public void setFence_id(int fence_id) {
        this.fence_id = fence_id;
    }
}
