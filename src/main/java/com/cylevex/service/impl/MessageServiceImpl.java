/*
 * Stores message tasks and sends pending ones through channels chosen by weight. sendMsg hands
 * messages to channel slots in turn. For the WND and MXT channels it first calls wndEntend or
 * mxtEntend, which find an extension not yet used for the phone or reclaim one, and persist it
 * with the recipient. Every step goes through one static MsgOperate shared by all instances.
 */
package com.cylevex.service.impl;

import com.cylevex.dao.MsgOperate;
import com.cylevex.dao.impl.MsgOperateImpl;
import com.cylevex.entity.Message;
import com.cylevex.entity.SendWeight;
import com.cylevex.service.MessageService;
import com.cylevex.util.SendMessageUtil;
import com.cylevex.util.SendUtilFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageServiceImpl implements MessageService {

	private static MsgOperate md = new MsgOperateImpl();
	
	public List<Message> findAll(){
		return md.selectUnSendMsg();
	}
	
	/**
	 * 保存消息任务到db
	 * 
	 */
	@Override
	public boolean saveMsg(Message msg) {
		// The random UUID goes into remark, and entend starts at "0" before the row is saved.
		UUID uuid = UUID.randomUUID();
		System.out.println(uuid.toString());
		msg.setRemark(uuid.toString());
		msg.setEntend("0");
		return md.saveMsg(msg);
	}
		/**
		 * 微内讯
	 * 
	 */
	public String wndEntend(Message msg){  		
		String entend = "";
		int i =0;
		// Tries "01" to "09", then "10" to "20", and takes the first one for which
		// acquireMessage_id finds no message on this phone. With "01" and "02" in use, "03" is
		// taken.
		for(i=1;i<=20;i++){
			if(i>=1 && i<=9){
				entend="0"+i;
				msg.setEntend(entend);
			}else{
				entend=i+"";
				msg.setEntend(entend);				
			}
			List<Message> msgList = md.acquireMessage_id(msg.getMobliephone(),entend);
			if(msgList!=null&&msgList.size()>0){
				continue;//代表循环继续
			}else{
				md.updateEntend(msg);	//更新本条数据的扩展号
				msg.setRecipient("1");
				md.updateRecipient(msg); //更新本条数据所对应的微内信
				return entend;	
			}
		}
		//所有扩展号都已占用
		if(i>20){
		 // When all twenty are in use, the first record returned for this phone gives up its
		 // extension: that record is saved with an empty one, then the same value is saved on this
		 // message.
		 List<Message> msgList = md.queryNextend(msg.getMobliephone());
		 if(msgList!=null && !msgList.isEmpty()){
		 entend=msgList.get(0).getEntend();
		 msgList.get(0).setEntend("");
		 md.updateEntend(msgList.get(0));  //清空查询出来的一条记录          
		 msg.setEntend(entend);	//更新本条数据的扩展号
		 md.updateEntend(msg);		
		 msg.setRecipient("1");
		 md.updateRecipient(msg); //更新本条数据所对应的微内信
		 return entend;	
		 }
		}
		return "0";   //代表无法被轮询
	}
			/**
			 * 铭翔通平台的轮询
			 * 
			 */
		public String mxtEntend(Message msg){
			String entend = "";		
			int i = 0;
			// Same search as wndEntend, but over unpadded "1" to "9", and it marks recipient "2".
			for(i=1;i<=9;i++){
				 entend=i+"";
				 msg.setEntend(entend);	 
				 List<Message> msgList = md.acquireMessage_id(msg.getMobliephone(), entend);
				 if(msgList!=null&&msgList.size()>0){
					 continue;
				 }else{
					 md.updateEntend(msg);  //更新该条数据的扩展号
					 msg.setRecipient("2");
					 md.updateRecipient(msg); //更新本条数据所对应的铭翔通
					 return entend;
				 }
			}
			//所有扩展号都已占用
			if(i>9){
			 List<Message> msgList = md.queryNextend(msg.getMobliephone());
			 if(msgList!=null && !msgList.isEmpty()){
			 entend=msgList.get(0).getEntend();
			 msgList.get(0).setEntend("");
			 md.updateEntend(msgList.get(0));  //清空查询出来的一条记录
			 msg.setEntend(entend);	//更新本条数据的扩展号
			 md.updateEntend(msg);
			 msg.setRecipient("2");
			 md.updateRecipient(msg); //更新本条数据所对应的铭翔通
			 return entend;
			 }
			}
			return "0";   //代表无法进行轮询
		}

	public void sendMsg(List<Message> msgList, List<SendWeight> weightList) throws IOException {
		int sendCount = 0;
		int sendWeight = 0;//发送权重
		Map<Integer,String> weightMap = new HashMap<>();
		//weightMap=[0->xxxxx,1->xxxxxx,2->xxxxxx,3->xxxxxx,4->xxxxxx]
		for (SendWeight weight : weightList) {
			// Each channel fills as many consecutive slots as its weight. Weights 2 and 3 give
			// slots 0-1 and 2-4, and sendWeight ends at 5.
			for (int i = 0; i < weight.getWeight(); i++) {
				weightMap.put(sendWeight, weight.getSendUtilName());
				sendWeight++;
			}
		}
		String entend = "";
		// entend and result start again for each message, so a message whose sendstatus is not
		// "0" is not marked sent, and one on another channel takes no earlier extension.
		int result = 0;
	    if(msgList!=null && msgList.size()>0){
	    	try{
				for (Message msg : msgList){
					entend = "";
					result = 0;
					// Round robin over the slots: with 5 slots, the seventh message (sendCount 6)
					// uses slot 1. If the weights sum to zero, % throws ArithmeticException, which
					// is caught below.
					int sendFlag = sendCount%sendWeight;
					SendMessageUtil util = SendUtilFactory.getInstance(weightMap.get(sendFlag));
					if("WND".equalsIgnoreCase(weightMap.get(sendFlag))){	
						entend = wndEntend(msg);	 //返回扩展号
				    }else if("MXT".equalsIgnoreCase(weightMap.get(sendFlag))){
					    entend =  mxtEntend(msg);
					}					
					// Other channels leave entend as "", which is not "0", so their message's
					// extension is set to empty.
					if(!"0".equals(entend)){
						msg.setEntend(entend);									
					}		
		            //发送消息
					if("0".equals(msg.getSendstatus())){
					  result = util.sendMessage(msg);	 //传入扩展号(轮训策略完成后传入扩展后，进行发送)
					}
					if(result>0){
						msg.setSendstatus("1");
						md.updatestatus(msg);
					}
					// Counted even when nothing was sent, so the rotation moves on for every
					// message.
					sendCount++;
				}
			}catch (Exception e) {
				//策略失效情况处理
				e.printStackTrace();
				result = -1;
			}	
	    }
	}
	
	/**
	 * 查询发送权重（发送优先级）
	 */
	public List<SendWeight> queryWeight() {
		return md.queryWeight();
	}
	
}
