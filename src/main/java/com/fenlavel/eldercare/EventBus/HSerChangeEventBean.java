/*
 * Carries a single flag telling subscribers of a service change whether the change was a deletion;
 * it defaults to false.
 */
package com.fenlavel.eldercare.EventBus;

/**
 * 服务变化的通知，isDelete表示是否为删除
 */

public class HSerChangeEventBean {

    private boolean isDelete = false;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
