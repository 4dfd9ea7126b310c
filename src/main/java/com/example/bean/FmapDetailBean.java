/*
 * Map detail reply: a success string and entries with win percent, rounds won and played, names
 * and a small picture.
 */
package com.example.bean;

import java.util.List;

public class FmapDetailBean {

	public String success;
	public List<MapDetailViewModel> MapDetailViewModel;
	
	public static class MapDetailViewModel {
		public String WinPercent;
		public String mapSmallPic;
		public String RoundsWon;
		public String RoundsPlayed;
		public String nameCN;
		public String nameEN;
	}

}
