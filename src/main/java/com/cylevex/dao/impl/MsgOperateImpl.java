/*
 * JDBC implementation of MsgOperate that stores outgoing messages and incoming replies, tracks
 * their send, reply and push flags, looks messages up by phone with extension or remark, and reads
 * and updates per-channel send weights. Each query or update method obtains a connection through
 * getConnection, keeps it and its statement and result set in the shared fields, and passes all
 * four fields to closeConnection in its finally block. SQLExceptions are printed and swallowed, so
 * callers see false, 0, null or an empty list instead of an exception. queryNextend lists a
 * phone's extensions still in use, and updateMsgextend blanks the previous day's extensions so
 * they drop out of that list.
 */
package com.cylevex.dao.impl;

import com.cylevex.dao.MsgOperate;
import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.cylevex.entity.SendWeight;
import com.cylevex.util.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库数据操作实现类
 */
public class MsgOperateImpl implements MsgOperate {
	/**
	 * Shared by all methods of one instance: each call overwrites conn and ps or st, and
	 * closeConnection receives whatever these four fields hold at that moment, including objects
	 * left over from an earlier call.
	 */
	Connection conn = null;
	PreparedStatement ps = null;
	Statement st = null;
	ResultSet rs = null;

	@Override
	public boolean saveMsg(Message msg) {
		boolean b = false;
		conn = getConnection();
		// Columns not listed here, such as sendstatus, failnum, isreply and push, get whatever the
		// table supplies for omitted columns.
		String sql = "insert into message(user_key,mobliephone,sendtime,message,remark,entend,uvalue,extf1,redirect_uri,sendname,sendtype,recipient,ordertype) values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// 当时间为空时自动设置时间
		if (msg.getSendtime() == null) {
			// The default is written back into msg, so the caller's object afterwards holds the
			// stored time, and its yyyy-MM prefix is what the month filter in selectSendMsg
			// matches.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			msg.setSendtime(date);
		}

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getUser_key());
			ps.setString(2, msg.getMobliephone());
			ps.setString(3, msg.getSendtime());
			ps.setString(4, msg.getMessage());
			ps.setString(5, msg.getRemark());
			ps.setString(6, msg.getEntend());
			ps.setString(7, msg.getUvalue());
			ps.setString(8, msg.getExtf1());
			ps.setString(9, msg.getRedirect_uri());
			ps.setString(10, msg.getSendname());
			ps.setString(11, msg.getSendtype());
			ps.setString(12, msg.getRecipient());
			ps.setString(13, msg.getOrdertype());

			// b becomes true only when at least one row was inserted; a SQLException leaves it
			// false.
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

