package com.garnevan.dao;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.garnevan.entity.Page;

/**
 * Paged and counted queries over messages and replies. The T-prefixed methods also filter by end
 * time and by message or reply text.
 */
public interface queryMessageDao {
	/**
	 * Returns a page of one user's messages filtered by status and time range. countMessage uses
	 * the same filters to give the total.
	 */
	public Page<Message> PageMessage(Page<Message> page,String user_key,String sendstatus,String begintime,String endtime);
	public int countMessage(String user_key, String sendstatus,String begintime,String endtime);
	public Page<Reply> TPageReply(Page<Reply> page,String user_key,
			String mobliephone,String sendtime,String endtime,String replymessage);
	public Page<Reply> PageReply(Page<Reply> page,String user_key,String mobliephone, String sendtime);
	public int countReply(String user_key,String mobliephone,String sendtime);
	public int TcountReply(String user_key, String mobliephone,
			String sendtime,String endtime,String replymessage);
	public int TcountMessage(String user_key, String sendstatus,
			String sendtime,String endtime,String message);
	public Page<Message> TPageMessage(Page<Message> page,String user_key,String sendstatus,String begintime,
			String endtime, String message);
}
