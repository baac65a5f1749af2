package com.cylevex.dao;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.cylevex.entity.SendWeight;

import java.util.List;

/**
 * 数据库数据操作接口
 */
public interface MsgOperate {

	/**
	 * 保存短信
	 * 
	 * @param msg
	 * @return boolean
	 */
	public boolean saveMsg(Message msg);

	/**
	 * 保存收到的回复短信
	 * 
	 * @param rpl
	 * @return
	 */
	public boolean saveReplyMsg(Reply rpl);

	/**
	 * 更新发送状态
	 * 
	 * @param msg
	 * @return
	 */
	public boolean updatestatus(Message msg);
	
	/**
	 * 查询回复地址
	 * 
	 * @param message_id
	 * @return redirect_uri
	 */
	public String queryRepyAdress(int message_id);

	/**
	 * 更新是否已收到了回复
	 * 
	 * @param msg
	 * @return
	 */
	public boolean updateIsreply(Message msg);

	/**
	 * 更新回复是否已推送
	 * 
	 * @param rpl
	 * @return
	 */
	public boolean updatePush(Reply rpl);

	/**
	 * 查询已发送短信
	 * 
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	public List<Message> selectSendMsg(String startdate, String enddate);

	/**
	 * 查询未发送的短信
	 * 
	 * @return
	 */
	public List<Message> selectUnSendMsg();

	/**
	 * 查询已发送短信的回复
	 * 
	 * @param startdate
	 * @param enddate
	 * @return
	 */
	public List<Reply> selectReplyMsg(String startdate, String enddate);

	/**
	 * 确保扩展号每天唯一
	 * 
	 * @return
	 */
	public int updateMsgextend();

	/**
	 * 查询下一个短信扩展号
	 * 
	 * @param phonenum
	 * @return
	 */
	public List<Message> queryNextend(String phonenum);

	/**
	 * 获取message_id
	 * 
	 * @param phonenum
	 * @param extend
	 * @return
	 */
	public List<Message> acquireMessage_id(String phonenum, String extend);

	/**
	 * 获取message_id
	 * 
	 * @param phonenum
	 * @param remark
	 * @return
	 */
	public List<Message> acquireMessage_id1(String phonenum, String remark);

	/*
	 * 
	 * 获取当天未推送的回复短信
	 */
	public List<Reply> RplUnPush();

	/**
	 * Writes msg's entend onto the row with msg's id; returns true only when at least one row
	 * changed.
	 */
	public boolean updateEntend(Message msg);

	/**
	 * 更新短信所对应的通道（recipient）
	 * 
	 * @param msg
	 * @return
	 */
	public boolean updateRecipient(Message msg);
	
	/**
	 * Returns one entry per row of sendweight, pairing a channel name with its integer weight.
	 */
	public List<SendWeight> queryWeight();
	
	//修改短信通道权重
	boolean saveWeight(String weight,int id);
}
