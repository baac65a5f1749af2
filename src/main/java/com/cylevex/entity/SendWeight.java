/*
 * Holds one channel's name and weight as MessageServiceImpl.queryWeight returns them, for sendMsg
 * to split pending tasks by.
 */
package com.cylevex.entity;

/**
 * 短信通道权重：通道名称与其发送权重
 */
public class SendWeight {

	private String sendUtilName;//通道名称 WND、MXT
	private int weight;//权重

	public String getSendUtilName() {
		return sendUtilName;
	}
	public void setSendUtilName(String sendUtilName) {
		this.sendUtilName = sendUtilName;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}

}
