/*
 * Followed-friends reply: success string, page count and the friend list that FollewAdapter shows.
 */
package com.example.bean;

import java.util.List;

public class UserFollow {
	public List<SteamFriends> SteamFriends;
	public String success;
	public String pageCount;


	public static class SteamFriends {
		public String accuracy;
		public String kd;
		public String state;
		public String name;
		public String winsPercent;
		public String steamid;
		public String avatar;
	}
}
