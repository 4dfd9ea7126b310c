/*
 * Weapon index reply: a success string and the list of weapon entries that WepsAdapter shows row
 * by row.
 */
package com.example.bean;

import java.util.ArrayList;

public class CsWepsBean {
	public String success;
	public ArrayList<GlobalWeaponIndexViewModel> GlobalWeaponIndexViewModel;

	public CsWepsBean()
	{
		super();
	}

	/**
	 * Keeps the caller's list object, so later changes to it show through this field.
	 */
	public CsWepsBean(String success, ArrayList<GlobalWeaponIndexViewModel> globalWeaponIndexViewModel)
	{
		super();
		this.success = success;
		GlobalWeaponIndexViewModel = globalWeaponIndexViewModel;
	}

	public static class GlobalWeaponIndexViewModel {
		public String id;
		public String whitePic;
		public String name;
		public String accuracy;
		public String globalKill;
		public String grayPic;
	}
}
