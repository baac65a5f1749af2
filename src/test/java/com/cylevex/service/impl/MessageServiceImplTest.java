/*
 * Checks how MessageServiceImpl saves tasks and spreads them over weighted channels. Results are
 * read back as text rows of extension, recipient and sendstatus. recipient holds the id of the
 * sendweight row used, and weights(wnd, mxt) sets rows 1 and 2. Each test starts from an empty
 * message table and ends by setting every weight back to 1.
 */
package com.cylevex.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylevex.TestDb;
import com.cylevex.dao.impl.MsgOperateImpl;
import com.cylevex.entity.Message;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MessageServiceImplTest {

	private static final String PHONE = "13800000001";

	private MessageServiceImpl service = new MessageServiceImpl();
	private MsgOperateImpl md = new MsgOperateImpl();

	@Before
	public void clearTables() throws Exception {
		TestDb.clear("message");
	}

	@After
	public void restoreWeights() throws Exception {
		TestDb.exec("update sendweight set weight=1");
	}

	private Message task(String text) {
		Message msg = new Message();
		msg.setUser_key("u1");
		msg.setMobliephone(PHONE);
		msg.setMessage(text);
		assertTrue(service.saveMsg(msg));
		return msg;
	}

	private void weights(String wnd, String mxt) {
		assertTrue(md.saveWeight(wnd, 1));
		assertTrue(md.saveWeight(mxt, 2));
	}

	private List<String> rows() throws Exception {
		// concat_ws drops a null entend, and ifnull shows "-" for a task with no recipient, so a
		// sent row reads like "01,1,1".
		return TestDb.column("select concat_ws(',',entend,ifnull(recipient,'-'),sendstatus) from message order by id");
	}

	@Test
	public void savedTaskIsFoundAsPending() {
		Message saved = task("hello");

		List<Message> pending = service.findAll();
		assertEquals(1, pending.size());
		Message found = pending.get(0);
		assertEquals(saved.getRemark(), found.getRemark());
		// saveMsg gives remark a 36-character value and sets it on the passed object as well.
		assertEquals(36, found.getRemark().length());
		// A new task starts with entend "0" and sendstatus "0".
		assertEquals("0", found.getEntend());
		assertEquals("0", found.getSendstatus());
		assertNotNull(found.getSendtime());
	}

	@Test
	public void pendingTasksGoOverWeightedChannels() throws Exception {
		weights("2", "1");
		task("a");
		task("b");
		task("c");

		service.sendMsg(service.findAll(), service.queryWeight());

		// With weights 2 and 1, tasks a and b go to row 1 with extensions 01 and 02, and c goes to
		// row 2 with extension 1. All three end with sendstatus 1, so none is pending afterwards.
		assertEquals(Arrays.asList("01,1,1", "02,1,1", "1,2,1"), rows());
		assertTrue(service.findAll().isEmpty());
	}

	@Test
	public void aTaskThatIsNotPendingIsNotMarkedSent() throws Exception {
		task("a");
		task("b");
		List<Message> tasks = service.findAll();
		// Only the in-memory status changes; sendMsg then leaves that row at "0" in the database.
		tasks.get(1).setSendstatus("2");

		service.sendMsg(tasks, service.queryWeight());

		assertEquals(Arrays.asList("1", "0"), TestDb.column("select sendstatus from message order by id"));
	}

	@Test
	public void oldestExtensionIsReusedWhenAllAreTaken() throws Exception {
		weights("1", "0");
		for (int i = 1; i <= 20; i++) {
			// "07" is the oldest task of the phone
			int age = i == 7 ? 100 : i;
			// Twenty sent tasks hold extensions 01 to 20, task i being i minutes old, except 07,
			// which is 100 minutes old.
			TestDb.exec("insert into message(mobliephone,sendtime,message,sendstatus,entend) values(?,NOW() - INTERVAL ? MINUTE,'x','1',?)",
					PHONE, age, String.format("%02d", i));
		}
		task("new");

		service.sendMsg(service.findAll(), service.queryWeight());

		List<String> rows = rows();
		// With all twenty extensions taken, the new task takes over 07 from its oldest holder,
		// whose entend is emptied; index 20 is the new task.
		assertEquals(",-,1", rows.get(6));
		assertEquals("07,1,1", rows.get(20));
	}

	@Test
	public void weightsOfZeroSendNothing() throws Exception {
		weights("0", "0");
		task("a");

		service.sendMsg(service.findAll(), service.queryWeight());

		// With both weights at 0 no channel is used, so the task keeps entend 0 and sendstatus 0.
		assertEquals(Arrays.asList("0,0"), TestDb.column("select concat_ws(',',entend,sendstatus) from message"));
	}
}
