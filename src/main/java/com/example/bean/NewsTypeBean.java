/*
 * Paged news-category reply; each entry pairs a category id with its name.
 */
package com.example.bean;

import java.util.List;

public class NewsTypeBean {
	public Boolean Result;
	public List<DataList> DataList;
	public int CurrentPage;
	public int Total;
	
	public static class DataList {
		public String CategoryId;
		public String CategoryName;

		public DataList()
		{
			super();
		}

		/**
		 * Fills both fields from the arguments.
		 */
		public DataList(String categoryId, String categoryName)
		{
			super();
			CategoryId = categoryId;
			CategoryName = categoryName;
		}
	}

}
