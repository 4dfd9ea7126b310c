/*
 * Achievement reply; USuDataAdapter reads icon, iconGray, achieved, nameCN and description from
 * each entry.
 */
package com.example.bean;

import java.util.List;

public class UserSuDetail {
	public String success;
	public List<AchievementDetailViewModel> AchievementDetailViewModel;
	
	public static class AchievementDetailViewModel {
		public String icon;
		public String description;
		public String nameCN;
		public String iconGray;
		public String achieved;
		public String category;
		public String name;
	}
}
