/*
 * Favourite-weapon reply: a success string and a list of weapons with kill count, name and three
 * pictures.
 */
package com.example.bean;

import java.util.List;

public class FWepBean {
	/*
	 	返回武器
	 */

	public String success;
	public List<FavWeaponStatsIndexs> FavWeaponStatsIndexs;
	
	public static class FavWeaponStatsIndexs {
		public String kills;
		public String whitePic;
		public String name;
		public String grayPic;
		public String bigPic;

		public FavWeaponStatsIndexs()
		{

			super();
		}

		/**
		 * Fills all five fields from the arguments, in the same order.
		 */
		public FavWeaponStatsIndexs(String kills, String whitePic, String name, String grayPic, String bigPic)
		{

			super();
			this.kills = kills;
			this.whitePic = whitePic;
			this.name = name;
			this.grayPic = grayPic;
			this.bigPic = bigPic;
		}
	}
}
