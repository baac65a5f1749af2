-- 短信平台数据库：可重复执行
CREATE DATABASE IF NOT EXISTS sms DEFAULT CHARACTER SET utf8mb4;
USE sms;

-- 短信任务
CREATE TABLE IF NOT EXISTS message (
	id INT AUTO_INCREMENT PRIMARY KEY,
	user_key VARCHAR(64),
	mobliephone VARCHAR(32),
	sendtime DATETIME,
	message VARCHAR(1000),
	sendstatus VARCHAR(8) DEFAULT '0',
	remark VARCHAR(64),
	entend VARCHAR(8),
	failnum INT DEFAULT 0,
	isreply VARCHAR(8) DEFAULT '0',
	uvalue VARCHAR(64),
	push VARCHAR(8) DEFAULT '0',
	extf1 VARCHAR(255),
	redirect_uri VARCHAR(255),
	sendname VARCHAR(64),
	sendtype VARCHAR(16),
	recipient VARCHAR(8),
	ordertype VARCHAR(16)
);

-- 历史短信任务
CREATE TABLE IF NOT EXISTS message_old LIKE message;

-- 回复短信
CREATE TABLE IF NOT EXISTS reply (
	id INT AUTO_INCREMENT PRIMARY KEY,
	message_id INT,
	replymessage VARCHAR(1000),
	extend VARCHAR(8),
	mobliephone VARCHAR(32),
	replytime DATETIME,
	push VARCHAR(8) DEFAULT '0',
	remark VARCHAR(64)
);

-- 短信通道权重
CREATE TABLE IF NOT EXISTS sendweight (
	id INT PRIMARY KEY,
	serverutil VARCHAR(16),
	weight INT
);
INSERT IGNORE INTO sendweight (id, serverutil, weight) VALUES (1, 'WND', 1), (2, 'MXT', 1);
