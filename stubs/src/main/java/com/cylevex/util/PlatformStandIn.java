package com.cylevex.util;

import com.cylevex.entity.Message;

/**
 * Stand-in for the SMS platforms WND (微内讯) and MXT (铭翔通), which can't be reached here: it
 * prints one line per message instead of sending it, and answers 1 (sent), or 0 for a message
 * without a phone number or text.
 */
public class PlatformStandIn implements SendMessageUtil {

	private String name;//通道名称

	public PlatformStandIn(String name) {
		this.name = name;
	}

	@Override
	public int sendMessage(Message msg) {
		if (msg.getMobliephone() == null || "".equals(msg.getMobliephone()) || msg.getMessage() == null
				|| "".equals(msg.getMessage())) {
			return 0;
		}
		System.out.println("[" + name + "] " + msg.getMobliephone() + " entend=" + msg.getEntend() + " " + msg.getMessage());
		return 1;
	}

}
