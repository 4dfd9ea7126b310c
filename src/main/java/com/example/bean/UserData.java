/*
 * Holds a player achievement reply whose inner model can pass between Android components as a
 * Parcelable. writeToParcel writes nineteen strings in a fixed order, and CREATOR reads them back
 * in that same order into a fresh instance, so the two sequences must change together. The medal
 * fields follow a write order unlike their declaration order; only the match between writing and
 * reading matters.
 */
package com.example.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData {
    /*用户基本信息*/
	public String success;
	/**
	 * Only this inner model is Parcelable; the outer success string is not carried with it.
	 */
	public PlayerAchievementViewModel PlayerAchievementViewModel;

	public static class PlayerAchievementViewModel implements Parcelable {
        public String ACount;
        public String PCount;
        public String TeamTacticsMedal;
        public String ArmsRaceDemolitionMedal;
        public String CombatSkillsMedal;
        public String GlobalExpertiseMedal;
        public String WeaponSpecialistMedal;
        public String avatarfull;
        public String personaname;
        public String ATeamTactics;
        public String PTeamTactics;
        public String ACombatSkills;
        public String PCombatSkills;
        public String AWeaponSpecialist;
        public String PWeaponSpecialist;
        public String AGlobalExpertise;
        public String PGlobalExpertise;
        public String AArmsRaceDemolition;
        public String PArmsRaceDemolition;

        /**
         * CREATOR uses this no-argument constructor to build an empty instance before filling it.
         */
        public PlayerAchievementViewModel()
        {
        }

        @Override
        public int describeContents()
        {
            // 0 means the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags)
        {
            // Order here is the contract: each writeString must line up with the readString at the
            // same step in createFromParcel, e.g. the third value written, TeamTacticsMedal, is
            // the third read back.
            parcel.writeString(ACount);
            parcel.writeString(PCount);
            parcel.writeString(TeamTacticsMedal);
            // CombatSkillsMedal goes fourth although it is declared fifth; createFromParcel reads
            // it fourth as well.
            parcel.writeString(CombatSkillsMedal);
            parcel.writeString(WeaponSpecialistMedal);
            parcel.writeString(GlobalExpertiseMedal);
            parcel.writeString(ArmsRaceDemolitionMedal);
            parcel.writeString(avatarfull);
            parcel.writeString(personaname);
            parcel.writeString(ATeamTactics);
            parcel.writeString(PTeamTactics);
            parcel.writeString(ACombatSkills);
            parcel.writeString(PCombatSkills);
            parcel.writeString(AWeaponSpecialist);
            parcel.writeString(PWeaponSpecialist);
            parcel.writeString(AGlobalExpertise);
            parcel.writeString(PGlobalExpertise);
            parcel.writeString(AArmsRaceDemolition);
            parcel.writeString(PArmsRaceDemolition);
        }

        /**
         * Android finds this public static field by name to rebuild instances from a parcel.
         */
        public static final Creator<PlayerAchievementViewModel> CREATOR = new Creator<PlayerAchievementViewModel>()
        {
        	/*
        		从Parcel实例化PlayerAchievementViewModel，读取顺序与writeToParcel一致
        	 */
            @Override
            public PlayerAchievementViewModel createFromParcel(Parcel source)
            {
                PlayerAchievementViewModel play = new PlayerAchievementViewModel();
                // readString gives back null where null was written, so fields missing from the
                // reply stay null after the trip.
                play.ACount = source.readString();
                play.PCount = source.readString();
                play.TeamTacticsMedal = source.readString();
                play.CombatSkillsMedal = source.readString();
                play.WeaponSpecialistMedal = source.readString();
                play.GlobalExpertiseMedal = source.readString();
                play.ArmsRaceDemolitionMedal = source.readString();
                play.avatarfull = source.readString();
                play.personaname = source.readString();
                play.ATeamTactics = source.readString();
                play.PTeamTactics = source.readString();
                play.ACombatSkills = source.readString();
                play.PCombatSkills = source.readString();
                play.AWeaponSpecialist = source.readString();
                play.PWeaponSpecialist = source.readString();
                play.AGlobalExpertise = source.readString();
                play.PGlobalExpertise = source.readString();
                play.AArmsRaceDemolition = source.readString();
                play.PArmsRaceDemolition = source.readString();

                return play;
            }

            @Override
            public PlayerAchievementViewModel[] newArray(int size)
            {
                // Returns an array of nulls of the requested size, as Parcelable arrays require.
                return new PlayerAchievementViewModel[size];
            }
        };

	}

}
