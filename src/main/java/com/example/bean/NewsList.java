/*
 * Paged news reply: result flag, current page, total, and items with id, category, title, summary,
 * icon, web link and times.
 */
package com.example.bean;

import java.util.List;

public class NewsList {
	public Boolean Result;
	public List<NewsDataList> NewsDataList;
	public int CurrentPage;
	public int Total;


	public static class NewsDataList {
		public Boolean CanPublic;
		public String NewsId;
		public String CategoryName;
		public String Summary;
		public String Icon;
		public String Title;
		public String ModifyTime;
		public String WebView;
		public String CreateTime;

	}
}
