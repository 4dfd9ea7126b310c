/*
 * Map index reply: a success string and a list of map entries with names, category, picture and
 * kill count.
 */
package com.example.bean;

import java.util.ArrayList;

public class CsMapsBean {
	public String success;
	public ArrayList<GlobalMapIndexViewModel> GlobalMapIndexViewModel;

	public CsMapsBean()
	{
		super();
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public CsMapsBean(String success, ArrayList<GlobalMapIndexViewModel> globalMapIndexViewModel)
	{
		super();
		this.success = success;
		GlobalMapIndexViewModel = globalMapIndexViewModel;
	}

	public static class GlobalMapIndexViewModel {
		public String category;
		public String nameCN;
		public String id;
		public String mapListPic;
		public String globalKills;
		public String nameEN;

	}
}
