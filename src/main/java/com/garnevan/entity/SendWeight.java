/*
 * Mirrors one sendweight row with its id, as queryMessageDaoImpl.findWeight returns it; id 2 is
 * read back as MXT in the tests.
 */
package com.garnevan.entity;

/**
 * 短信通道权重：sendweight表的一行
 */
public class SendWeight {
	private int id;
	private String serverutil;//通道名称
	private int weight;//权重

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getServerutil() {
		return serverutil;
	}
	public void setServerutil(String serverutil) {
		this.serverutil = serverutil;
	}
	public int getWeight() {
		return weight;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}

}
