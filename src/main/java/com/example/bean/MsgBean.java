/*
 * Generic reply with a result flag and message.
 */
package com.example.bean;

public class MsgBean {
	public Boolean Result;
	public String Message;
}
