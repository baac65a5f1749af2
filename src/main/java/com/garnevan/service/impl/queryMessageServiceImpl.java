/*
 * Answers outbox and inbox queries by passing them to a DAO. TPageMessage counts the matching
 * messages and builds a Page of size 5 from that count. The DAO then fills the Page, and the
 * method joins the items as a JSON array with the paging and filter values into one
 * ampersand-joined text.
 */
package com.garnevan.service.impl;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.garnevan.dao.impl.queryMessageDaoImpl;
import com.garnevan.dao.queryMessageDao;
import com.garnevan.entity.Page;
import com.garnevan.service.queryMessageService;

import java.util.List;

import net.sf.json.JSONArray;

public class queryMessageServiceImpl implements queryMessageService {

	
	/**
	 * One DAO instance, created with the service, serves every method here.
	 */
	queryMessageDao md = new queryMessageDaoImpl();
	
	
	//发件箱分页查询
	@Override
	public Page<Message> PageMessage(Page<Message> Page, String UserName, String MobilePhone, String StartTime,
			String EndTime) {
		return md.PageMessage(Page, UserName, MobilePhone,StartTime,EndTime);
	}

	
	/*
	 *发件箱分页设置
	 *携带相关数据数据
	 */
	@Override
	public String TPageMessage(String currentpage, String orderNo, String sendname, String mobilePhone,
			String startTime, String endTime) {
		//设置当前页码
		int pageNo=1;
		// "0" keeps page 1. Any other text is parsed, and non-numeric input throws
		// NumberFormatException.
		if (!"0".equals(currentpage)) {
			pageNo = Integer.valueOf(currentpage);
		}
		int pageSize =5;
		// The count must exist before the Page is built, because its constructor derives totalPage
		// from it and clamps the page number.
		int totalCount = md.TcountMessage(orderNo, sendname, mobilePhone, startTime, endTime);
		
		Page<Message> page = new Page<>(pageNo, pageSize, totalCount);
		page = md.TPageMessage(page,orderNo, sendname, mobilePhone, startTime, endTime);
		
		// The text below carries the requested pageNo, not the clamped one. With 12 records, a
		// request for page 9 gives totalPage 3 but pageNo=9.
		List<Message> list = page.getPageItem();
		int totalPage = page.getTotalPage();
		
		//携带分页数据: 使用json传递分页数据 携带分页数据进行分页显示
		String param = new StringBuilder()
				.append("list=").append(JSONArray.fromObject(list).toString())
				.append("&")
				.append("pageNo=").append(pageNo)
				.append("&totalPage=").append(totalPage)
				.append("&totalCount=").append(totalCount)
				.append("&sendname=").append(sendname)
				.append("&mobilePhone=").append(mobilePhone)
				.append("&startTime=").append(startTime)
				.append("&endTime=").append(endTime)
				.toString();
		return param;
	}

	
	//接受箱分页查询
	@Override
	public Page<Reply> PageReply(Page<Reply> Page, String MobilePhone, String StartTime,
			String EndTime) {
		return md.PageReply(Page,  MobilePhone,StartTime,EndTime);
	}
	/**
	 * 分页查询得到查询结果的总的对数 
	 */
	@Override
	public int countMessage(String userName, String mobilePhone, String startTime, String endTime) {
		return md.countMessage(userName, mobilePhone, startTime, endTime);
	}
	@Override
	public int countReply(String mobilePhone, String startTime, String endTime) {
		return md.countReply(mobilePhone, startTime, endTime);
	}

}
