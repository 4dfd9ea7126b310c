/*
 * Reply holding a result flag and a message text.
 */
package com.example.bean;

public class ChangeSmsBean {
	public Boolean Result;
	public String Message;
}
