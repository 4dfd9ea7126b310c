/*
 * Single-map detail reply: a success string and one map's names, category, kill count and
 * pictures.
 */
package com.example.bean;

public class MapDeatilBean {
	public String success;
	public GlobalMapInfoViewModel GlobalMapInfoViewModel;
	
	public static class GlobalMapInfoViewModel {
		public String category;
		public String globalKills;
		public String mapNameCN;
		public String id;
		public String lookDownPic;
		public String cName;
		public String mapBigPic;
		public String mapNameEN;

	}
}
