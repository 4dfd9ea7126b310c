/*
 * Shows another player's statistics screen. It reads a player id from the launching intent and
 * asks a remote API for that player's overall and last-match stats. On success it fills the views
 * and a six-cell grid, then starts three more requests for achievements, favourite maps and
 * favourite weapons. All four requests share one lazily created Volley queue, send the stored
 * AccountId in the query string and a Bearer token from preferences in the Authorization header,
 * and write to views from their response callbacks. The three later requests are started only from
 * the stats success callback, so a failed or unparseable stats response leaves the rest of the
 * screen unfilled.
 */
package com.Prilelor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Prilelor.Utils.LruBitmapCache;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.FMapListBean;
import com.example.bean.FWepBean;
import com.example.bean.LastDataBean;
import com.example.bean.UserData;
import com.example.ui.CirclePregress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtractDataActivity extends Activity {

	/**
	 * Request callbacks call hidePDialog, which dismisses this dialog only when the field is
	 * non-null.
	 */
	private ProgressDialog pDialog;
	private CirclePregress circle_pg;
	private UserData.PlayerAchievementViewModel pAV;
	final ArrayList<UserData.PlayerAchievementViewModel> achievementList = new ArrayList<UserData.PlayerAchievementViewModel>();
	private TextView KD;
	private ImageView im_bestwep;
	private TextView lastDataTitle_l;
	private TextView lastDataTitle_r;
	private TextView bestwep;
	private TextView last_kd;
	private TextView last_match_kills;
	private TextView last_favweapon_kills;
	private TextView last_accuracy;
	private TextView last_match_deaths;
	private TextView last_match_damage;
	private TextView last_match_money_spent;
	private TextView last_match_mvps;
	private TextView last_match_dominations;
	/**
	 * Numeric form of the kd string, parsed with Double.valueOf and passed to the circular
	 * progress view as its progress.
	 */
	private Double kdValue;
	private GridView gvuserdata;
	private SimpleAdapter simpleAdapter;
	private ArrayList<Map<String, Object>> data_list;
	private ImageView fmap01;
	private ImageView fmap02;
	private ImageView fmap03;
	private ImageView fmap04;
	private ImageView fmap05;
	private TextView fmap01_name;
	private TextView fmap02_name;
	private TextView fmap03_name;
	private TextView fmap04_name;
	private TextView fmap05_name;
	private TextView fmap01_win;
	private TextView fmap02_win;
	private TextView fmap03_win;
	private TextView fmap04_win;
	private TextView fmap05_win;
	private LastDataBean.PlayerStats ps;
	private ImageView iv_fwep02;
	private ImageView iv_fwep03;
	private ImageView iv_fwep04;
	private ImageView iv_fwep05;
	private FWepBean.FavWeaponStatsIndexs favWeaponStatsIndexs;
	private TextView fwep01_name;
	private TextView fmwep01_win;
	private ImageView fwep01;
	private TextView fwep02;
	private TextView fwep03;
	private TextView fwep04;
	private TextView fwep05;
	private TextView tv_fwep02_kill;
	private TextView tv_fwep03_kill;
	private TextView tv_fwep04_kill;
	private TextView tv_fwep05_kill;
	private TextView user_name;
	private ImageView avatarfull;
	private TextView achievement_1;
	private TextView achievement_2;
	private TextView achievement_3;
	private TextView achievement_4;
	private TextView achievement_5;
	/**
	 * Holds the "success" string of the stats response; it is set in initlastVolley's success
	 * callback.
	 */
	private String isBuy;
	/**
	 * Copy of the kd string from the stats response, kept alongside ps.kd.
	 */
	private String kd;
	/**
	 * Six overall-stat strings in the same order as dataIcons and text. The stats callback fills
	 * it and getData reads it, so it must be assigned before initSimpleAdapter runs.
	 */
	private String[] contents;
	private FMapListBean.FavMapStatsIndex favMapStatsIndex;
	/**
	 * Favourite-map entries keyed by their position in the response array, starting at 0, so the
	 * display loop can fetch entry i with get(i). A new map replaces it on each response.
	 */
	private HashMap<Integer, FMapListBean.FavMapStatsIndex> hashMap;
	/**
	 * Favourite-weapon entries keyed by array position, built and read the same way as hashMap.
	 */
	private HashMap<Integer, FWepBean.FavWeaponStatsIndexs> hashWep;

	/**
	 * Player id from the intent's "followId" extra, sent as the id query parameter of every
	 * request. If the extra is absent, string concatenation puts the text "null" into the URL.
	 */
	private String followId;
	/**
	 * Created by whichever request method runs first and reused by all of them and by their
	 * ImageLoaders. onDestroy stops it.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Each medal array holds four drawables. achievement() maps a medal value of 1 to index 0 and
	 * a value of 4 to index 3.
	 */
	private int[] TeamTacticsMedal = {
			R.drawable.teamtacits_none_3x,
			R.drawable.teamtacits_copper_3x, R.drawable.teamtacits_silver_3x,
			R.drawable.teamtacits_gold_3x };
	private int[] CombatSkills = { R.drawable.combatskills_none_3x,
			R.drawable.combatskills_copper_3x,
			R.drawable.combatskills_silver_3x, R.drawable.combatskills_gold_3x };
	private int[] WeaponSpecialist = { R.drawable.weaponspecialist_none_3x,
			R.drawable.weaponspecialist_cpooer_3x,
			R.drawable.weaponspecialist_silver_3x,
			R.drawable.weaponspecialist_gold_3x };
	private int[] GlobalExpertise = { R.drawable.globalexpertise_none_3x,
			R.drawable.globalexpertise_copper_3x,
			R.drawable.globalexpertise_silver_3x,
			R.drawable.globalexpertise_gold_3x };
	private int[] ArmsRaceDemolition = { R.drawable.armsrace_demolition_none_3x,
			R.drawable.armsrace_demolition_copper_3x,
			R.drawable.armsrace_demolition_sliver_3x,
			R.drawable.armsrace_demolition_gold_3x };
	/**
	 * Icons for the stats grid. Entry i pairs with text[i] and contents[i], and this array's
	 * length sets how many cells getData builds.
	 */
	private int[] dataIcons = { R.drawable.mydata_achievement_kills_black_3x,
			R.drawable.mydata_achievement_accuracy_black_3x,
			R.drawable.mydata_achievement_mvp_black_3x,
			R.drawable.mydata_achievement_timeplayed_black_3x,
			R.drawable.mydata_achievement_headshot_black_3x,
			R.drawable.mydata_achievement_win_black_3x };
	/**
	 * Grid cell titles, one per dataIcons entry, in the same order.
	 */
	private String[] text = { "杀人总数", "精准度", "MVP", "总耗时", "爆头率", "团队胜率" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_extractdata);
		followId = getIntent().getStringExtra("followId");

		// Views must be looked up before any request is queued, because the response callbacks
		// write straight into these fields.
		initView();
		initData();
		// Start of the request chain. The other three requests are issued from this request's
		// success callback.
		initlastVolley(followId);

	}

	/**
	 * Looks up each view field once from activity_extractdata. The grid view is looked up
	 * separately in initSimpleAdapter.
	 */
	private void initView() {

		circle_pg = (CirclePregress) findViewById(R.id.circle_pg);
		KD = (TextView) findViewById(R.id.tv_kd);
		lastDataTitle_l = (TextView) findViewById(R.id.last_title_l);
		lastDataTitle_r = (TextView) findViewById(R.id.last_title_r);
		bestwep = (TextView) findViewById(R.id.tv_bestwep);
		im_bestwep = (ImageView) findViewById(R.id.im_bestwep);
		last_kd = (TextView) findViewById(R.id.last_kd);
		last_match_kills = (TextView) findViewById(R.id.last_match_kills);
		last_favweapon_kills = (TextView) findViewById(R.id.last_match_favweapon_kills);
		last_accuracy = (TextView) findViewById(R.id.last_accuracy);
		last_match_deaths = (TextView) findViewById(R.id.last_match_deaths);
		last_match_damage = (TextView) findViewById(R.id.last_match_damage);
		last_match_money_spent = (TextView) findViewById(R.id.last_match_money_spent);
		last_match_mvps = (TextView) findViewById(R.id.last_match_mvps);
		last_match_dominations = (TextView) findViewById(R.id.last_match_dominations);

		fmap01 = (ImageView) findViewById(R.id.rl_iv_fmap01);
		fmap02 = (ImageView) findViewById(R.id.rl_iv_fmap02);
		fmap03 = (ImageView) findViewById(R.id.rl_iv_fmap03);
		fmap04 = (ImageView) findViewById(R.id.rl_iv_fmap04);
		fmap05 = (ImageView) findViewById(R.id.rl_iv_fmap05);

		fmap01_name = (TextView) findViewById(R.id.tv_fmap01_name);
		fmap02_name = (TextView) findViewById(R.id.tv_fmap02_name);
		fmap03_name = (TextView) findViewById(R.id.tv_fmap03_name);
		fmap04_name = (TextView) findViewById(R.id.tv_fmap04_name);
		fmap05_name = (TextView) findViewById(R.id.tv_fmap05_name);

		fmap01_win = (TextView) findViewById(R.id.tv_fmap01_win);
		fmap02_win = (TextView) findViewById(R.id.tv_fmap02_win);
		fmap03_win = (TextView) findViewById(R.id.tv_fmap03_win);
		fmap04_win = (TextView) findViewById(R.id.tv_fmap04_win);
		fmap05_win = (TextView) findViewById(R.id.tv_fmap05_win);

		iv_fwep02 = (ImageView) findViewById(R.id.iv_fwep02);
		iv_fwep03 = (ImageView) findViewById(R.id.iv_fwep03);
		iv_fwep04 = (ImageView) findViewById(R.id.iv_fwep04);
		iv_fwep05 = (ImageView) findViewById(R.id.iv_fwep05);

		fwep01_name = (TextView) findViewById(R.id.tv_fwep01_name);
		fmwep01_win = (TextView) findViewById(R.id.tv_fmwep01_win);
		fwep01 = (ImageView) findViewById(R.id.rl_iv_fwep01);
		fwep02 = (TextView) findViewById(R.id.fwep02);
		fwep03 = (TextView) findViewById(R.id.fwep03);
		fwep04 = (TextView) findViewById(R.id.fwep04);
		fwep05 = (TextView) findViewById(R.id.fwep05);

		tv_fwep02_kill = (TextView) findViewById(R.id.tv_fwep02_kill);
		tv_fwep03_kill = (TextView) findViewById(R.id.tv_fwep03_kill);
		tv_fwep04_kill = (TextView) findViewById(R.id.tv_fwep04_kill);
		tv_fwep05_kill = (TextView) findViewById(R.id.tv_fwep05_kill);

		user_name = (TextView) findViewById(R.id.user_name);
		avatarfull = (ImageView) findViewById(R.id.im_Avatar);

		achievement_1 = (TextView) findViewById(R.id.rl_st1);
		achievement_2 = (TextView) findViewById(R.id.rl_st2);
		achievement_3 = (TextView) findViewById(R.id.rl_st3);
		achievement_4 = (TextView) findViewById(R.id.rl_st4);
		achievement_5 = (TextView) findViewById(R.id.rl_st5);

	}

	private void initData() {

	}

	/**
	 * Requests the achievement summary for the player. On success it copies the
	 * PlayerAchievementViewModel fields into pAV and saves the avatar URL and name to preferences.
	 * It then sets the medal icons through achievement(), loads the avatar and writes each
	 * category as P value slash A value. For example, PTeamTactics "12" with ATeamTactics "30"
	 * shows "12/30".
	 */
	private void initSuVolley(String followId) {

		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplication());
		String AccountId = PrefUtils
				.getString(getApplication(), "AccountId", null);
		// The same AccountId is sent as both TokenClient and TokenAccount.
		String url = "https://api.example/authservice/SteamApi/achievementindex?steamid=" + followId
				+ "&TokenClient=" + AccountId
				+ "&TokenAccount=" + AccountId;
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET,
				url, null, new Listener<JSONObject>() {


			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();
				try {
					UserData json = new UserData();
					// getString throws JSONException when a key is missing. The outer catch then
					// handles it and no view changes.
					json.success = response.getString("success");
					JSONObject achievementobj = response
							.getJSONObject("PlayerAchievementViewModel");
					pAV = new UserData.PlayerAchievementViewModel();
					// A missing key here jumps to the inner catch. Preferences already written
					// stay written, but no medal, avatar or text update happens.
					try {
						pAV.ACount = achievementobj.getString("ACount");
						pAV.PCount = achievementobj.getString("PCount");
						pAV.avatarfull = achievementobj
								.getString("avatarfull");
						pAV.personaname = achievementobj
								.getString("personaname");
						// Stores the avatar URL and display name under the keys "avatarfull" and
						// "personaname".
						PrefUtils.putString(getApplicationContext(), "avatarfull", pAV.avatarfull);
						PrefUtils.putString(getApplicationContext(), "personaname", pAV.personaname);

						pAV.TeamTacticsMedal = achievementobj
								.getString("TeamTacticsMedal");
						pAV.CombatSkillsMedal = achievementobj
								.getString("CombatSkillsMedal");
						pAV.WeaponSpecialistMedal = achievementobj
								.getString("WeaponSpecialistMedal");
						pAV.GlobalExpertiseMedal = achievementobj
								.getString("GlobalExpertiseMedal");
						pAV.ArmsRaceDemolitionMedal = achievementobj
								.getString("ArmsRaceDemolitionMedal");
						pAV.ATeamTactics = achievementobj
								.getString("ATeamTactics");
						pAV.PTeamTactics = achievementobj
								.getString("PTeamTactics");
						pAV.ACombatSkills = achievementobj
								.getString("ACombatSkills");
						pAV.PCombatSkills = achievementobj
								.getString("PCombatSkills");
						pAV.AWeaponSpecialist = achievementobj
								.getString("AWeaponSpecialist");
						pAV.PWeaponSpecialist = achievementobj
								.getString("PWeaponSpecialist");
						pAV.AGlobalExpertise = achievementobj
								.getString("AGlobalExpertise");
						pAV.PGlobalExpertise = achievementobj
								.getString("PGlobalExpertise");
						pAV.AArmsRaceDemolition = achievementobj
								.getString("AArmsRaceDemolition");
						pAV.PArmsRaceDemolition = achievementobj
								.getString("PArmsRaceDemolition");
						// Medal values are expected as integer strings such as "3", since
						// Integer.parseInt accepts only integer text.
						int TM = Integer.parseInt(pAV.TeamTacticsMedal);
						int CM = Integer.parseInt(pAV.CombatSkillsMedal);
						int WM = Integer.parseInt(pAV.WeaponSpecialistMedal);
						int GM = Integer.parseInt(pAV.GlobalExpertiseMedal);
						int AM = Integer.parseInt(pAV.ArmsRaceDemolitionMedal);
						achievement(TM, CM, WM, GM, AM);

						// A new ImageLoader is built for each response, with its own
						// LruBitmapCache. getImageListener shows mydata_mvp while loading and
						// mydata_killsx if the download fails.
						ImageLoader imageLoader = new ImageLoader(
								mRequestQueue, new LruBitmapCache());
						ImageListener listener = ImageLoader.getImageListener(
								avatarfull, R.drawable.mydata_mvp,
								R.drawable.mydata_killsx);
						imageLoader.get(pAV.avatarfull, listener);

						user_name.setText(pAV.personaname);
						achievement_1.setText(pAV.PTeamTactics + "/" + pAV.ATeamTactics);
						achievement_2.setText(pAV.PCombatSkills + "/" + pAV.ACombatSkills);
						achievement_3.setText(pAV.PWeaponSpecialist + "/" + pAV.AWeaponSpecialist);
						achievement_4.setText(pAV.PGlobalExpertise + "/" + pAV.AGlobalExpertise);
						achievement_5.setText(pAV.PArmsRaceDemolition + "/" + pAV.AArmsRaceDemolition);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Sets the top compound drawable of each achievement view from its medal value. A
			// value v from 1 to 4 picks index v-1 of that category's array; for example, AM = 3
			// puts ArmsRaceDemolition[2] above achievement_5. Any other value leaves that view's
			// drawable unchanged.
			private void achievement(int TM, int CM, int WM, int GM, int AM) {
				switch (AM) {
					case 1:
						Drawable AR = getResources().getDrawable(
								ArmsRaceDemolition[0]);
						// setCompoundDrawables draws with the drawable's own bounds, so the bounds
						// must be set first. Here the width is the minimum width and the height is
						// the intrinsic height.
						AR.setBounds(
								0,
								0,
								AR.getMinimumWidth(),
								AR.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, AR, null, null);
						break;
					case 2:
						Drawable AR2 = getResources().getDrawable(
								ArmsRaceDemolition[1]);
						AR2.setBounds(
								0,
								0,
								AR2.getMinimumWidth(),
								AR2.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, AR2, null, null);
						break;
					case 3:
						Drawable AR3 = getResources().getDrawable(
								ArmsRaceDemolition[2]);
						AR3.setBounds(
								0,
								0,
								AR3.getMinimumWidth(),
								AR3.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, AR3, null, null);
						break;
					case 4:
						Drawable AR4 = getResources().getDrawable(
								ArmsRaceDemolition[3]);
						AR4.setBounds(
								0,
								0,
								AR4.getMinimumWidth(),
								AR4.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, AR4, null, null);
						break;
				}
				// Same mapping for GM, onto achievement_4 with GlobalExpertise.
				switch (GM) {
					case 1:
						Drawable GE = getResources().getDrawable(
								GlobalExpertise[0]);
						GE.setBounds(
								0,
								0,
								GE.getMinimumWidth(),
								GE.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, GE, null, null);
						break;
					case 2:
						Drawable GE2 = getResources().getDrawable(
								GlobalExpertise[1]);
						GE2.setBounds(
								0,
								0,
								GE2.getMinimumWidth(),
								GE2.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, GE2, null, null);
						break;
					case 3:
						Drawable GE3 = getResources().getDrawable(
								GlobalExpertise[2]);
						GE3.setBounds(
								0,
								0,
								GE3.getMinimumWidth(),
								GE3.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, GE3, null, null);
						break;
					case 4:
						Drawable GE4 = getResources().getDrawable(
								GlobalExpertise[3]);
						GE4.setBounds(
								0,
								0,
								GE4.getMinimumWidth(),
								GE4.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, GE4, null, null);
						break;
				}
				// Same mapping for WM, onto achievement_3 with WeaponSpecialist.
				switch (WM) {
					case 1:
						Drawable WS = getResources().getDrawable(
								WeaponSpecialist[0]);
						WS.setBounds(
								0,
								0,
								WS.getMinimumWidth(),
								WS.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, WS, null, null);
						break;
					case 2:
						Drawable WS2 = getResources().getDrawable(
								WeaponSpecialist[1]);
						WS2.setBounds(
								0,
								0,
								WS2.getMinimumWidth(),
								WS2.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, WS2, null, null);
						break;
					case 3:
						Drawable WS3 = getResources().getDrawable(
								WeaponSpecialist[2]);
						WS3.setBounds(
								0,
								0,
								WS3.getMinimumWidth(),
								WS3.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, WS3, null, null);
						break;
					case 4:
						Drawable WS4 = getResources().getDrawable(
								WeaponSpecialist[3]);
						WS4.setBounds(
								0,
								0,
								WS4.getMinimumWidth(),
								WS4.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, WS4, null, null);
						break;
				}
				// Same mapping for CM, onto achievement_2 with CombatSkills.
				switch (CM) {
					case 1:
						Drawable CS = getResources().getDrawable(
								CombatSkills[0]);
						CS.setBounds(
								0,
								0,
								CS.getMinimumWidth(),
								CS.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, CS, null, null);
						break;
					case 2:
						Drawable CS2 = getResources().getDrawable(
								CombatSkills[1]);
						CS2.setBounds(
								0,
								0,
								CS2.getMinimumWidth(),
								CS2.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, CS2, null, null);
						break;
					case 3:
						Drawable CS3 = getResources().getDrawable(
								CombatSkills[2]);
						CS3.setBounds(
								0,
								0,
								CS3.getMinimumWidth(),
								CS3.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, CS3, null, null);
						break;
					case 4:
						Drawable CS4 = getResources().getDrawable(
								CombatSkills[3]);
						CS4.setBounds(
								0,
								0,
								CS4.getMinimumWidth(),
								CS4.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, CS4, null, null);
						break;
				}
				// Same mapping for TM, onto achievement_1 with TeamTacticsMedal.
				switch (TM) {
					case 1:
						Drawable TT = getResources().getDrawable(
								TeamTacticsMedal[0]);
						TT.setBounds(
								0,
								0,
								TT.getMinimumWidth(),
								TT.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, TT, null, null);
						break;
					case 2:
						Drawable TT2 = getResources().getDrawable(
								TeamTacticsMedal[1]);
						TT2.setBounds(
								0,
								0,
								TT2.getMinimumWidth(),
								TT2.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, TT2, null, null);
						break;
					case 3:
						Drawable TT3 = getResources().getDrawable(
								TeamTacticsMedal[2]);
						TT3.setBounds(
								0,
								0,
								TT3.getMinimumWidth(),
								TT3.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, TT3, null, null);
						break;
					case 4:
						Drawable TT4 = getResources().getDrawable(
								TeamTacticsMedal[3]);
						TT4.setBounds(
								0,
								0,
								TT4.getMinimumWidth(),
								TT4.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, TT4, null, null);
						break;
				}
			}
		}, new ErrorListener() {
			// Logs the failure and dismisses the dialog. The achievement views keep their layout
			// content.
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils
						.getString(getApplication(), "access_token",
								null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};

		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Requests the overall and last-match stats. This is the first request, and its success
	 * callback fills the upper screen, builds the grid and starts the other three requests.
	 */
	private void initlastVolley(String followId) {

		// Local list that receives only the parsed stats object.
		List<LastDataBean.PlayerStats> statsList = new ArrayList<LastDataBean.PlayerStats>();
		String AccountId = PrefUtils.getString(getApplicationContext(), "AccountId", null);
		String url =
				"https://api.example/authservice/SteamApi/GetUserStatsForGame?steamid="
						+ followId
						+ "&TokenClient="
						+ AccountId
						+ "&TokenAccount=" + AccountId;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, new Listener<JSONObject>() {


			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();
				try {
					LastDataBean json = new LastDataBean();
					String success = response.getString("success");
					json.success = success;
					// The "success" string is copied into isBuy for use outside this callback.
					isBuy = json.success;
					JSONObject psJson = response.getJSONObject("PlayerStats");
					// PlayerStats is an inner class of LastDataBean, so it is created through the
					// json instance.
					LastDataBean.PlayerStats stats = json.new PlayerStats();
					ps = stats;
					stats.kd = psJson.getString("kd");
					kd = stats.kd;
					stats.total_kills = psJson.getString("total_kills");
					stats.accuracy = psJson.getString("accuracy");
					stats.total_mvps = psJson.getString("total_mvps");
					stats.total_time_played = psJson.getString("total_time_played");
					stats.headshotPercent = psJson.getString("headshotPercent");
					stats.winsPercent = psJson.getString("winsPercent");
					stats.victor = psJson.getString("victor");
					stats.last_match_result = psJson.getString("last_match_result");
					stats.weapon = psJson.getString("weapon");
					stats.grayPic = psJson.getString("grayPic");
					stats.last_match_favweapon_kills = psJson.getString("last_match_favweapon_kills");
					stats.last_accuracy = psJson.getString("last_accuracy");
					stats.last_kd = psJson.getString("last_kd");
					stats.last_match_kills = psJson.getString("last_match_kills");
					stats.last_match_deaths = psJson.getString("last_match_deaths");
					stats.last_match_damage = psJson.getString("last_match_damage");
					stats.last_match_money_spent = psJson.getString("last_match_money_spent");
					stats.last_match_mvps = psJson.getString("last_match_mvps");
					stats.last_match_dominations = psJson.getString("last_match_dominations");

					// The order must match dataIcons and text: kills, accuracy, MVPs, time played,
					// headshot percent, win percent.
					contents = new String[]{stats.total_kills, stats.accuracy, stats.total_mvps, stats.total_time_played, stats.headshotPercent, stats.winsPercent};
					statsList.add(stats);
				} catch (JSONException e) {
					e.printStackTrace();
					// Returning here skips every view update, the grid and the three follow-up
					// requests.
					return;
				}
				KD.setText(ps.kd);
				// kd is parsed as a double, so "1.25" becomes 1.25 for the circle. Double.valueOf
				// throws NumberFormatException on non-numeric text.
				kdValue = Double.valueOf(ps.kd);
				circle_pg.setProgress(kdValue);
				// The victor value is followed by " rounds won", so "16" shows "16 rounds won".
				lastDataTitle_l.setText(ps.victor + " rounds won");
				// A last_match_result that parses to 1 selects the first label. Any other integer
				// selects the second.
				int i1 = Integer.parseInt(ps.last_match_result);
				if (i1 == 1){
					lastDataTitle_r.setText("胜利");
				}else{
					lastDataTitle_r.setText("失败");
				}
				bestwep.setText(ps.weapon);

				// This cache returns null from getBitmap and stores nothing, so the memory cache
				// never hits and each get goes through the request queue.
				ImageLoader imageLoader = new ImageLoader(
						mRequestQueue, new ImageLoader.ImageCache() {
					public void putBitmap(String url, Bitmap bitmap) {
					}

					public Bitmap getBitmap(String url) {
						return null;
					}
				});

				// Loads the grayPic URL into im_bestwep, with the same loading and error
				// placeholders as the other image views.
				ImageLoader.ImageListener listener = ImageLoader.getImageListener(
						im_bestwep, R.drawable.mydata_mvp,
						R.drawable.mydata_killsx);
				imageLoader.get(ps.grayPic, listener);

				last_favweapon_kills.setText(ps.last_match_favweapon_kills);
				last_accuracy.setText(ps.last_accuracy);
				last_kd.setText(ps.last_kd);
				last_match_kills.setText(ps.last_match_kills);
				last_match_deaths.setText(ps.last_match_deaths);
				last_match_damage.setText(ps.last_match_damage);
				last_match_money_spent.setText(ps.last_match_money_spent);
				last_match_mvps.setText(ps.last_match_mvps);
				last_match_dominations.setText(ps.last_match_dominations);
				// The grid is built only here, after contents has been filled by the parse above.
				initSimpleAdapter();
				// The three follow-up requests run independently on the shared queue. Each writes
				// only to its own views, so their responses may arrive in any order.
				initSuVolley(followId);
				VolleyFMap(followId);
				VolleyFWep(followId);
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils
						.getString(getApplicationContext(), "access_token",
								null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		mRequestQueue.add(jsonObjectRequest);

	}

	/**
	 * Builds the six-cell stats grid. A transparent selector hides the press highlight.
	 * SimpleAdapter binds the map keys image, text and content to the item's icon, title and value
	 * views, in that order.
	 */
	private void initSimpleAdapter() {

		gvuserdata = (GridView) findViewById(R.id.gv_user_data);
		gvuserdata.setSelector(new ColorDrawable(Color.TRANSPARENT));
		data_list = new ArrayList<Map<String, Object>>();
		// getData appends to data_list in place, so data_list must be created just before this
		// call.
		getData();
		String[] from = { "image", "text", "content" };
		simpleAdapter = new SimpleAdapter(getApplicationContext(), data_list,
				R.layout.item_user_data, from, new int[] { R.id.iv_my_data,
				R.id.tv_data_title, R.id.tv_my_data });
		gvuserdata.setAdapter(simpleAdapter);
	}

	/**
	 * Builds one map per dataIcons entry. text and contents must have at least as many entries as
	 * dataIcons, or the indexing fails.
	 */
	private ArrayList<Map<String, Object>> getData() {

		for (int i = 0; i < dataIcons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", dataIcons[i]);
			map.put("text", text[i]);
			map.put("content", contents[i]);
			data_list.add(map);
		}

		return data_list;
	}

	/**
	 * Requests the favourite maps. Each array element is parsed into two objects with the same
	 * values: one goes into favMapList on a local bean, and one goes into hashMap, which the
	 * display loop reads.
	 */
	private void VolleyFMap(String followId) {

		String AccountId = PrefUtils.getString(getApplicationContext(), "AccountId", null);
		final ArrayList<FMapListBean.FavMapStatsIndex> favMapList = new ArrayList<FMapListBean.FavMapStatsIndex>();
		String url = "https://api.example/authservice/SteamApi/FavMap?steamid=" + followId + "&TokenClient="
				+ AccountId
				+"&TokenAccount=" + AccountId;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, new Listener<JSONObject>() {


			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();
				try {
					FMapListBean json = new FMapListBean();
					json.success = response.toString();
					JSONArray jsonArray = response.getJSONArray("FavMapStatsIndex");
					// A fresh map for each response, so a shorter list cannot leave earlier
					// entries behind.
					hashMap = new HashMap<Integer, FMapListBean.FavMapStatsIndex>();
					for (int i = 0; i < jsonArray.length(); i++) {
						favMapStatsIndex = new FMapListBean.FavMapStatsIndex();
						JSONObject FMS = jsonArray.getJSONObject(i);
						favMapStatsIndex.nameCN = FMS.getString("nameCN");
						favMapStatsIndex.nameEN = FMS.getString("nameEN");
						favMapStatsIndex.wins = FMS.getString("wins");
						favMapStatsIndex.mapMiddlePic = FMS.getString("mapMiddlePic");
						// Constructor arguments are wins, Chinese name and picture URL, in that
						// order.
						FMapListBean.FavMapStatsIndex f = new FMapListBean.FavMapStatsIndex(
								FMS.getString("wins"),  FMS.getString("nameCN"), FMS.getString("mapMiddlePic"));
						hashMap.put(i,f);
						favMapList.add(favMapStatsIndex);
					}

					json.FavMapStatsIndex = favMapList;

				} catch (JSONException e) {
					e.printStackTrace();
					// Returning here skips all map display. Elements parsed before the failure
					// stay in hashMap but are not shown.
					return;
				}
				ImageLoader imageLoader = new ImageLoader(
						mRequestQueue, new LruBitmapCache());
				// Slot i shows element i. Positions 0 to 4 fill the five map slots and later
				// elements are ignored. For example, a three-element array fills fmap01 to fmap03
				// and leaves fmap04 and fmap05 as they were.
				for (int i = 0; i < hashMap.size(); i++) {
					FMapListBean.FavMapStatsIndex favMapStatsIndex = hashMap.get(i);
					switch (i){

						case 0:
							ImageListener listener0 = ImageLoader.getImageListener(
									fmap01, R.drawable.mydata_mvp,
									R.drawable.mydata_killsx);
							imageLoader.get(favMapStatsIndex.mapMiddlePic, listener0);
							fmap01_name.setText(favMapStatsIndex.nameCN);
							fmap01_win.setText(favMapStatsIndex.wins);
							break;
						case 1:
							ImageListener listener1 = ImageLoader.getImageListener(
									fmap02, R.drawable.mydata_mvp,
									R.drawable.mydata_killsx);
							imageLoader.get(favMapStatsIndex.mapMiddlePic, listener1);
							fmap02_name.setText(favMapStatsIndex.nameCN);
							fmap02_win.setText(favMapStatsIndex.wins);
							break;
						case 2:
							ImageListener listener2 = ImageLoader.getImageListener(
									fmap03, R.drawable.mydata_mvp,
									R.drawable.mydata_killsx);
							imageLoader.get(favMapStatsIndex.mapMiddlePic, listener2);
							fmap03_name.setText(favMapStatsIndex.nameCN);
							fmap03_win.setText(favMapStatsIndex.wins);
							break;
						case 3:
							ImageListener listener3 = ImageLoader.getImageListener(
									fmap04, R.drawable.mydata_mvp,
									R.drawable.mydata_killsx);
							imageLoader.get(favMapStatsIndex.mapMiddlePic, listener3);
							fmap04_name.setText(favMapStatsIndex.nameCN);
							fmap04_win.setText(favMapStatsIndex.wins);
							break;
						case 4:
							ImageListener listener4 = ImageLoader.getImageListener(
									fmap05, R.drawable.mydata_mvp,
									R.drawable.mydata_killsx);
							imageLoader.get(favMapStatsIndex.mapMiddlePic, listener4);
							fmap05_name.setText(favMapStatsIndex.nameCN);
							fmap05_win.setText(favMapStatsIndex.wins);
							break;
					}
				}
			}
		}, new ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils
						.getString(getApplicationContext(), "access_token",
								null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};

		mRequestQueue.add(jsonObjectRequest);


	}

	/**
	 * Requests the favourite weapons. It parses them into hashWep and a local list the same way
	 * VolleyFMap parses maps.
	 */
	private void VolleyFWep(String followId) {
		String AccountId = PrefUtils
				.getString(getApplicationContext(), "AccountId", null);
		final List<FWepBean.FavWeaponStatsIndexs> favWepList = new ArrayList<FWepBean.FavWeaponStatsIndexs>();
		String url = "https://api.example/authservice/SteamApi/FavWeapon?steamid=" + followId
				+ "&TokenClient="
				+ AccountId
				+"&TokenAccount=" + AccountId;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET,
				url, null, new Listener<JSONObject>() {


			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();
				try {
					FWepBean json = new FWepBean();
					json.success = response.getString("success");
					JSONArray jsonArray = response
							.getJSONArray("FavWeaponStatsIndexs");
					hashWep = new HashMap<Integer, FWepBean.FavWeaponStatsIndexs>();
					for (int i = 0; i < jsonArray.length(); i++) {
						favWeaponStatsIndexs = new FWepBean.FavWeaponStatsIndexs();
						JSONObject FWS = jsonArray.getJSONObject(i);
						favWeaponStatsIndexs.name = FWS.getString("name");
						favWeaponStatsIndexs.kills = FWS.getString("kills");
						favWeaponStatsIndexs.grayPic = FWS
								.getString("grayPic");
						favWeaponStatsIndexs.whitePic = FWS
								.getString("whitePic");
						favWeaponStatsIndexs.bigPic = FWS.getString("bigPic");
						// Constructor arguments are kills, whitePic, name, grayPic and bigPic, in
						// that order.
						FWepBean.FavWeaponStatsIndexs f =
								new FWepBean.FavWeaponStatsIndexs(FWS.getString("kills"),
										FWS.getString("whitePic"), FWS.getString("name"),
										FWS.getString("grayPic"), FWS.getString("bigPic"));
						hashWep.put(i, f);
						favWepList.add(favWeaponStatsIndexs);
					}

					json.FavWeaponStatsIndexs = favWepList;

				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				ImageLoader imageLoader = new ImageLoader(
						mRequestQueue, new LruBitmapCache());
				// Element 0 goes to the large slot using its bigPic URL. Elements 1 to 4 go to the
				// four small slots using grayPic. Any further elements are ignored.
				for (int i = 0; i < hashWep.size(); i++) {
					FWepBean.FavWeaponStatsIndexs favWeaponStatsIndexs = hashWep.get(i);
					switch (i){

							case 0:
								ImageListener listener00 = ImageLoader.getImageListener(
										fwep01, R.drawable.mydata_mvp,
										R.drawable.mydata_killsx);
								imageLoader.get(favWeaponStatsIndexs.bigPic, listener00);
								fwep01_name.setText(favWeaponStatsIndexs.name);
								fmwep01_win.setText(favWeaponStatsIndexs.kills);
								break;
							case 1:
								ImageListener listener01 = ImageLoader.getImageListener(
										iv_fwep02, R.drawable.mydata_mvp,
										R.drawable.mydata_killsx);
								imageLoader.get(favWeaponStatsIndexs.grayPic, listener01);
								fwep02.setText(favWeaponStatsIndexs.name);
								tv_fwep02_kill.setText(favWeaponStatsIndexs.kills);
								break;
							case 2:
								ImageListener listener02 = ImageLoader.getImageListener(
										iv_fwep03, R.drawable.mydata_mvp,
										R.drawable.mydata_killsx);
								imageLoader.get(favWeaponStatsIndexs.grayPic, listener02);
								fwep03.setText(favWeaponStatsIndexs.name);
								tv_fwep03_kill.setText(favWeaponStatsIndexs.kills);
								break;
							case 3:
								ImageListener listener03 = ImageLoader.getImageListener(
										iv_fwep04, R.drawable.mydata_mvp,
										R.drawable.mydata_killsx);
								imageLoader.get(favWeaponStatsIndexs.grayPic, listener03);
								fwep04.setText(favWeaponStatsIndexs.name);
								tv_fwep04_kill.setText(favWeaponStatsIndexs.kills);
								break;
							case 4:
								ImageListener listener04 = ImageLoader.getImageListener(
										iv_fwep05, R.drawable.mydata_mvp,
										R.drawable.mydata_killsx);
								imageLoader.get(favWeaponStatsIndexs.grayPic, listener04);
								fwep05.setText(favWeaponStatsIndexs.name);
								tv_fwep05_kill.setText(favWeaponStatsIndexs.kills);
								break;
						}
				}
			}
		}, new ErrorListener() {
			// Failures of this request are neither logged nor followed by hidePDialog.
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils
						.getString(getApplicationContext(), "access_token",
								null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};

		mRequestQueue.add(jsonObjectRequest);
	}

	/**
	 * Stops the shared queue so its dispatchers take no further requests, then dismisses any
	 * dialog.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
		hidePDialog();
	}

	/**
	 * The null check makes repeated calls harmless, and clearing the field lets later calls skip
	 * the dismiss.
	 */
	private void hidePDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

}
