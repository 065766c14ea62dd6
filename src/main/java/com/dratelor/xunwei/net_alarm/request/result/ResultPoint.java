/*
 * Describes one temperature-measuring point together with the device and channel it sits on, its
 * display names, the device login and the owning store. Every field is a String with a plain
 * getter and setter, so channel numbers and device types arrive as text and must be parsed before
 * any arithmetic.
 */
package com.dratelor.xunwei.net_alarm.request.result;

public class ResultPoint {
    
    private String point_id; 		// 测温点ID
	private String dev_id; 			// 设备id
	private String dev_name; 		// 设备名称
	private String dev_type; 		// 设备类型
	private String dev_chn_no; 		// 设备通道号
	/**
	 * The same point_id can come back with different dev_chn_name values, so grouping must be
	 * keyed on point_id rather than on this name.
	 */
	private String dev_chn_name; 	// 设备测温点名称 (测温点ID相同，名字可能不同)
	/**
	 * Like dev_chn_name, this shared name can differ between records of one point.
	 */
	private String comment; 		// 测温通道名称(共享给别人的名字， 测温点ID相同，名字可能不同)
	private String netuser; 		// 测温设备登录名
	private String netpwd; 			// 测温设备登录密码
	private String store_id; 		// 商铺id
	
    public String getPoint_id() {
        return point_id;
    }
    public void setPoint_id(String point_id) {
        this.point_id = point_id;
    }
    public String getDev_id() {
        return dev_id;
    }
    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }
    public String getDev_name() {
        return dev_name;
    }
    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }
    public String getDev_type() {
        return dev_type;
    }
    public void setDev_type(String dev_type) {
        this.dev_type = dev_type;
    }
    public String getDev_chn_no() {
        return dev_chn_no;
    }
    public void setDev_chn_no(String dev_chn_no) {
        this.dev_chn_no = dev_chn_no;
    }
    public String getDev_chn_name() {
        return dev_chn_name;
    }
    public void setDev_chn_name(String dev_chn_name) {
        this.dev_chn_name = dev_chn_name;
    }
    public String getComment() {
        return comment;
    }
    public void setComment(String comment) {
        this.comment = comment;
    }
    public String getNetuser() {
        return netuser;
    }
    public void setNetuser(String netuser) {
        this.netuser = netuser;
    }
    public String getNetpwd() {
        return netpwd;
    }
    public void setNetpwd(String netpwd) {
        this.netpwd = netpwd;
    }
    public String getStore_id() {
        return store_id;
    }
    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

	
	
}
