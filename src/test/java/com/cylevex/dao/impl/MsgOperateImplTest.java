/*
 * Checks MsgOperateImpl against the real tables: channel weights, clearing old extensions, the
 * reply cycle from task lookup to push flag, and sent and reply history read by date range or by
 * current month. Before each test the message, message_old and reply tables are emptied. After
 * each test every sendweight row is set back to weight 1, because saveWeight changes shared rows
 * that other test classes also read.
 */
package com.cylevex.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.cylevex.TestDb;
import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.cylevex.entity.SendWeight;
import com.cylevex.service.impl.MessageServiceImpl;
import com.garnevan.dao.impl.queryMessageDaoImpl;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MsgOperateImplTest {

	private static final String PHONE = "13800000002";

	private MsgOperateImpl md = new MsgOperateImpl();

	@Before
	public void clearTables() throws Exception {
		TestDb.clear("message", "message_old", "reply");
	}

	@After
	public void restoreWeights() throws Exception {
		TestDb.exec("update sendweight set weight=1");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@Test
	public void channelWeightIsChangedAndReadBack() {
		// saveWeight takes the weight as text first and the row id second, so this sets row 2 to
		// weight 3.
		assertTrue(md.saveWeight("3", 2));

		List<SendWeight> weights = new MessageServiceImpl().queryWeight();
		// Both readers list the two channels in id order, so index 1 is row 2, MXT.
		assertEquals(2, weights.size());
		assertEquals("MXT", weights.get(1).getSendUtilName());
		assertEquals(3, weights.get(1).getWeight());
		com.garnevan.entity.SendWeight read = new queryMessageDaoImpl().findWeight().get(1);
		assertEquals(2, read.getId());
		assertEquals("MXT", read.getServerutil());
		assertEquals(3, read.getWeight());
	}

	@Test
	public void extensionsOfYesterdayAreCleared() throws Exception {
		TestDb.exec("insert into message(mobliephone,sendtime,entend) values(?,NOW() - INTERVAL 1 DAY,'03')", PHONE);
		TestDb.exec("insert into message(mobliephone,sendtime,entend) values(?,NOW(),'04')", PHONE);

		// Only the row sent on an earlier day loses its extension, which becomes empty; today's
		// row keeps "04", and the call reports one changed row.
		assertEquals(1, md.updateMsgextend());

		assertEquals(Arrays.asList("", "04"), TestDb.column("select entend from message order by id"));
	}

	@Test
	public void replyIsMatchedStoredAndPushed() throws Exception {
		Message msg = new Message();
		msg.setMobliephone(PHONE);
		msg.setMessage("order shipped");
		msg.setUvalue("ORD1");
		msg.setRedirect_uri("http://localhost/callback");
		msg.setSendname("shop");
		new MessageServiceImpl().saveMsg(msg);
		// saveMsg writes remark onto the passed object, and acquireMessage_id1 finds the stored
		// task by phone and that remark.
		Message task = md.acquireMessage_id1(PHONE, msg.getRemark()).get(0);
		assertEquals("ORD1", task.getUvalue());
		// The extension is set by hand so the lookup by phone and extension below has a known
		// value.
		task.setEntend("05");
		assertTrue(md.updateEntend(task));

		Message found = md.acquireMessage_id(PHONE, "05").get(0);
		assertEquals(task.getId(), found.getId());
		assertEquals("ORD1", found.getUvalue());
		assertEquals("http://localhost/callback", found.getRedirect_uri());
		assertEquals("shop", found.getSendname());

		Reply rpl = new Reply();
		rpl.setMessage_id(found.getId());
		rpl.setReplymessage("yes");
		rpl.setExtend("05");
		rpl.setMobliephone(PHONE);
		rpl.setPush("0");
		assertTrue(md.saveReplyMsg(rpl));
		// saveReplyMsg stamps replytime on the Reply object it is given.
		assertNotNull(rpl.getReplytime());
		found.setIsreply("1");
		assertTrue(md.updateIsreply(found));

		// Replies with push "0" are listed as unpushed; after updatePush stores "1", the next call
		// returns none.
		List<Reply> unpushed = md.RplUnPush();
		assertEquals(1, unpushed.size());
		Reply stored = unpushed.get(0);
		assertEquals("yes", stored.getReplymessage());
		// The callback address is reached through the reply's message_id and comes from the task's
		// redirect_uri.
		assertEquals("http://localhost/callback", md.queryRepyAdress(stored.getMessage_id()));
		stored.setPush("1");
		assertTrue(md.updatePush(stored));
		assertTrue(md.RplUnPush().isEmpty());
		assertEquals(Arrays.asList("1"), TestDb.column("select isreply from message"));
	}

	@Test
	public void sentHistoryCoversBothTablesByRangeOrMonth() throws Exception {
		TestDb.exec("insert into message(mobliephone,sendtime,redirect_uri) values(?,'2020-01-03 10:00:00','http://a')", PHONE);
		TestDb.exec("insert into message_old(mobliephone,sendtime,redirect_uri,sendname) values(?,'2020-01-04 10:00:00','http://b','shop')", PHONE);
		TestDb.exec("insert into message(mobliephone,sendtime) values(?,'2020-01-05 10:00:00')", PHONE);
		TestDb.exec("insert into message_old(mobliephone,sendtime,redirect_uri) values(?,?,'http://c')", PHONE, now());

		// The range spans both tables. The row later on the end day is left out, so the end date
		// counts only up to its start. The two hits come back as the message row, then the
		// message_old row.
		List<Message> range = md.selectSendMsg("2020-01-03", "2020-01-05");
		assertEquals(2, range.size());
		assertEquals("http://a", range.get(0).getRedirect_uri());
		assertEquals("http://b", range.get(1).getRedirect_uri());
		assertEquals("shop", range.get(1).getSendname());

		// An empty start and a null end fall back to the current month, where only the message_old
		// row seeded with now() lies.
		List<Message> month = md.selectSendMsg("", null);
		assertEquals(1, month.size());
		assertEquals("http://c", month.get(0).getRedirect_uri());
	}

	@Test
	public void replyHistoryByRangeOrMonth() throws Exception {
		TestDb.exec("insert into message(id,mobliephone,uvalue) values(7,?,'ORD7')", PHONE);
		TestDb.exec("insert into reply(message_id,replymessage,mobliephone,replytime) values(7,'old',?,'2020-01-03 10:00:00')", PHONE);
		TestDb.exec("insert into reply(message_id,replymessage,mobliephone,replytime) values(7,'new',?,?)", PHONE, now());
		queryMessageDaoImpl query = new queryMessageDaoImpl();

		// Only the older reply falls in the range; the one stamped now is outside it.
		List<Reply> range = md.selectReplyMsg("2020-01-03", "2020-01-04");
		assertEquals(1, range.size());
		assertEquals("old", range.get(0).getReplymessage());
		// A null start and an empty end also select the current month.
		assertEquals("new", md.selectReplyMsg(null, "").get(0).getReplymessage());

		// This version fills extend with the task's uvalue, joined through message_id 7.
		List<Reply> ranged = query.selectReplyMsg("2020-01-03", "2020-01-04");
		assertEquals(1, ranged.size());
		assertEquals("ORD7", ranged.get(0).getExtend());
		List<Reply> month = query.selectReplyMsg("", "");
		assertEquals(1, month.size());
		assertEquals("new", month.get(0).getReplymessage());
	}
}
