/*
 * Models one entry of a protection list, holding a store ID, a protected flag and a numeric state
 * code.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class ProtectionResult {
    private String store_id;
    private boolean is_protected;
    /**
     * Reads 0 when never set, which is also the first state listed in the comment.
     */
    private int protect_state;//撤防状态 0.启用 1.密码错误 2.设备不支持 3.禁用

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public boolean isIs_protected() {
        return is_protected;
    }

    public void setIs_protected(boolean is_protected) {
        this.is_protected = is_protected;
    }

    public int getProtect_state() {
        return protect_state;
    }

    public void setProtect_state(int protect_state) {
        this.protect_state = protect_state;
    }
}
