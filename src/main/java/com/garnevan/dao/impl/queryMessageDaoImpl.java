/*
 * Runs JDBC queries over the message, message_old, reply and sendweight tables and maps the rows
 * into entities, filled pages or counts. Each paged method has a count twin that builds the same
 * conditions, so a count matches its pages. Message queries UNION ALL the current and old tables
 * with the conditions repeated in both parts, so the collected values are bound twice. Values go
 * into a params list in the order their placeholders are appended, and setParams binds them.
 * Order-number filters are turned into message ids by getMessageId, and reply results get their
 * extend set through acquireOrderNo.
 */
package com.garnevan.dao.impl;

import com.cylevex.entity.Message;
import com.cylevex.entity.Reply;
import com.cylevex.util.DBConnection;
import com.garnevan.dao.queryMessageDao;
import com.garnevan.entity.Page;
import com.garnevan.entity.SendWeight;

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
 * One instance keeps a single connection, statement and result set in its fields, and every method
 * but getMessageId and acquireOrderNo overwrites them. Calls on the same instance therefore must
 * not overlap, and a later call replaces the handles an earlier one opened.
 */
public class queryMessageDaoImpl implements queryMessageDao {
	Connection conn = null;
	PreparedStatement ps = null;
	Statement st = null;
	ResultSet rs = null;

