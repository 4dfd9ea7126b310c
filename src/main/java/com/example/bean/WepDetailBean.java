/*
 * Single-weapon detail reply holding one model with cost, damage, dps, rof, recoil, penetration
 * and their max values, all as strings.
 */
package com.example.bean;

public class WepDetailBean {
	// 反射CS通用武器JSON
	public String success;
	public GlobalWeaponDetailViewModel GlobalWeaponDetailViewModel;
	
	/**
	 * Values stay strings, so callers convert them before doing any arithmetic.
	 */
	public static class GlobalWeaponDetailViewModel {
		public String category;
		public String bullet;
		public String armorPenetration;
		public String bigPic;
		public String killAward;
		public String dps;
		public String recoil;
		public String name;
		public String cost;
		public String maxDamage;
		public String rof;
		public String id;
		public String penetration;
		public String maxpenetration;
		public String damage;
		public String maxDps;
		public String maxArmorPenetration;
		public String maxRecoil;
		public String maxRof;
	}
}
