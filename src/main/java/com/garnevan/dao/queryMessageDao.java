package com.garnevan.dao;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.garnevan.entity.Page;

/**
 * Paged and counted queries over messages and replies. The T-prefixed methods filter by order
 * number (uvalue) instead of user name, and match phones against a comma-separated list.
 */
public interface queryMessageDao {
	/**
	 * Returns a page of messages filtered by user name, phone and time range. countMessage uses
	 * the same filters to give the total.
	 */
	public Page<Message> PageMessage(Page<Message> page,String userName,String mobilePhone,String startTime,String endTime);
	public int countMessage(String userName, String mobilePhone,String startTime,String endTime);
	public Page<Reply> TPageReply(Page<Reply> page,String orderNo,
			String mobilePhone,String startTime,String endTime,String message_id);
	public Page<Reply> PageReply(Page<Reply> page,String mobilePhone,String startTime, String endTime);
	public int countReply(String mobilePhone,String startTime,String endTime);
	public int TcountReply(String orderNo, String mobilePhone,
			String startTime,String endTime,String message_id);
	public int TcountMessage(String orderNo, String sendname,
			String mobilePhone,String startTime,String endTime);
	public Page<Message> TPageMessage(Page<Message> page,String orderNo,String sendname,String mobilePhone,
			String startTime, String endTime);
}
