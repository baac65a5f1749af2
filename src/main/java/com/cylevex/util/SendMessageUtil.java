package com.cylevex.util;

import com.cylevex.entity.Message;

import java.io.IOException;

/**
 * 短信发送接口：每个短信平台一个实现
 */
public interface SendMessageUtil {

	/**
	 * 发送一条短信
	 * 
	 * @param msg
	 * @return 大于0表示发送成功
	 * @throws IOException
	 */
	public int sendMessage(Message msg) throws IOException;

}
