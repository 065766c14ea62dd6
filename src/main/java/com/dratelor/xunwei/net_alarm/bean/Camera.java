/*
 * Holds one device channel record: point id, device id, name, type, channel number and name,
 * comment, network user and password, store id, an image int and a status int. It can travel
 * between Android components either through Java serialization or as a Parcelable. The Parcel
 * route writes the fields in a fixed order in writeToParcel and reads them back in the same order
 * in the Parcel constructor, which the CREATOR calls.
 */
package com.dratelor.xunwei.net_alarm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Camera implements Serializable, Parcelable{
	/**
	 * A fixed serialVersionUID keeps Camera objects serialized by one build readable by another,
	 * as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String point_id; // 点ID
	private String dev_id; // 设备的GUID
	private String dev_name; // 设备名
	private String dev_type; // 设备类型
	private String dev_chn_no; // 设备通道号
	private String dev_chn_name; // 设备通道名称
	private String comment; // 备注
	private String netuser; // 网络用户名
	private String netpwd; // 网络密码
	private String store_id;
	/**
	 * Both ints default to 0 when never set, and the Parcel carries them after the ten strings.
	 */
	private int imgRes; // (头像)
	private int status; // 状态

	public Camera() {
	}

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

	public int getImgRes() {
		return imgRes;
	}

	public void setImgRes(int imgRes) {
		this.imgRes = imgRes;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns 0 because no field holds a file descriptor that the Parcel would need to treat
	 * specially.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes ten strings and then two ints. A Parcel keeps no field names, so this order must
	 * match Camera(Parcel) exactly; swapping two lines on one side would, for example, load
	 * dev_name into dev_id on the other.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(point_id);
		out.writeString(dev_id);
		out.writeString(dev_name);
		out.writeString(dev_type);
		out.writeString(dev_chn_no);
		out.writeString(dev_chn_name);
		out.writeString(comment);
		out.writeString(netuser);
		out.writeString(netpwd);
		out.writeString(store_id);
		out.writeInt(imgRes);
		out.writeInt(status);
	}
	
	/**
	 * Android rebuilds Camera objects from a Parcel through this static field, which must be named
	 * CREATOR; it hands each Parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<Camera> CREATOR
    		= new Parcelable.Creator<Camera>() {
		@Override
		public Camera createFromParcel(Parcel in) {
			return new Camera(in);
		}
		
		// Supplies correctly typed arrays when a Parcel reads a Camera array.
		@Override
		public Camera[] newArray(int size) {
			return new Camera[size];
		}
    };
    
    /**
     * Reads the values in the order writeToParcel wrote them, so a new field must go at the same
     * position in both methods.
     */
    public Camera(Parcel in) {
    	point_id = in.readString();
		dev_id = in.readString();
		dev_name = in.readString();
		dev_type = in.readString();
		dev_chn_no = in.readString();
		dev_chn_name = in.readString();
		comment = in.readString();
		netuser = in.readString();
		netpwd = in.readString();
		store_id = in.readString();
		imgRes = in.readInt();
		status = in.readInt();
    }

	/**
	 * Joins every field, netuser and netpwd included, into one bracketed string.
	 */
	@Override
	public String toString() {
		return "Camera [point_id=" + point_id + ", dev_id=" + dev_id
				+ ", dev_name=" + dev_name + ", dev_type=" + dev_type
				+ ", dev_chn_no=" + dev_chn_no + ", dev_chn_name="
				+ dev_chn_name + ", comment=" + comment + ", netuser="
				+ netuser + ", netpwd=" + netpwd + ", store_id=" + store_id
				+ ", imgRes=" + imgRes + ", status=" + status + "]";
	}
	
}
