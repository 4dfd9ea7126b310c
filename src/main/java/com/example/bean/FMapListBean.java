/*
 * Favourite-map stats reply; each entry holds wins, Chinese and English names and a picture.
 */
package com.example.bean;

import java.util.ArrayList;

public class FMapListBean {
	public String success;
	public ArrayList<FavMapStatsIndex> FavMapStatsIndex;

	public static class FavMapStatsIndex {
		public String wins;
		public String nameCN;
		public String mapMiddlePic;
		public String nameEN;

		public FavMapStatsIndex()
		{
			super();
		}

		/**
		 * Sets three fields; nameEN stays null.
		 */
		public FavMapStatsIndex(String wins, String nameCN, String mapMiddlePic)
		{
			super();
			this.wins = wins;
			this.nameCN = nameCN;
			this.mapMiddlePic = mapMiddlePic;
		}
	}

}
