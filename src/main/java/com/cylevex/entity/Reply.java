/*
 * Mutable record of a reply received for a sent message, tied to that message through message_id,
 * with the reply text, extension, phone, time, remark and push state. Setters store values
 * unchecked, and toString prints every field.
 */
package com.cylevex.entity;

public class Reply {

	/**
	 * id and message_id are primitive ints, so they default to 0 when unset, unlike the nullable
	 * Integer id in Message.
	 */
	private int id;
	private int message_id;
	private String replymessage;
	private String extend;
	private String mobliephone;
	/**
	 * The reply time is kept as plain text and is never parsed.
	 */
	private String replytime;
	private String remark;
	private String push;
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getMessage_id() {
		return message_id;
	}
	public void setMessage_id(int message_id) {
		this.message_id = message_id;
	}
	public String getReplymessage() {
		return replymessage;
	}
	public void setReplymessage(String replymessage) {
		this.replymessage = replymessage;
	}
	public String getExtend() {
		return extend;
	}
	public void setExtend(String extend) {
		this.extend = extend;
	}
	public String getMobliephone() {
		return mobliephone;
	}
	public void setMobliephone(String mobliephone) {
		this.mobliephone = mobliephone;
	}
	public String getRemark() {
		return remark;
	}
	public String getReplytime() {
		return replytime;
	}
	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public String getPush() {
		return push;
	}
	public void setPush(String push) {
		this.push = push;
	}
	@Override
	public String toString() {
		return "Reply [id=" + id + ", message_id=" + message_id
				+ ", replymessage=" + replymessage + ", extend=" + extend
				+ ", mobliephone=" + mobliephone + ", remark=" + remark
				+ ", replytime=" + replytime + ", push=" + push + "]";
	}
	
	
}
