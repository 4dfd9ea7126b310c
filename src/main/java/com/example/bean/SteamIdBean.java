/*
 * Reply to a Steam id request: result flag and message.
 */
package com.example.bean;

public class SteamIdBean {

	public Boolean Result;
	public String Message;

}
