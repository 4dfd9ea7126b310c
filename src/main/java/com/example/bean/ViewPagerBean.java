/*
 * Paged slide reply: result, message, page, total and entries with image URL, web link and news
 * id.
 */
package com.example.bean;

import java.util.List;

public class ViewPagerBean {

	public Boolean Result;
	public List<DataList> DataList;
	public int CurrentPage;
	public String Message;
	public int Total;
	
	public static class DataList {
		public String ImageUrl;
		public String WebView;
		public String NewsId;
	}
	
}
