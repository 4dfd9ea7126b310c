/*
 * Weapon detail reply: a success string and entries with shots, hits, kills, accuracy, name and
 * picture.
 */
package com.example.bean;

import java.util.List;

public class FWepDetailBean {

	public String success;
	public List<WeaponDetailViewModel> WeaponDetailViewModel;
	
	public static class WeaponDetailViewModel {
		public String shots;
		public String kills;
		public String accuracy;
		public String name;
		public String hits;
		public String middlePic;
	}
}