	/**
	 * Reads every sendweight row as id, serverutil, weight. If preparing or running the query
	 * throws, the exception is printed and null is returned instead of a list.
	 */
	public List<SendWeight> findWeight() {	
		List<SendWeight> swList = null;
		conn = getConnection();
		String sql = " select id,serverutil,weight  from sendweight" ;
		try {
			ps = conn.prepareStatement(sql);
			System.out.println(sql);
			rs = ps.executeQuery();		
			swList = new ArrayList<SendWeight>();
			while(rs.next()){
				SendWeight sw = new SendWeight();
				sw.setId(rs.getInt(1));
				sw.setServerutil(rs.getString(2));
				sw.setWeight(rs.getInt(3));
				swList.add(sw);
			}
			return swList;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return swList;
	}

	@Override
	public Page<Message> PageMessage(Page<Message> Page,String userName,String mobilePhone,String startTime,String endTime) {
		List<Message>messagelist = new ArrayList<Message>();
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		// The "where 1=1" lets each optional condition be appended as " and ..." without checking
		// whether it is the first one.
		String sql = "SELECT id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push FROM message where 1=1 ";
		String sql_old = "select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push from message_old where 1=1 ";
		String sql_query  = "";
		String sql_query1 = "";
		String sql_query2 = "";
		if(userName!=null&userName!=""){
			sql_query = " and  user_key like ? ";
			params.add("%"+userName+"%");
		}
		if(mobilePhone != null&mobilePhone !=""){
			sql_query1 = " and mobliephone like ? ";
			params.add("%"+mobilePhone+"%");
		}
		// Without a full start and end pair, the search is limited to the current month: the
		// "yyyy-MM" pattern turns today into a prefix that sendtime is matched against with like.
		if(startTime != null & !"".equals(startTime)& endTime != null & !"".equals(endTime)){
			sql_query2 = " and  sendtime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");   
			String date = sdf.format(new Date());
			sql_query2 = " and  sendtime like "+"'"+date+"%'";
		}
		// The same three conditions are appended to both SELECTs. That is why setParams binds the
		// list twice: with a name and a phone, the four placeholders get name, phone, name, phone.
		sql = sql + sql_query +sql_query1+ sql_query2+" UNION all " + sql_old+sql_query +sql_query1+ sql_query2 ;
		// ORDER BY and LIMIT apply to the combined union, so one page can mix rows from both
		// tables. The offset and size come from Page and are placed into the SQL text, not bound.
		sql = sql + " order by sendtime desc  LIMIT "+Page.getOffset()+","+ Page.getPageSize()+ "  ";
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 2);
			rs = ps.executeQuery();
			while(rs.next()){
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
				messagelist.add(msg);
			}
			// On a SQLException the page is returned with its items left as they were before the
			// call.
			Page.setPageItem(messagelist);
			return Page;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return Page;
	}

	@Override
	public Page<Message> TPageMessage(Page<Message> Page,String orderNo,String sendname,String mobilePhone,String startTime,String endTime) {
		List<Message>messagelist = new ArrayList<Message>();
		List<String> params = new ArrayList<String>();
		conn = getConnection();
	String sql =  "select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push,extf1,redirect_uri,sendname,sendtype,recipient,ordertype FROM message where 1=1 ";
	String sql_old = "select id,user_key,mobliephone,sendtime,message,sendstatus,remark,entend,failnum,isreply,uvalue,push,extf1,redirect_uri,sendname,sendtype,recipient,ordertype from message_old where 1=1 ";
	String sql_query  = "";
	String sql_query1 = "";
	String sql_query2 = "";
	String sql_query3 = "";
	// The phone argument may hold several comma-separated numbers, which become an IN list.
	// inPlaceholders adds their values to params here, ahead of the order number, matching where
	// the clause sits in the SQL.
	if(mobilePhone !=null && !"".equals(mobilePhone)){
		sql_query = " and mobliephone in("+inPlaceholders(mobilePhone, params)+")";
	}
	if(orderNo != null && !"".equals(orderNo)){
		sql_query1 = " and uvalue = ?";
		params.add(orderNo);
	}
	if(sendname != null & !"".equals(sendname)){
		sql_query2 = " and sendname like ? ";
		params.add("%"+sendname+"%");
	}
	// There is no current-month default here: with no full time range, sendtime is not filtered at
	// all.
	if(startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime))
	{
		sql_query3 = " and  sendtime BETWEEN ? and ?";
		params.add(startTime);
		params.add(endTime);
	}
	
	sql = sql + sql_query +sql_query1+sql_query2+ sql_query3+" UNION all " + sql_old+sql_query +sql_query1+sql_query2+ sql_query3 ;
	sql =sql+" order by sendtime desc  "+ "LIMIT "+Page.getOffset()+","+ Page.getPageSize() + "  ";
	System.out.println(sql);
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 2);
			rs = ps.executeQuery();
			SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"); 
			while(rs.next()){
				Message msg = new Message();
				msg.setId(rs.getInt(1));
				msg.setUser_key(rs.getString(2));
				msg.setMobliephone(rs.getString(3));
				// sendtime is read as a timestamp and formatted as "yyyy-MM-dd HH:mm:ss", whereas
				// PageMessage passes the column's string form through unchanged.
				msg.setSendtime(sDateFormat.format(rs.getTimestamp(4)));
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
				messagelist.add(msg);
			}
			Page.setPageItem(messagelist);
			return Page;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return Page;
	}

	@Override
	public int countMessage(String userName,String mobilePhone,String startTime,String endTime){
		String t1 = " ";
		String t2 = " ";
		int count = 0;
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		if(userName != null & userName != ""){
			t1 = "and user_key like ? ";
			params.add("%"+userName+"%");
		}
		if(mobilePhone != null & mobilePhone != ""){
			t1 = t1 + "and mobliephone like ? ";
			params.add("%"+mobilePhone+"%");
		}
		if(startTime != null & !"".equals(startTime)& endTime != null & !"".equals(endTime)){
			t2 = " "+ "and sendtime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");   
			String date = sdf.format(new Date());
			t2 = " "+ "and sendtime like "+"'"+date+"%'";
		}
		String sql = "SELECT COUNT(1) from ";
		// The union is wrapped in a derived table named total so that COUNT(1) counts rows from
		// both tables together. The conditions are repeated, hence two bindings.
		sql = sql+"( select message.id from message where 1=1 "+t1+ t2+ "  union all select message_old.id from message_old where 1=1 "+t1+ t2+")  as total";
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 2);
			System.out.println(sql);
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return count;
	}

	@Override
	public int TcountMessage(String orderNo,String sendname,String mobilePhone,String startTime,String endTime){
		String t1 = " ";
		String t2 = " ";
		String t3 = " ";
		String t4 = " ";
		int count = 0;
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		if(sendname != null && !"".equals(sendname)){
			t1 = "and sendname like ? ";
			params.add("%"+sendname+"%");
		}
		if(orderNo != null && !"".equals(orderNo)){
			t2 = " and uvalue = ?";
			params.add(orderNo);
		}
		if(mobilePhone != null && !"".equals(mobilePhone)){
			t3 = " and mobliephone in("+inPlaceholders(mobilePhone, params)+")";
		}
		if(startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)){
			t4 = " "+ "and sendtime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}
		String sql = "SELECT COUNT(1) from ";
		sql = sql+"( select message.id from message where 1=1 "+t1+ t2+t3+t4+"  union all select message_old.id from message_old where 1=1 "+t1+t2+t3+t4+")  as total";
		
		System.out.println(sql);
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 2);
			System.out.println(sql);
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return count;
	}

	/**
	 * Runs TPageReply for two comma-separated numbers with all other filters null. The returned
	 * page is discarded; only the SQL printed by the method shows up.
	 */
	public static void main(String[] args) {
		queryMessageDaoImpl qmi = new queryMessageDaoImpl();
		qmi.TPageReply(new Page<Reply>(1, 5, 0), null, "13800000001,13800000002", null, null,null);
	}

	@Override
	public Page<Reply> TPageReply(Page<Reply> Page,String orderNo,String mobilePhone,String startTime,String endTime,String message_id) {
		List<Reply> replylist = new ArrayList<Reply>();
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		String sql = " select id,message_id,replymessage,extend,mobliephone,replytime,push  from reply where 1=1";
		int byMessageId = 0;
		if(message_id != null && !"".equals(message_id)){
			sql = sql + " and message_id = "+ Integer.valueOf(message_id);
			byMessageId = 1;
		}
		
		// getMessageId searches only the message table, so ids from message_old never enter this
		// condition.
		if (orderNo != null &&!"".equals(orderNo) && byMessageId == 0){
			String IDsql = "";
			List<Integer> list = getMessageId(orderNo);
			for (Integer id : list) {
				IDsql = IDsql+" message_id= "+ id+" or ";			
			}
			// Dropping the last four characters removes the trailing " or ". Ids 5 and 9 give "(
			// message_id= 5 or  message_id= 9 )"; no ids give "( 1=0 )", which matches no reply.
			sql = sql + " and "+ " ( " + (list.isEmpty() ? " 1=0 " : IDsql.substring(0,IDsql.length()-4))+" ) ";
		}
		
		// The reply query reads a single table, so setParams binds the list once.
		if(mobilePhone !=null && !"".equals(mobilePhone)){
			sql = sql + " and mobliephone in("+ inPlaceholders(mobilePhone, params)+")";
		}
		if(startTime != null & !"".equals(startTime)& endTime != null & !"".equals(endTime)){
			sql = sql + " and replytime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}
		sql = sql+" order by replytime desc  "+ "LIMIT "+Page.getOffset()+","+ Page.getPageSize() + "  ";
		System.out.println(sql);
	
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 1);
			rs = ps.executeQuery();
			SimpleDateFormat   sDateFormat   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss"); 
			while (rs.next()) {
				Reply rpl = new Reply();
				rpl.setId(rs.getInt(1));
				rpl.setMessage_id(rs.getInt(2));
				rpl.setReplymessage(rs.getString(3));
				rpl.setExtend(rs.getString(4));
				rpl.setMobliephone(rs.getString(5));
				// replytime is formatted from a timestamp here, whereas PageReply and
				// selectReplyMsg keep the column's string form.
				rpl.setReplytime(sDateFormat.format(rs.getTimestamp(6)));
				rpl.setPush(rs.getString(7));
				replylist.add(rpl);
			}
			// Each reply's extend is replaced by the order number of its message. That needs one
			// extra query per reply, on a connection of its own that it closes.
			for (int i = 0; i < replylist.size(); i++) {
				replylist.get(i).setExtend(
						acquireOrderNo(replylist.get(i).getMessage_id()));
			}
			Page.setPageItem(replylist);
			return Page;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return Page;
	}

	@Override
	public Page<Reply> PageReply(Page<Reply> Page,String mobilePhone,String startTime,String endTime) {
		List<Reply> replylist = new ArrayList<Reply>();
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		String sql = " select id,message_id,replymessage,extend,mobliephone,replytime,push  from reply where 1=1";
		// Without a full time range, only replies whose replytime begins with the current
		// "yyyy-MM" are returned.
		if((startTime != null & !"".equals(startTime)) && endTime != null && !"".equals(endTime)){
			sql = sql + " and replytime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");   
			String date = sdf.format(new Date());
			sql = sql + " and replytime like "+"'"+date+"%' ";
		}
		if(mobilePhone !=null && !"".equals(mobilePhone)){
			sql = sql + " and mobliephone like ? ";
			params.add("%"+mobilePhone+"%");
		}
		sql = sql+"  LIMIT "+Page.getOffset()+","+ Page.getPageSize()+ "  ";
		 System.out.println(sql);
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 1);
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
				replylist.add(rpl);
			}
			// The order number from the message table replaces the extend value read from the
			// reply row.
			for (int i = 0; i < replylist.size(); i++) {
				replylist.get(i).setExtend(
						acquireOrderNo(replylist.get(i).getMessage_id()));
			}
			Page.setPageItem(replylist);
			return Page;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return Page;
	}

	@Override
	public int countReply(String mobilePhone,String startTime,String endTime){
		int count = 0;
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		String sql = " select count(*)  from reply where 1=1";
		if(startTime != null & !"".equals(startTime)& endTime != null & !"".equals(endTime)){
			sql = sql + " and replytime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");   
			String date = sdf.format(new Date());
			sql = sql + " and replytime like "+"'"+date+"%' ";
		}
		if(mobilePhone != null & mobilePhone != ""){
			sql = sql + " and mobliephone like ? ";
			params.add("%"+mobilePhone+"%");
		}
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 1);
			System.out.println(sql);
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return count;
	}

	@Override
	public int TcountReply(String orderNo,String mobilePhone,String startTime,String endTime,String message_id){
		int count = 0;
		List<String> params = new ArrayList<String>();
		conn = getConnection();
		String sql = " select count(*)  from reply where 1=1";
		
		int byMessageId = 0;
		if(message_id != null && !"".equals(message_id)){
			sql = sql + " and message_id = "+ Integer.valueOf(message_id);
			byMessageId = 1;
		}
		
		if (orderNo != null &&!"".equals(orderNo) && byMessageId == 0) {
			String IDsql = "";
			List<Integer> list = getMessageId(orderNo);
			for (Integer id : list) {
				IDsql = IDsql + " message_id= " + id + " or ";
			}
			// As in TPageReply, dropping the last four characters removes the trailing " or ".
			sql = sql + " and " + " ( "
					+ (list.isEmpty() ? " 1=0 " : IDsql.substring(0, IDsql.length() - 4)) + " ) ";
		}
		
		if(mobilePhone !=null && !"".equals(mobilePhone)){
			sql = sql + " and mobliephone in("+ inPlaceholders(mobilePhone, params)+")";
		}
		if(startTime != null & !"".equals(startTime)& endTime != null & !"".equals(endTime)){
			sql = sql + " and replytime BETWEEN ? and ?";
			params.add(startTime);
			params.add(endTime);
		}
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 1);
			System.out.println(sql);
			rs = ps.executeQuery();
			if(rs.next()){
				count = rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return count;
	}

	/**
	 * Returns every matching reply with no paging. Its query starts the filter with "where"
	 * because exactly one time condition is always added. The extend column is not selected; it is
	 * filled in afterward from the message order number.
	 */
	public List<Reply> selectReplyMsg(String startdate, String enddate) {
		conn = getConnection();
		List<String> params = new ArrayList<String>();
		String sql = " select id,message_id,replymessage,mobliephone,replytime,push  from reply ";
		if(startdate != null & !"".equals(startdate)& enddate != null & !"".equals(enddate)){
			sql = sql + " where replytime BETWEEN ? and ?";
			params.add(startdate);
			params.add(enddate);
		}else{
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");   
			String date = sdf.format(new Date());
			sql = sql + " where replytime like "+"'"+date+"%' ";
		}
		List<Reply> list = new ArrayList<Reply>();
		try {
			ps = conn.prepareStatement(sql);
			setParams(ps, params, 1);
			rs = ps.executeQuery();
			while(rs.next()){
				Reply rpl = new Reply();
				rpl.setId(rs.getInt(1));
				rpl.setMessage_id(rs.getInt(2));
				rpl.setReplymessage(rs.getString(3));
				rpl.setMobliephone(rs.getString(4));
				rpl.setReplytime(rs.getString(5));
				rpl.setPush(rs.getString(6));
				list.add(rpl);
			}
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setExtend(
						acquireOrderNo(list.get(i).getMessage_id()));
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,ps);
		}
		return list;
	}
	
	/**
	 * Uses local variables that hide the fields, so calling it while another method has the shared
	 * handles open does not overwrite or close them. Returns an empty list when nothing matches,
	 * and also when the query fails.
	 */
	public List<Integer> getMessageId(String orderNo) {
		Connection conn = DBConnection.getDBConnectionInstince().getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Integer> list = new ArrayList<Integer>();
		String sql = " select id  from message where uvalue =?";
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, orderNo);
			rs = ps.executeQuery();
			while (rs.next()) {
				list.add(rs.getInt(1));
			}
			return list;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,null,rs,ps);
		}
		return list;
	}
	
	/**
	 * Also uses local handles, which is why the reply methods can call it once per row while their
	 * own connection is still open. The id is an int, so concatenating it yields a plain number in
	 * the SQL. If no row matches, null is returned; if several match, the last one read wins.
	 */
	public String acquireOrderNo(int message_id){
		Connection conn = DBConnection.getDBConnectionInstince().getConnection();
		Statement st = null;
		ResultSet rs = null;
		String  OrderNo = null;
		String sql = " select uvalue  from message where id =" + message_id;
		try {
			st = conn.createStatement();
			rs = st.executeQuery(sql);
			while (rs.next()) {
				OrderNo=rs.getString(1);
			}
			return OrderNo;
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			closeConnection(conn,st,rs,null);
		}
		return OrderNo;
	}

	// Binds the collected values in order; a UNION query repeats the same conditions, so the list is bound once per part.
	private void setParams(PreparedStatement ps, List<String> params, int times) throws SQLException {
		// Placeholders are numbered from 1 across all repetitions. Three values bound twice fill
		// indexes 1 to 6.
		int index = 1;
		for (int t = 0; t < times; t++) {
			for (String param : params) {
				ps.setString(index++, param);
			}
		}
	}

	// Turns a comma-separated list into "?,?,..." and collects its values.
	private String inPlaceholders(String values, List<String> params) {
		StringBuilder marks = new StringBuilder();
		// Example: "13800000001, 13800000002" gives "?,?" and adds both numbers trimmed.
		// String.split drops trailing empty pieces, so "a," yields one placeholder, while "a,,b"
		// yields three, the middle one bound to "".
		for (String value : values.split(",")) {
			if (marks.length() > 0) {
				marks.append(",");
			}
			marks.append("?");
			params.add(value.trim());
		}
		return marks.toString();
	}
	
	/**
	 * Each handle is closed only if it is not null, so callers pass null for the kinds they never
	 * opened. An exception is printed and not rethrown.
	 */
	public void closeConnection(Connection conn,Statement st,ResultSet rs,PreparedStatement ps){
		try {
			if(conn!=null)
				conn.close();
			if(st!=null)
				st.close();
			if(rs!=null)
				rs.close();
			if(ps!=null)
				ps.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the new connection in the shared field as well as returning it; the calling methods
	 * assign the result back to that same field.
	 */
	public Connection getConnection(){
		conn = DBConnection.getDBConnectionInstince().getConnection();
		return conn;
	}

}
