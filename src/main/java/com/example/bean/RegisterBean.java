/*
 * Registration reply: a result flag and a message.
 */
package com.example.bean;

public class RegisterBean {
	public Boolean Result;
	public String Message;
}
