/*
 * Mutable record of one message-sending task: target phone, text, extension number, send and push
 * status, failure count and several free-text fields. Every setter stores its argument with no
 * checks, so any field may be null. MessageServiceImpl puts a random UUID in remark, sets entend
 * and recipient while choosing an extension, and moves sendstatus from "0" to "1" after a send.
 */
package com.cylevex.entity;

public class Message {

	/**
	 * Boxed Integer, so an id that has not been set reads as null rather than 0.
	 */
	private Integer id;  //id主键
	private String user_key;//帐号id
	private String mobliephone;//手机号码
	/**
	 * Held as a String; no time format is parsed or checked here.
	 */
	private String sendtime;//任务下发时间
	private String message;//信息
	/**
	 * MessageServiceImpl sends only when this is "0", and sets it to "1" once a send returns a
	 * positive result.
	 */
	private String sendstatus;//发送状态
	/**
	 * saveMsg overwrites this with a new random UUID string.
	 */
	private String remark; //备注
	/**
	 * saveMsg sets "0". The WND path assigns "01" to "20" and the MXT path "1" to "9". A record
	 * whose extension is reclaimed is cleared to an empty string.
	 */
	private String entend; //扩展号
	private String isreply;//是否回复
	private String uvalue;
	private Integer failnum;//失败次数
	private String push;//推送状态 
	private String extf1;//扩展字段
	private String redirect_uri;
	private String sendname;
	private String sendtype;
	/**
	 * Set to "1" when a WND extension is assigned and to "2" for an MXT one.
	 */
	private String recipient;
    private String ordertype;//订单类型
	
	public String getExtf1() {
		return extf1;
	}
	public void setExtf1(String extf1) {
		this.extf1 = extf1;
	}
	public String getRedirect_uri() {
		return redirect_uri;
	}
	public void setRedirect_uri(String redirect_uri) {
		this.redirect_uri = redirect_uri;
	}
	public String getSendname() {
		return sendname;
	}
	public void setSendname(String sendname) {
		this.sendname = sendname;
	}
	public String getSendtype() {
		return sendtype;
	}
	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}
	public String getRecipient() {
		return recipient;
	}
	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	public String getOrdertype() {
		return ordertype;
	}
	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getUser_key() {
		return user_key;
	}
	public void setUser_key(String user_key) {
		this.user_key = user_key;
	}
	public String getMobliephone() {
		return mobliephone;
	}
	public void setMobliephone(String mobliephone) {
		this.mobliephone = mobliephone;
	}
	public String getSendtime() {
		return sendtime;
	}
	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getSendstatus() {
		return sendstatus;
	}
	public void setSendstatus(String sendstatus) {
		this.sendstatus = sendstatus;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getEntend() {
		return entend;
	}
	public void setEntend(String entend) {
		this.entend = entend;
	}
	public String getIsreply() {
		return isreply;
	}
	public void setIsreply(String isreply) {
		this.isreply = isreply;
	}
	public String getUvalue() {
		return uvalue;
	}
	public void setUvalue(String uvalue) {
		this.uvalue = uvalue;
	}
	
	public Integer getFailnum() {
		return failnum;
	}
	public void setFailnum(Integer failnum) {
		this.failnum = failnum;
	}
	public String getPush() {
		return push;
	}
	public void setPush(String push) {
		this.push = push;
	}
	@Override
	public String toString() {
		return "Message [id=" + id + ", user_key=" + user_key
				+ ", mobliephone=" + mobliephone + ", sendtime=" + sendtime
				+ ", message=" + message + ", sendstatus=" + sendstatus
				+ ", remark=" + remark + ", entend=" + entend + ", isreply="
				+ isreply + ", uvalue=" + uvalue + ", failnum=" + failnum
				+ ", push=" + push + ", extf1=" + extf1 + ", redirect_uri="
				+ redirect_uri + ", sendname=" + sendname + ", sendtype="
				+ sendtype + ", recipient=" + recipient + ", ordertype="
				+ ordertype + ", mark=" + mark + "]";
	}
	/**
	 * Declared after toString, but still printed as its last entry.
	 */
	private String mark;
	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	
}
