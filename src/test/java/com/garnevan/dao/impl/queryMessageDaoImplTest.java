/*
 * Checks the query side over seeded rows. It covers sent-box counts and pages across message and
 * message_old, reply-box counts and pages, and the T-prefixed lookups by order number, phone list
 * or message id. It also checks Page arithmetic and that the DAO closes the connections it opens.
 * task and reply insert rows straight through TestDb with fixed ids, so page order can be
 * asserted. Every test starts from empty message, message_old and reply tables.
 */
package com.garnevan.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylevex.TestDb;
import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.garnevan.entity.Page;
import com.garnevan.service.impl.queryMessageServiceImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class queryMessageDaoImplTest {

	private static final String PHONE = "13800000001";
	private static final String PHONE2 = "13800000002";

	private queryMessageServiceImpl service = new queryMessageServiceImpl();
	private queryMessageDaoImpl dao = new queryMessageDaoImpl();

	@Before
	public void clearTables() throws Exception {
		TestDb.clear("message", "message_old", "reply");
	}

	private static void task(String table, int id, String user, String phone, String sendtime, String orderNo) throws Exception {
		TestDb.exec("insert into " + table + "(id,user_key,mobliephone,sendtime,message,uvalue,sendname) values(?,?,?,?,'hi',?,'shop')",
				id, user, phone, sendtime, orderNo);
	}

	private static void reply(int messageId, String phone, String replytime) throws Exception {
		TestDb.exec("insert into reply(message_id,replymessage,mobliephone,replytime) values(?,'ok',?,?)", messageId, phone, replytime);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static int connections() throws Exception {
		// the server counts a connection off a moment after the client has closed it
		Thread.sleep(300);
		// THREADS_CONNECTED is the server's count of open client connections; the pause lets
		// closed ones drop out of it first.
		return Integer.parseInt(TestDb.column("select variable_value from information_schema.global_status where variable_name='THREADS_CONNECTED'").get(0));
	}

	@Test
	public void sentBoxPageOverBothTablesNewestFirst() throws Exception {
		task("message", 1, "u1", PHONE, "2020-01-02 10:00:00", null);
		task("message", 2, "u1", PHONE, "2020-01-03 10:00:00", null);
		task("message_old", 3, "u1", PHONE, "2020-01-04 10:00:00", null);
		task("message", 4, "u2", PHONE, "2020-01-04 11:00:00", null);
		task("message", 5, "u1", PHONE2, "2020-01-04 12:00:00", null);
		task("message", 6, "u1", PHONE, now(), null);

		// Of the six rows only 1, 2 and 3 match: row 4 has another user, row 5 another phone, and
		// row 6 lies outside the range.
		int count = service.countMessage("u1", PHONE, "2020-01-01", "2020-01-05");
		assertEquals(3, count);
		List<Message> first = service.PageMessage(new Page<Message>(1, 2, count), "u1", PHONE, "2020-01-01", "2020-01-05").getPageItem();
		assertEquals(2, first.size());
		// Newest first across both tables: 3 from message_old, then 2, with 1 alone on page 2.
		assertEquals(3, first.get(0).getId().intValue());
		assertEquals(2, first.get(1).getId().intValue());
		List<Message> second = service.PageMessage(new Page<Message>(2, 2, count), "u1", PHONE, "2020-01-01", "2020-01-05").getPageItem();
		assertEquals(1, second.get(0).getId().intValue());

		// Empty phone and dates fall back to the current month, where only task 6 lies.
		assertEquals(1, service.countMessage("u1", "", "", ""));
		// An empty user key and null dates still find task 6 first, as the only row of this month.
		assertEquals(6, service.PageMessage(new Page<Message>(1, 5, 1), "", "", null, null).getPageItem().get(0).getId().intValue());
	}

	@Test
	public void replyBoxPageShowsOrderNumber() throws Exception {
		task("message", 1, "u1", PHONE, now(), "ORD1");
		reply(1, PHONE, "2020-01-03 10:00:00");
		reply(1, PHONE2, "2020-01-03 11:00:00");
		reply(1, PHONE, now());

		// Only the earlier reply from this phone is in range; the other phone's reply and the
		// reply stamped now are excluded.
		int count = service.countReply(PHONE, "2020-01-01", "2020-01-05");
		assertEquals(1, count);
		List<Reply> page = service.PageReply(new Page<Reply>(1, 5, count), PHONE, "2020-01-01", "2020-01-05").getPageItem();
		assertEquals(1, page.size());
		// The reply's extend shows the task's order number, not its extension.
		assertEquals("ORD1", page.get(0).getExtend());
		// A null phone with empty dates counts only this month's reply.
		assertEquals(1, service.countReply(null, "", ""));
		assertEquals(1, service.PageReply(new Page<Reply>(1, 5, 1), null, "", "").getPageItem().size());
	}

	@Test
	public void sentBoxByOrderNumberAsParameters() throws Exception {
		task("message", 1, "u1", PHONE, "2020-01-03 10:00:00", "ORD9");
		task("message_old", 2, "u1", PHONE, "2020-01-02 10:00:00", "ORD8");

		// Only the message row carries ORD9. The tail echoes the filters back, with empty dates as
		// empty values.
		String param = service.TPageMessage("0", "ORD9", "shop", PHONE, "", "");

		assertTrue(param, param.startsWith("list=[{"));
		assertTrue(param, param.contains("\"uvalue\":\"ORD9\""));
		assertTrue(param, param.contains("\"sendtime\":\"2020-01-03 10:00:00\""));
		assertTrue(param, param.endsWith("}]&pageNo=1&totalPage=1&totalCount=1&sendname=shop&mobilePhone=" + PHONE + "&startTime=&endTime="));
		// A comma-separated phone list with no order number matches rows in both tables, and these
		// old rows are counted even though the dates are empty.
		String phones = service.TPageMessage("0", null, null, PHONE + "," + PHONE2, "", "");
		assertTrue(phones, phones.contains("\"id\":1,") && phones.contains("\"id\":2,") && phones.contains("&totalCount=2&"));
	}

	@Test
	public void repliesByOrderNumberPhonesOrMessageId() throws Exception {
		task("message", 1, "u1", PHONE, now(), "ORD1");
		task("message", 2, "u1", PHONE2, now(), "ORD1");
		task("message", 3, "u1", PHONE, now(), "ORD2");
		reply(1, PHONE, "2020-01-03 10:00:00");
		reply(2, PHONE2, "2020-01-03 11:00:00");
		reply(3, PHONE, "2020-01-03 12:00:00");

		// ORD1 belongs to tasks 1 and 2, giving two replies; the later reply, on task 2, comes
		// first.
		assertEquals(2, dao.TcountReply("ORD1", null, null, null, null));
		List<Reply> byOrder = dao.TPageReply(new Page<Reply>(1, 5, 2), "ORD1", null, null, null, null).getPageItem();
		assertEquals(2, byOrder.size());
		assertEquals(2, byOrder.get(0).getMessage_id());
		assertEquals("ORD1", byOrder.get(0).getExtend());
		assertEquals("2020-01-03 11:00:00", byOrder.get(0).getReplytime());

		// Adding the phone and a date range leaves only the reply on task 1.
		assertEquals(1, dao.TcountReply("ORD1", PHONE, "2020-01-03", "2020-01-04", null));
		assertEquals(1, dao.TPageReply(new Page<Reply>(1, 5, 1), "ORD1", PHONE, "2020-01-03", "2020-01-04", null).getPageItem().size());
		// The phone list covers the replies of all three tasks.
		assertEquals(3, dao.TcountReply(null, PHONE + "," + PHONE2, null, null, null));
		// A message id overrides the order number: ORD1 with id 3 yields the single reply to task
		// 3, whose order is ORD2.
		assertEquals(1, dao.TcountReply("ORD1", null, null, null, "3"));
		assertEquals("ORD2", dao.TPageReply(new Page<Reply>(1, 5, 1), "ORD1", null, null, null, "3").getPageItem().get(0).getExtend());
		// An unknown order number gives a count of 0 and an empty page.
		assertEquals(0, dao.TcountReply("ORD-NONE", null, null, null, null));
		assertTrue(dao.TPageReply(new Page<Reply>(1, 5, 0), "ORD-NONE", null, null, null, null).getPageItem().isEmpty());

		// main is run with no arguments and only has to complete without throwing.
		queryMessageDaoImpl.main(new String[0]);
	}

	@Test
	public void queriesCloseEveryConnectionTheyOpen() throws Exception {
		task("message", 1, "u1", PHONE, now(), "ORD1");
		reply(1, PHONE, now());
		reply(1, PHONE, now());
		int before = connections();

		dao.findWeight();
		dao.countMessage("u1", PHONE, "", "");
		dao.TcountMessage("ORD1", null, PHONE, null, null);
		dao.countReply(PHONE, "", "");
		dao.TcountReply("ORD1", null, null, null, null);
		dao.TPageReply(new Page<Reply>(1, 5, 2), "ORD1", null, null, null, null);
		dao.PageReply(new Page<Reply>(1, 5, 2), PHONE, "", "");

		// After seven calls the server must hold no more connections than before them.
		assertTrue(connections() <= before);
	}

	@Test
	public void pageCountsPartialPagesAndKeepsPageNoInRange() {
		// 12 rows of 5 make 3 pages, the last holding 2 rows; 10 rows make exactly 2.
		assertEquals(3, new Page<Message>(1, 5, 12).getTotalPage());
		assertEquals(2, new Page<Message>(1, 5, 10).getTotalPage());
		// A page past the end is pulled back to the last page, and page 0 is raised to 1.
		assertEquals(3, new Page<Message>(9, 5, 12).getPageNo());
		assertEquals(1, new Page<Message>(0, 5, 12).getPageNo());
		assertEquals(2, new Page<Message>(2, 5, 12).getPageNo());
		// offset is (pageNo - 1) * 5 after that clamping: page 2 gives 5, page 9 becomes 3 and
		// gives 10, and page 0 becomes 1 and gives 0.
		assertEquals(5, new Page<Message>(2, 5, 12).getOffset());
		assertEquals(10, new Page<Message>(9, 5, 12).getOffset());
		assertEquals(0, new Page<Message>(0, 5, 12).getOffset());
	}
}
