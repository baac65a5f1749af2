/*
 * Each getDBConnectionInstince call builds a new object that reads jdbconnection.properties from
 * this class's package, registers the named driver and opens its own JDBC connection. Repeated
 * calls therefore open separate connections. IO, driver and SQL errors are only printed, which
 * leaves getConnection returning null.
 */
package com.cylevex.util;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class DBConnection {

	//声明Connection对象
	private Connection conn;

	//声明四个String类型的变量
	private String DriverClassName=null;///声明驱动名均为null
	private String URL=null; //声明url为null
	private String USERNAME=null; //声明username为null
	private String PWD=null; //声明pwd为null
	
	/*
	 * 私有构造方法
	 * 目的：防止该类被其他类实例化
	 */
	private DBConnection(){
		//获取驱动

        //1声明properties类
        Properties prop=new Properties();

        //2声明InputStream
        InputStream fis=getClass().getResourceAsStream("jdbconnection.properties");
        try {
			prop.load(fis);
			// The stream is closed only after a successful load.
			fis.close();
		
        //3.获取jdbconnection.properties文件里面的键值相应的值，赋值给相应的变量
        DriverClassName=prop.getProperty("jdbc.driverClassName");//获取“jdbc.driverClassName”名字对应的值
        // A missing key makes trim() throw NullPointerException, which none of these catches
        // handle, so it propagates out of the constructor.
        URL=prop.getProperty("jdbc.url").trim();//获取“jdbc.url”名字对应的值
        USERNAME=prop.getProperty("jdbc.username").trim();//获取“jdbc.username”名字对应的值
        PWD=prop.getProperty("jdbc.password").trim();//获取“jdbc.password”名字对应的值
        
        //4注册驱动程序
        Class.forName(DriverClassName);
       
        try {
			//5.创建链接
			conn = DriverManager.getConnection(URL,USERNAME,PWD);
				
		} catch (SQLException e) {
				e.printStackTrace();
		}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}	
	}
	/*
	 * 提供一个外部访问数据库连接对象的方法
	 */
	public static DBConnection getDBConnectionInstince(){
		return new DBConnection();
	}
	
	/*
	 * 提供一个对外访问Connection对象的方法
	 */
	public Connection getConnection(){
		return conn;
	}
}
