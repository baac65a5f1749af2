/*
 * Saves a message task; the boolean reports whether the save succeeded.
 */
package com.cylevex.service;

import com.cylevex.entity.Message;

public interface MessageService {

	public boolean saveMsg (Message msg);
	
}