	@Override
	public boolean saveReplyMsg(Reply rpl) {
		boolean b = false;
		conn = getConnection();
		String sql = "insert into reply(message_id,replymessage,extend,mobliephone,replytime,push,remark) values(?,?,?,?,?,?,?)";

		// The yyyy-MM-dd HH:mm:ss text begins with the date prefixes that RplUnPush and
		// selectReplyMsg match with LIKE.
		if (rpl.getReplytime() == null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = sdf.format(new Date());
			rpl.setReplytime(date);
		}
		try {
			ps = conn.prepareStatement(sql);
			ps.setInt(1, rpl.getMessage_id());
			ps.setString(2, rpl.getReplymessage());
			ps.setString(3, rpl.getExtend());
			ps.setString(4, rpl.getMobliephone());
			ps.setString(5, rpl.getReplytime());
			ps.setString(6, rpl.getPush());
			ps.setString(7, rpl.getRemark());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
			// conn and ps are closed here and again in finally; under JDBC, closing an already
			// closed connection or statement has no effect.
			conn.close();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

	@Override
	public boolean updatestatus(Message msg) {
		boolean b = false;
		conn = getConnection();
		// Matches by id only; false comes back both when no row has msg.getId() and when the
		// update fails.
		String sql = "update message set sendstatus=? where id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getSendstatus());
			ps.setInt(2, msg.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

	@Override
	public boolean updateIsreply(Message msg) {
		boolean b = false;
		conn = getConnection();
		String sql = "update message set isreply=? where id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getIsreply());
			ps.setInt(2, msg.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

	@Override
	public boolean updatePush(Reply rpl) {
		boolean b = false;
		conn = getConnection();
		// RplUnPush lists only replies whose push is '0', so writing any other value here removes
		// the reply from that list.
		String sql = "update reply set push=? where id=?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, rpl.getPush());
			ps.setInt(2, rpl.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

	@Override
	public List<Message> selectSendMsg(String startdate, String enddate) {

		conn = getConnection();
		String sql = "select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push,extf1,redirect_uri,sendname,sendtype,recipient,ordertype from message";
		String sql_old = "select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push,extf1,redirect_uri,sendname,sendtype,recipient,ordertype from message_old";
		String sql_query = null;
		// The & operators evaluate every operand, but equals on the literal accepts null, so a
		// null date just makes byRange false; both bounds must be non-null and non-empty to query
		// by range, otherwise the current month is used.
		boolean byRange = startdate != null & !"".equals(startdate) & enddate != null & !"".equals(enddate);
		if (byRange) {
			sql_query = " where sendtime BETWEEN ? and ?";
			// The same where clause follows both selects, so the range applies to message and
			// message_old alike.
			sql = new StringBuilder(sql).append(sql_query).append(" UNION all ").append(sql_old).append(sql_query)
					.toString();
		} else {
			// Without a range the filter is a LIKE on the current yyyy-MM followed by %, written
			// into the SQL text, so no parameters are bound and rows match by the text prefix of
			// sendtime.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			String date = sdf.format(new Date());
			sql_query = new StringBuilder(" where sendtime like ").append("'").append(date).append("%'").toString();

			sql = new StringBuilder(sql).append(sql_query).append(" UNION all ").append(sql_old).append(sql_query)
					.toString();
		}

		List<Message> list = new ArrayList<Message>();

		try {
			ps = conn.prepareStatement(sql);
			if (byRange) {
				// 两个查询各绑定一次起止时间
				ps.setString(1, startdate);
				ps.setString(2, enddate);
				ps.setString(3, startdate);
				ps.setString(4, enddate);
			}
			rs = ps.executeQuery();

			// Columns are read by position 1 to 18 in select order, so changing the select list
			// means shifting these indexes; getInt returns 0 when failnum is SQL NULL.
			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setUser_key(rs.getString(2));
				msg.setMobliephone(rs.getString(3));
				msg.setSendtime(rs.getString(4));
				msg.setMessage(rs.getString(5));
				msg.setSendstatus(rs.getString(6));
				msg.setRemark(rs.getString(7));
				msg.setEntend(rs.getString(8));
				msg.setFailnum(rs.getInt(9));
				msg.setIsreply(rs.getString(10));
				msg.setUvalue(rs.getString(11));
				msg.setPush(rs.getString(12));
				msg.setExtf1(rs.getString(13));
				msg.setRedirect_uri(rs.getString(14));
				msg.setSendname(rs.getString(15));
				msg.setSendtype(rs.getString(16));
				msg.setRecipient(rs.getString(17));
				msg.setOrdertype(rs.getString(18));
				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return list;
	}

	@Override
	public List<Message> selectUnSendMsg() {
		conn = getConnection();
		// Only the message table is scanned, not message_old; a row with sendstatus '0' stops
		// being returned once its sendtime is more than 24 hours before the database's NOW().
		String sql = " select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push,extf1,redirect_uri,sendname,sendtype,recipient,ordertype from message where sendstatus='0'  and sendtime >=  NOW() - INTERVAL 24 HOUR ";
		List<Message> list = new ArrayList<Message>();

		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setUser_key(rs.getString(2));
				msg.setMobliephone(rs.getString(3));
				msg.setSendtime(rs.getString(4));
				msg.setMessage(rs.getString(5));
				msg.setSendstatus(rs.getString(6));
				msg.setRemark(rs.getString(7));
				msg.setEntend(rs.getString(8));
				msg.setFailnum(rs.getInt(9));
				msg.setIsreply(rs.getString(10));
				msg.setUvalue(rs.getString(11));
				msg.setPush(rs.getString(12));
				msg.setExtf1(rs.getString(13));
				msg.setRedirect_uri(rs.getString(14));
				msg.setSendname(rs.getString(15));
				msg.setSendtype(rs.getString(16));
				msg.setRecipient(rs.getString(17));
				msg.setOrdertype(rs.getString(18));

				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return list;
	}

	@Override
	public String queryRepyAdress(int message_id) {
		conn = getConnection();
		// redirect_uri, where saveMsg stores it, is read as the reply address. With no row for
		// message_id, the address is null.
		String sql = new StringBuilder("select id,redirect_uri from message where id= ").append(message_id).toString();

		List<Message> list = new ArrayList<Message>();
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setRedirect_uri(rs.getString(2));
				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		// A failed query also ends with an empty list, so null means either no matching row or an
		// error.
		return list.isEmpty() ? null : list.get(0).getRedirect_uri();
	}

	@Override
	public List<Reply> RplUnPush() {
		conn = getConnection();
		// With the trailing %, the LIKE matches replies whose replytime text starts with today's
		// yyyy-MM-dd, so an unpushed reply stored the day before is not returned.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(new Date());
		String sql = new StringBuilder(
				"select id,message_id,replymessage,extend,mobliephone,replytime,push from reply where push='0' and replytime like ")
						.append("'").append(date).append("%'").toString();
		List<Reply> list = new ArrayList<Reply>();
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				Reply rpl = new Reply();
				rpl.setId(rs.getInt(1));
				rpl.setMessage_id(rs.getInt(2));
				rpl.setReplymessage(rs.getString(3));
				rpl.setExtend(rs.getString(4));
				rpl.setMobliephone(rs.getString(5));
				rpl.setReplytime(rs.getString(6));
				rpl.setPush(rs.getString(7));
				list.add(rpl);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}
		return list;
	}

	@Override
	public List<Reply> selectReplyMsg(String startdate, String enddate) {

		conn = getConnection();

		String sql = " select id,message_id,replymessage,extend,mobliephone,replytime,push,remark  from reply ";

		// Same rule as selectSendMsg: two non-empty bounds give two bound parameters, otherwise
		// the current month prefix is written into the SQL; only the reply table is read.
		boolean byRange = startdate != null & !"".equals(startdate) & enddate != null & !"".equals(enddate);
		if (byRange) {
			sql = new StringBuilder(sql).append(" where replytime BETWEEN ? and ?").toString();
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
			String date = sdf.format(new Date());
			sql = new StringBuilder(sql).append(" where replytime like ").append("'").append(date).append("%' ")
					.toString();
		}

		List<Reply> list = new ArrayList<Reply>();
		try {
			ps = conn.prepareStatement(sql);
			if (byRange) {
				ps.setString(1, startdate);
				ps.setString(2, enddate);
			}
			rs = ps.executeQuery();

			while (rs.next()) {
				Reply rpl = new Reply();
				rpl.setId(rs.getInt(1));
				rpl.setMessage_id(rs.getInt(2));
				rpl.setReplymessage(rs.getString(3));
				rpl.setExtend(rs.getString(4));
				rpl.setMobliephone(rs.getString(5));
				rpl.setReplytime(rs.getString(6));
				rpl.setPush(rs.getString(7));
				rpl.setRemark(rs.getString(8));
				list.add(rpl);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}
		return list;
	}

	/*
	 * 
	 * 确保扩展号每天唯一
	 */
	@Override
	public int updateMsgextend() {
		conn = getConnection();
		int i = 0;
		// DATEDIFF compares calendar dates, so a message sent at 23:59 on the previous day gives
		// -1 and is cleared, while one sent earlier today gives 0 and one sent two days ago gives
		// -2, and both stay as they are.
		String sql = " update message set  entend='' WHERE DATEDIFF(sendtime,NOW()) =-1 ";

		try {
			ps = conn.prepareStatement(sql);
			i = ps.executeUpdate();
		} catch (SQLException e1) {
			e1.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		// i is the number of rows changed, and stays 0 when the update throws.
		return i;
	}

	/**
	 * @param sql
	 *            执行的sql语句
	 * @return int 查询结果第一行第一列的值
	 */
	private int getCount(String sql) {
		// Reads through whatever connection the conn field currently holds, so conn must already
		// be set by getConnection; returns 0 when the query has no rows or throws.
		int i = 0;
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery(sql);

			if (rs.next())
				i = rs.getInt(1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return i;
	}

	@Override
	public List<Message> queryNextend(String phonenum) {
		conn = getConnection();

		// Only rows with a non-empty extension for this phone are listed, oldest sendtime first;
		// an empty list means the phone has no extension in use.
		String sql = " select id,entend,mobliephone,sendtime from message where  entend is not null  and entend != \"\"  and mobliephone=? order by sendtime";

		List<Message> list = new ArrayList<Message>();
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, phonenum);
			rs = ps.executeQuery();

			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setEntend(rs.getString(2));
				msg.setMobliephone(rs.getString(3));
				msg.setSendtime(rs.getString(4));
				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}
		return list;
	}

	@Override
	public List<Message> acquireMessage_id(String phonenum, String extend) {

		conn = getConnection();

		// Several messages can share a phone and extension, so the list may hold more than one row
		// or none; only id and the five selected fields are loaded, and the other Message fields
		// stay unset.
		String sql = " select id,uvalue,extf1,redirect_uri,sendname,ordertype from message where  entend= ? and mobliephone=?";

		List<Message> list = new ArrayList<Message>();
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, extend);
			ps.setString(2, phonenum);
			rs = ps.executeQuery();

			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setUvalue(rs.getString(2));
				msg.setExtf1(rs.getString(3));
				msg.setRedirect_uri(rs.getString(4));
				msg.setSendname(rs.getString(5));
				msg.setOrdertype(rs.getString(6));
				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return list;
	}

	@Override
	public List<Message> acquireMessage_id1(String phonenum, String remark) {

		conn = getConnection();

		// Same lookup as acquireMessage_id, matching on remark instead of entend.
		String sql = " select id,uvalue,extf1,redirect_uri,sendname,ordertype from message where remark= ? and mobliephone=?";

		List<Message> list = new ArrayList<Message>();
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, remark);
			ps.setString(2, phonenum);
			rs = ps.executeQuery();

			while (rs.next()) {
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setUvalue(rs.getString(2));
				msg.setExtf1(rs.getString(3));
				msg.setRedirect_uri(rs.getString(4));
				msg.setSendname(rs.getString(5));
				msg.setOrdertype(rs.getString(6));
				list.add(msg);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}

		return list;
	}
	
	@Override
	public List<SendWeight> queryWeight() {
		conn = getConnection();
		// The id column is not selected, so these SendWeight entries carry no id for saveWeight,
		// and with no ORDER BY the row order is not fixed.
		String sql = " select serverutil,weight from sendweight ";
		List<SendWeight> list = new ArrayList<SendWeight>();
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);

			while (rs.next()) {
				SendWeight sw = new SendWeight();
				sw.setSendUtilName(rs.getString(1));
				sw.setWeight(rs.getInt(2));
				list.add(sw);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn, st, rs, ps);
		}
		return list;
	}
	
	@Override
	public boolean saveWeight(String weight,int id) {
		boolean b = false;
		conn = getConnection();
		String sql = "update sendweight set weight=? where id=?";
		try {
			ps = conn.prepareStatement(sql);
			// A non-numeric weight throws NumberFormatException, which is not caught here and
			// leaves the method after finally has run closeConnection.
			ps.setInt(1, Integer.parseInt(weight));
			ps.setInt(2, id);
			int i =ps.executeUpdate();
			if (i>0) {
				b =true;
			}
			conn.close();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn, st, rs, ps);
		}
	
		return b;
	}

	/**
	 * 关闭数据库连接
	 */
	public void closeConnection(Connection conn, Statement st, ResultSet rs, PreparedStatement ps) {

		// Each non-null argument is closed in turn; one try block covers all four, so an exception
		// is printed and the closes after it are skipped.
		try {
			if (conn != null) {
				conn.close();
			}
			if (st != null) {
				st.close();
			}
			if (rs != null) {
				rs.close();
			}
			if (ps != null) {
				ps.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从单例连接池获取连接
	 */
	public Connection getConnection() {
		// The connection is also stored in the conn field, which getCount reads directly.
		conn = DBConnection.getDBConnectionInstince().getConnection();
		return conn;
	}

	@Override
	public boolean updateEntend(Message msg) {
		boolean b = false;
		conn = getConnection();
		// Setting entend to an empty string removes this one row from queryNextend's result, as
		// updateMsgextend does for a whole day.
		String sql = " update message set entend=? where id=? ";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getEntend());
			ps.setInt(2, msg.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}
	
	/**
	 * Like updateEntend, but for recipient.
	 */
	@Override
	public boolean updateRecipient(Message msg) {
		boolean b = false;
		conn = getConnection();
		// Replaces the recipient that saveMsg inserted for this id; false when no row has the id
		// or the update throws.
		String sql = " update message set recipient=? where id=? ";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getRecipient());
			ps.setInt(2, msg.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}
	
	/**
	 * Not declared in MsgOperate, so it can be called only through a MsgOperateImpl reference; it
	 * overwrites the sendtype stored by saveMsg.
	 */
	public boolean updateSendType(Message msg) {
		boolean b = false;
		conn = getConnection();
		String sql = " update message set sendtype=? where id=? ";

		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, msg.getSendtype());
			ps.setInt(2, msg.getId());
			int i = ps.executeUpdate();
			if (i > 0) {
				b = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn, st, rs, ps);
		}

		return b;
	}

}
