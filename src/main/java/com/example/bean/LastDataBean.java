/*
 * Recent-stats reply: a success string and one PlayerStats object with career totals, last-match
 * figures, favourite weapon pictures and state, all kept as strings.
 */
package com.example.bean;

public class LastDataBean {
    /*近期战绩*/
    public String success;
    /**
     * This field's type is a non-static inner class, so creating one needs an enclosing
     * LastDataBean instance.
     */
    public PlayerStats PlayerStats;

    /*近期战绩内容*/
    public class PlayerStats {
        public String kd;
        public String total_planted_bombs;
        public String accuracy;
        public String total_kills;
        public String total_mvps;
        public String headshotPercent;
        public String id;
        public String weapon;
        public String last_match_deaths;
        public String whitePic;
        public String last_match_favweapon_kills;
        public String last_match_kills;
        public String last_match_money_spent;
        public String state;
        public String total_time_played;
        public String last_kd;
        public String last_match_result;
        public String steamid;
        public String updateTime;
        public String winsPercent;
        public String last_accuracy;
        public String last_match_dominations;
        public String victor;
        public String grayPic;
        public String last_match_damage;
        public String last_match_mvps;
    }
}
