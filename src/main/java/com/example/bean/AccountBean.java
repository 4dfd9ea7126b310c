/*
 * Account reply: a result flag plus the account's id, name, sex, phone, age and Steam id.
 */
package com.example.bean;

public class AccountBean {
	public Boolean Result;
	public Element Element;
	
	public static class Element {
		public String AccountId;
		public String AccountName;
		public int Sex;
		public String Mobile;
		public int Age;
		public String SteamId;
	}
}
