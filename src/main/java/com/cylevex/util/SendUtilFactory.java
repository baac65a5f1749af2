/*
 * Each call builds a new sender for the given channel name, without checking the name.
 */
package com.cylevex.util;

/**
 * 根据通道名称（sendweight.serverutil：WND、MXT）获取短信发送实现
 */
public class SendUtilFactory {

	public static SendMessageUtil getInstance(String name) {
		return new PlatformStandIn(name);
	}

}
