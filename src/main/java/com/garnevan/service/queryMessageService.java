package com.garnevan.service;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.garnevan.entity.Page;

/**
 * 短信查询服务的编写
 *
 */
public interface queryMessageService {
	/**
	 * 发件箱分页查询
	 * @param Page
	 * @param UserName
	 * @param MobilePhone
	 * @param StartTime
	 * @param EndTime
	 * @return
	 */
	public Page<Message> PageMessage(Page<Message> Page, String UserName, String MobilePhone, String StartTime, String EndTime);

	/**
	 * 发件箱数据查询
	 * @param userName
	 * @param mobilePhone
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int countMessage (String userName, String mobilePhone, String startTime, String endTime);

	/**
	 * 接收箱分页查询
	 * @param Page
	 * @param MobilePhone
	 * @param StartTime
	 * @param EndTime
	 * @return
	 */
	public Page<Reply> PageReply(Page<Reply> Page, String MobilePhone, String StartTime,String EndTime);

	/**
	 * 接收箱数据查询
	 * @param mobilePhone
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public int countReply (String mobilePhone, String startTime, String endTime);

	/**
	 * 发件箱分页查询:  携带相关的数据进行分页
	 * @param pageNo
	 * @param orderNo
	 * @param sendname
	 * @param mobilePhone
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public String TPageMessage(String pageNo, String orderNo, String sendname, String mobilePhone, String startTime, String endTime);
}
