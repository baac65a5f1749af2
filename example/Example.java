/*
 * Runs the whole flow once against the database. It saves four tasks under user key "demo", sends
 * the pending ones over the channels weighted in sendweight, and records a reply for a task that
 * was sent. It then prints a page of the sent box, a page of the reply box, and the order lookup.
 * The reply step reads sendstatus and entend from the same objects that findAll returned, so it
 * expects sendMsg to update them in place. If none matches, sent stays null and the lookup throws
 * NullPointerException.
 */
import com.cylevex.dao.impl.MsgOperateImpl;
import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.cylevex.service.impl.MessageServiceImpl;
import com.garnevan.entity.Page;
import com.garnevan.service.impl.queryMessageServiceImpl;

import java.util.List;

/**
 * A caller of the library: saves tasks, sends them, takes a reply and reads the sent and reply boxes.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		MessageServiceImpl service = new MessageServiceImpl();
		save(service, "13800000011", "ORD-1001", "您的订单已发货");
		save(service, "13800000011", "ORD-1001", "您的订单已签收");
		save(service, "13800000022", "ORD-1002", "您的订单已发货");
		// Saved without a phone number, so the sender answers 0 for it and the task stays pending.
		save(service, null, "ORD-1003", "没有手机号，不会发出");

		// 按sendweight中的权重发送待发任务
		List<Message> pending = service.findAll();
		service.sendMsg(pending, service.queryWeight());

		// 平台推回一条回复：手机号加扩展号
		Message sent = null;
		for (Message msg : pending) {
			if ("13800000011".equals(msg.getMobliephone()) && "1".equals(msg.getSendstatus())) {
				sent = msg;
				break;
			}
		}
		MsgOperateImpl md = new MsgOperateImpl();
		// The task is found again by phone and extension, the pair a reply carries, and the first
		// match supplies the id that ties the reply to its task.
		Message task = md.acquireMessage_id(sent.getMobliephone(), sent.getEntend()).get(0);
		Reply rpl = new Reply();
		rpl.setMessage_id(task.getId());
		rpl.setReplymessage("收到，谢谢");
		rpl.setExtend(sent.getEntend());
		rpl.setMobliephone(sent.getMobliephone());
		rpl.setPush("0");
		md.saveReplyMsg(rpl);
		// The task is flagged as replied only after the reply row has been stored.
		task.setIsreply("1");
		md.updateIsreply(task);

		queryMessageServiceImpl query = new queryMessageServiceImpl();
		// Empty phone and dates fall back to the current month, as the printed label says.
		int count = query.countMessage("demo", "", "", "");
		System.out.println("== sent box: " + count + " tasks this month, newest 5");
		// Page(1, 5, count) asks for page 1 of 5 rows; count lets Page keep pageNo within the last
		// page.
		for (Message msg : query.PageMessage(new Page<Message>(1, 5, count), "demo", "", "", "").getPageItem()) {
			System.out.println(msg.getId() + " " + msg.getMobliephone() + " " + msg.getSendtime() + " order=" + msg.getUvalue()
					+ " entend=" + msg.getEntend() + " sendstatus=" + msg.getSendstatus());
		}
		count = query.countReply("13800000011", "", "");
		System.out.println("== reply box: " + count + " replies this month, first 5");
		for (Reply reply : query.PageReply(new Page<Reply>(1, 5, count), "13800000011", "", "").getPageItem()) {
			System.out.println(reply.getId() + " " + reply.getMobliephone() + " " + reply.getReplytime() + " order="
					+ reply.getExtend() + " " + reply.getReplymessage());
		}
		System.out.println("== TPageMessage for ORD-1001");
		// TPageMessage returns one query string, made of a JSON list followed by page and filter
		// fields, not objects.
		System.out.println(query.TPageMessage("0", "ORD-1001", "", "", "", ""));
	}

	private static void save(MessageServiceImpl service, String phone, String orderNo, String text) {
		Message msg = new Message();
		msg.setUser_key("demo");
		msg.setMobliephone(phone);
		msg.setUvalue(orderNo);
		msg.setMessage(text);
		msg.setSendname("demo-shop");
		service.saveMsg(msg);
	}
}
