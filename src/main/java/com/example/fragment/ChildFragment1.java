/*
 * Builds a player statistics page with four sections: an achievement summary with medal icons and
 * avatar, last-match figures with a kill/death ring and a six-cell grid, the five most-played
 * maps, and the five most-used weapons. onCreateView finds every view first, then checks for a
 * stored SteamId. Without one, it shows a sign-in prompt. With one, it queues four authorised
 * Volley GET requests whose listeners parse the JSON on the main thread and write straight into
 * those views. Pull-to-refresh queues the same four requests again, and onDestroy cancels whatever
 * is still pending.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.Prilelor.FMapActivity;
import com.Prilelor.FWepActivity;
import com.Prilelor.LoginWeb;
import com.Prilelor.R;
import com.Prilelor.UserSuActivity;
import com.Prilelor.Utils.LruBitmapCache;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageCache;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.base.BaseFragment;
import com.example.bean.FMapListBean;
import com.example.bean.FMapListBean.FavMapStatsIndex;
import com.example.bean.FWepBean;
import com.example.bean.FWepBean.FavWeaponStatsIndexs;
import com.example.bean.LastDataBean;
import com.example.bean.LastDataBean.PlayerStats;
import com.example.bean.UserData;
import com.example.bean.UserData.PlayerAchievementViewModel;
import com.example.ui.CirclePregress;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passes itself to setOnClickListener in initView, so BaseFragment must already be a
 * View.OnClickListener; onClick below routes the three section taps.
 */
public class ChildFragment1 extends BaseFragment {
	/**
	 * Map and weapon slots are numbered 01 to 05. Slot 01 of each section is filled from list
	 * index 0, and so on up to index 4.
	 */
	private ImageView fmap01, fmap02, fmap03, fmap04, fmap05, fwep01, im_bestwep, avatarfull, iv_fwep02, iv_fwep03, iv_fwep04, iv_fwep05;
	/**
	 * Each fmapNN_name/fmapNN_win pair is written by VolleyFMap. fwep01_name with fmwep01_win, and
	 * fwepNN with tv_fwepNN_kill, are written by VolleyFWep.
	 */
	private TextView fmap01_name, fmap02_name, fmap03_name, fmap04_name, fmap05_name, fwep01_name, bestwep, fwep02, fwep03, fwep04, fwep05, fmap01_win, fmap02_win, fmap03_win, fmap04_win, fmap05_win,
			fmwep01_win, last_kd, last_match_kills, last_favweapon_kills, last_accuracy, last_match_deaths, last_match_damage, last_match_money_spent, last_match_mvps, last_match_dominations, tv_fwep02_kill,
			tv_fwep03_kill, tv_fwep04_kill, tv_fwep05_kill, KD, lastDataTitle_l, lastDataTitle_r;
	/**
	 * Tappable section containers. Tapping one reaches onClick, which opens the matching detail
	 * screen.
	 */
	private View mpart1_su, mpart3_fmap, mpart4_fwep;
	// Declaring Your View and Variables
	private CirclePregress circle_pg;
	private PullToRefreshScrollView sv_test;// ScrollView的封装类
	/**
	 * Kill/death ratio parsed from the last-stats response. It is the value handed to
	 * circle_pg.setProgress.
	 */
	private Double kdValue;
	private SimpleAdapter simpleAdapter;
	private GridView gvuserdata;
	private TextView user_name, achievement_1, achievement_2, achievement_3, achievement_4, achievement_5;
	private ProgressDialog pDialog;
	/**
	 * Most recent parsed last-stats record. It is replaced on every response, including each
	 * refresh.
	 */
	private PlayerStats ps;
	/**
	 * Created lazily by whichever request method runs first; every later call reuses it. onDestroy
	 * cancels and stops it.
	 */
	private RequestQueue newRequestQueue;
	/**
	 * Most recent achievement record. It stays null until the first achievement response parses,
	 * and onClick passes it on as it stands.
	 */
	private PlayerAchievementViewModel pAV;
	/**
	 * Raw kd string copied from the latest last-stats response.
	 */
	private String kd;
	/**
	 * Keyed by position 0..n-1 in the map array. A fresh map replaces it on each response, and the
	 * display loop reads it back in index order.
	 */
	private HashMap<Integer, FavMapStatsIndex> hashMap;
	/**
	 * Same index-keyed layout as hashMap, filled from the weapon array.
	 */
	private HashMap<Integer, FavWeaponStatsIndexs> hashWep;
	/**
	 * Reassigned on every loop pass, so after parsing it holds the last map entry.
	 */
	private FavMapStatsIndex favMapStatsIndex;
	private FavWeaponStatsIndexs favWeaponStatsIndexs;
	// 成就
	private int[] TeamTacticsMedal = new int[] { R.drawable.teamtacits_none_3x, R.drawable.teamtacits_copper_3x, R.drawable.teamtacits_silver_3x, R.drawable.teamtacits_gold_3x };
	/**
	 * Each medal array holds four levels in the same order. achievement() maps a medal level of
	 * 1..4 onto index 0..3 of the matching array.
	 */
	private int[] CombatSkills = new int[] { R.drawable.combatskills_none_3x, R.drawable.combatskills_copper_3x, R.drawable.combatskills_silver_3x, R.drawable.combatskills_gold_3x };
	private int[] WeaponSpecialist = new int[] { R.drawable.weaponspecialist_none_3x, R.drawable.weaponspecialist_cpooer_3x, R.drawable.weaponspecialist_silver_3x, R.drawable.weaponspecialist_gold_3x };
	private int[] GlobalExpertise = new int[] { R.drawable.globalexpertise_none_3x, R.drawable.globalexpertise_copper_3x, R.drawable.globalexpertise_silver_3x, R.drawable.globalexpertise_gold_3x };
	private int[] ArmsRaceDemolition = new int[] { R.drawable.armsrace_demolition_none_3x, R.drawable.armsrace_demolition_copper_3x, R.drawable.armsrace_demolition_sliver_3x,
			R.drawable.armsrace_demolition_gold_3x };
	/**
	 * Six stat strings in the same order as dataIcons and text. It is set only inside the
	 * last-stats response handler, before getData reads it.
	 */
	private String[] contents;
	// 用户详情
	private int[] dataIcons = new int[] { R.drawable.mydata_achievement_kills_black_3x, R.drawable.mydata_achievement_accuracy_black_3x, R.drawable.mydata_achievement_mvp_black_3x,
			R.drawable.mydata_achievement_timeplayed_black_3x, R.drawable.mydata_achievement_headshot_black_3x, R.drawable.mydata_achievement_win_black_3x };
	/**
	 * Grid labels parallel to dataIcons. Entry i of dataIcons, text and contents together make
	 * grid cell i.
	 */
	private String[] text = new String[] { "杀人总数", "精准度", "MVP", "总耗时", "爆头率", "胜率" };

	/**
	 * Row maps backing the grid adapter. initSimpleAdapter rebuilds it on each call.
	 */
	private ArrayList<Map<String, Object>> data_list;

	/**
	 * Gains one entry per achievement response, refreshes included. Nothing in this class removes
	 * entries.
	 */
	final ArrayList<PlayerAchievementViewModel> achievementList = new ArrayList<>();

	/**
	 * The layout is inflated with a null parent, so the lint warning about discarded root layout
	 * params is suppressed.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// A null parent means the root view is returned unattached, and the fragment manager
		// attaches it.
		View view = inflater.inflate(R.layout.child_fragment, null);

		// Shown before any lookups. initView, called below, already dismisses it and nulls the
		// field, so later hidePDialog calls in this method and in the response listeners find null
		// and do nothing.
		pDialog = new ProgressDialog(getActivity());
		// Showing progress dialog before making http request
		pDialog.setMessage("Loading...");
		pDialog.show();

		// Two alternative frames: sureSteamId prompts for sign-in, and fl_issteamid holds the
		// statistics. The SteamId check below makes exactly one visible.
		FrameLayout sureSteamId = (FrameLayout) view.findViewById(R.id.sureSteamId);
		FrameLayout issteamid = (FrameLayout) view.findViewById(R.id.fl_issteamid);
		Button getsteamid = (Button) view.findViewById(R.id.bt_getsteamid);

		// Opens the web sign-in screen. Nothing in this fragment reloads on return; the stats
		// appear only when the view is next created.
		getsteamid.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplication(), LoginWeb.class));
			}
		});
		// Must run before any request is queued, because every response listener writes into the
		// fields that initView assigns.
		initView(view);
		initData(view);

		// The preference key "SteamId" decides between the two frames. Any non-null value counts
		// as signed in, even an empty string.
		String IsSteamId = PrefUtils.getString(getActivity(), "SteamId", null);
		if (IsSteamId != null) {
			issteamid.setVisibility(View.VISIBLE);
			sureSteamId.setVisibility(View.GONE);
			// 头部的数据
			initSuVolley();
			initlastVolley();
			VolleyFMap();
			VolleyFWep();
			// Pull-to-refresh is wired only on the signed-in path, so without a SteamId pulling
			// does nothing here.
			initScrollView();
			// Requests are asynchronous, so this runs right after queueing and before any response
			// arrives.
			hidePDialog();
		} else {
			sureSteamId.setVisibility(View.VISIBLE);
			issteamid.setVisibility(View.GONE);
			hidePDialog();
		}
		hidePDialog();

		return view;
	}

	/**
	 * Each pull starts a new GetDataTask, which queues all four requests again. The task then ends
	 * the refresh animation.
	 */
	private void initScrollView() {
		sv_test.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				new GetDataTask().execute();
			}
		});
	}

	/**
	 * Fetches the achievement index. It fills the avatar, display name, five "earned/total"
	 * counters and five medal icons, and stores pAV for onClick.
	 */
	private void initSuVolley() {
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		// Both values come from preferences and may be null. String concatenation then puts the
		// text "null" into the query.
		String AccountId = PrefUtils.getString(getApplication(), "AccountId", null);
		String SteamId = PrefUtils.getString(getApplication(), "SteamId", null);

		// The same AccountId is sent as both TokenClient and TokenAccount, next to the steamid.
		String url = "https://api.stats.example/authservice/SteamApi/achievementindex" + "?steamid=" + SteamId + "&TokenClient=" + AccountId + "&TokenAccount=" + AccountId;
		// Volley delivers both listeners on the main thread, so the view updates inside them need
		// no extra posting.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Method.GET, url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();

				try {
					UserData ud = new UserData();
					// getString throws JSONException when a key is missing. The outer catch then
					// skips everything below, including adding to achievementList.
					ud.success = response.getString("success");
					JSONObject jsonObject = response.getJSONObject("PlayerAchievementViewModel");
					// Replaced on every response, so a refresh overwrites what onClick will pass
					// to UserSuActivity.
					pAV = new UserData.PlayerAchievementViewModel();

					try {
						// A missing key in this inner block stops field parsing partway. Execution
						// then continues after the inner catch with a partly filled pAV.
						pAV.ACount = jsonObject.getString("ACount");
						pAV.PCount = jsonObject.getString("PCount");
						pAV.avatarfull = jsonObject.getString("avatarfull");
						pAV.personaname = jsonObject.getString("personaname");
						// 本地存储当前id的
						PrefUtils.putString(getActivity(), "avatarfull", pAV.avatarfull);
						PrefUtils.putString(getActivity(), "personaname", pAV.personaname);
						pAV.TeamTacticsMedal = jsonObject.getString("TeamTacticsMedal");
						pAV.CombatSkillsMedal = jsonObject.getString("CombatSkillsMedal");
						pAV.WeaponSpecialistMedal = jsonObject.getString("WeaponSpecialistMedal");
						pAV.GlobalExpertiseMedal = jsonObject.getString("GlobalExpertiseMedal");
						pAV.ArmsRaceDemolitionMedal = jsonObject.getString("ArmsRaceDemolitionMedal");

						pAV.ATeamTactics = jsonObject.getString("ATeamTactics");
						pAV.PTeamTactics = jsonObject.getString("PTeamTactics");

						pAV.ACombatSkills = jsonObject.getString("ACombatSkills");
						pAV.PCombatSkills = jsonObject.getString("PCombatSkills");

						pAV.AWeaponSpecialist = jsonObject.getString("AWeaponSpecialist");
						pAV.PWeaponSpecialist = jsonObject.getString("PWeaponSpecialist");

						pAV.AGlobalExpertise = jsonObject.getString("AGlobalExpertise");
						pAV.PGlobalExpertise = jsonObject.getString("PGlobalExpertise");

						pAV.AArmsRaceDemolition = jsonObject.getString("AArmsRaceDemolition");
						pAV.PArmsRaceDemolition = jsonObject.getString("PArmsRaceDemolition");

						// Medal levels arrive as strings and are turned into ints to choose the
						// icon. For example, "3" selects index 2 of each medal array.
						int TMedal = Integer.parseInt(pAV.TeamTacticsMedal);
						int CMedal = Integer.parseInt(pAV.CombatSkillsMedal);
						int WMedal = Integer.parseInt(pAV.WeaponSpecialistMedal);
						int GMedal = Integer.parseInt(pAV.GlobalExpertiseMedal);
						int AMedal = Integer.parseInt(pAV.ArmsRaceDemolitionMedal);
						achievement(TMedal, CMedal, WMedal, GMedal, AMedal);

						// This cache stores nothing and always misses, so every avatar load is a
						// fresh network fetch through the queue.
						ImageCache imageCache = new ImageCache() {
							@Override
							public void putBitmap(String url, Bitmap bitmap) {
							}

							@Override
							public Bitmap getBitmap(String url) {
								return null;
							}
						};
						ImageLoader imageLoader = new ImageLoader(newRequestQueue, imageCache);
						// mydata_mvp shows while the image loads, and mydata_killsx replaces it if
						// the load fails.
						ImageListener imageListener = ImageLoader.getImageListener(avatarfull, R.drawable.mydata_mvp, R.drawable.mydata_killsx);
						imageLoader.get(pAV.avatarfull, imageListener);
						user_name.setText(pAV.personaname);

						// Each counter reads "P/A", the P value then the A value. For example,
						// PTeamTactics "3" and ATeamTactics "7" give "3/7".
						achievement_1.setText(pAV.PTeamTactics + "/" + pAV.ATeamTactics);
						achievement_2.setText(pAV.PCombatSkills + "/" + pAV.ACombatSkills);
						achievement_3.setText(pAV.PWeaponSpecialist + "/" + pAV.AWeaponSpecialist);
						achievement_4.setText(pAV.PGlobalExpertise + "/" + pAV.AGlobalExpertise);
						achievement_5.setText(pAV.PArmsRaceDemolition + "/" + pAV.AArmsRaceDemolition);

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached even when the inner block failed, so a partial pAV is still linked
					// into ud and added to achievementList.
					ud.PlayerAchievementViewModel = pAV;
					achievementList.add(pAV);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Sets the top compound drawable of each of the five achievement TextViews from that
			// medal's level. A level outside 1..4 leaves that view's drawable as it was.
			private void achievement(int TMedal, int CMedal, int WMedal, int GMedal, int AMedal) {

				switch (TMedal) {
					case 1: {
						Drawable topDrawable0 = getResources().getDrawable(TeamTacticsMedal[0]);
						// setCompoundDrawables draws with the drawable's own bounds, so they are
						// set first. Width comes from getMinimumWidth and height from
						// getIntrinsicHeight.
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 2: {
						Drawable topDrawable0 = getResources().getDrawable(TeamTacticsMedal[1]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 3: {
						Drawable topDrawable0 = getResources().getDrawable(TeamTacticsMedal[2]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 4: {
						Drawable topDrawable0 = getResources().getDrawable(TeamTacticsMedal[3]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_1.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
				}

				switch (CMedal) {
					case 1: {
						Drawable topDrawable0 = getResources().getDrawable(CombatSkills[0]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 2: {
						Drawable topDrawable0 = getResources().getDrawable(CombatSkills[1]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, topDrawable0, null, null);
						break;

					}
					case 3: {
						Drawable topDrawable0 = getResources().getDrawable(CombatSkills[2]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 4: {
						Drawable topDrawable0 = getResources().getDrawable(CombatSkills[3]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_2.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
				}

				switch (WMedal) {
					case 1: {
						Drawable topDrawable0 = getResources().getDrawable(WeaponSpecialist[0]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 2: {
						Drawable topDrawable0 = getResources().getDrawable(WeaponSpecialist[1]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 3: {
						Drawable topDrawable0 = getResources().getDrawable(WeaponSpecialist[2]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 4: {
						Drawable topDrawable0 = getResources().getDrawable(WeaponSpecialist[3]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_3.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
				}

				switch (GMedal) {
					case 1: {
						Drawable topDrawable0 = getResources().getDrawable(GlobalExpertise[0]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 2: {
						Drawable topDrawable0 = getResources().getDrawable(GlobalExpertise[1]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 3: {
						Drawable topDrawable0 = getResources().getDrawable(GlobalExpertise[2]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 4: {
						Drawable topDrawable0 = getResources().getDrawable(GlobalExpertise[3]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_4.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
				}
				switch (AMedal) {
					case 1: {
						Drawable topDrawable0 = getResources().getDrawable(ArmsRaceDemolition[0]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 2: {
						Drawable topDrawable0 = getResources().getDrawable(ArmsRaceDemolition[1]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 3: {
						Drawable topDrawable0 = getResources().getDrawable(ArmsRaceDemolition[2]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
					case 4: {
						Drawable topDrawable0 = getResources().getDrawable(ArmsRaceDemolition[3]);
						topDrawable0.setBounds(0, 0, topDrawable0.getMinimumWidth(), topDrawable0.getIntrinsicHeight());
						achievement_5.setCompoundDrawables(null, topDrawable0, null, null);
						break;
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only logs and tries to hide the dialog. The views keep whatever they showed
				// before.
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				// Sends the stored access token as a Bearer header on every attempt. A missing
				// token makes the header "Bearer null".
				String token = PrefUtils.getString(getApplication(), "access_token", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);

				return headers;
			}
		};
		// Adding request to request queue
		newRequestQueue.add(jsonObjectRequest);
	}

	// 用户最后信息
	private void initlastVolley() {
		// Local list that receives the parsed record. It is not read after this method.
		ArrayList<PlayerStats> userLast = new ArrayList<>();

		String AccountId = PrefUtils.getString(getActivity(), "AccountId", null);
		String SteamId = PrefUtils.getString(getApplication(), "SteamId", null);

		// Same query parameters as the achievement request, for the game-stats endpoint.
		String urlDetail = "https://api.stats.example/authservice/SteamApi/GetUserStatsForGame" + "?steamid=" + SteamId + "&TokenClient=" + AccountId + "&TokenAccount=" + AccountId;
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequestDetail = new JsonObjectRequest(Method.GET, urlDetail, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();

				try {
					LastDataBean uld = new LastDataBean();
					uld.success = response.getString("success");
					JSONObject jsonObject = response.getJSONObject("PlayerStats");
					// PlayerStats is an inner class of LastDataBean, so each instance is created
					// through the uld instance.
					ps = uld.new PlayerStats();
					ps.kd = jsonObject.getString("kd");

					kd = ps.kd;

					ps.total_kills = jsonObject.getString("total_kills");
					ps.accuracy = jsonObject.getString("accuracy");
					ps.total_mvps = jsonObject.getString("total_mvps");
					ps.total_time_played = jsonObject.getString("total_time_played");
					ps.headshotPercent = jsonObject.getString("headshotPercent");
					ps.winsPercent = jsonObject.getString("winsPercent");
					ps.victor = jsonObject.getString("victor");// 局数
					ps.last_match_result = jsonObject.getString("last_match_result");// 最后比赛结果
					ps.weapon = jsonObject.getString("weapon");
					ps.grayPic = jsonObject.getString("grayPic");// 武器大图标
					ps.last_match_favweapon_kills = jsonObject.getString("last_match_favweapon_kills");// 最后一场武器杀人数量
					ps.last_accuracy = jsonObject.getString("last_accuracy");// 准确率
					ps.last_kd = jsonObject.getString("last_kd");

					ps.last_match_kills = jsonObject.getString("last_match_kills");// 杀人总数
					ps.last_match_deaths = jsonObject.getString("last_match_deaths");// 死数
					ps.last_match_damage = jsonObject.getString("last_match_damage");
					ps.last_match_money_spent = jsonObject.getString("last_match_money_spent");// 金钱
					ps.last_match_mvps = jsonObject.getString("last_match_mvps");// MVP
					ps.last_match_dominations = jsonObject.getString("last_match_dominations");
					// Order matters: this must line up with dataIcons and text, because getData
					// pairs them by index.
					contents = new String[] { ps.total_kills, ps.accuracy, ps.total_mvps, ps.total_time_played, ps.headshotPercent, ps.winsPercent };
					userLast.add(ps);
				} catch (JSONException e) {
					e.printStackTrace();
					// Leaves every last-match view unchanged when parsing fails. The grid is not
					// rebuilt either.
					return;
				}
				// 取值
				KD.setText(ps.kd);

				// Double.valueOf parses the same kd text just shown. For example, "1.25" becomes
				// 1.25 for the progress ring.
				kdValue = Double.valueOf(ps.kd);

				circle_pg.setProgress(kdValue);
				// 总的胜利轮数
				lastDataTitle_l.setText(ps.victor + " rounds won");
				// 最后赢取的
				int result = Integer.parseInt(ps.last_match_result);
				// last_match_result
				if (result == 1) {
					// The server's last_match_result is parsed as an int. Exactly 1 selects the
					// first label, and any other number selects the second.
					lastDataTitle_r.setText("胜利");
				} else {
					lastDataTitle_r.setText("失败");
				}

				// 最后的武器
				bestwep.setText(ps.weapon);
				// Same always-miss cache as for the avatar, so the weapon picture is fetched again
				// on each response.
				ImageCache imageCache = new ImageCache() {
					@Override
					public void putBitmap(String url, Bitmap bitmap) {
					}

					@Override
					public Bitmap getBitmap(String url) {
						return null;
					}
				};
				ImageLoader imageLoader = new ImageLoader(newRequestQueue, imageCache);
				// 异步加载类
				ImageListener imageListener = ImageLoader.getImageListener(im_bestwep, R.drawable.mydata_mvp, R.drawable.mydata_killsx);
				// Uses the weapon's grayPic URL, with the same loading and error placeholders as
				// the avatar.
				imageLoader.get(ps.grayPic, imageListener);
				last_favweapon_kills.setText(ps.last_match_favweapon_kills);
				last_accuracy.setText(ps.last_accuracy);
				last_kd.setText(ps.last_kd);
				last_match_kills.setText(ps.last_match_kills);
				last_match_deaths.setText(ps.last_match_deaths);
				last_match_damage.setText(ps.last_match_damage);
				last_match_money_spent.setText(ps.last_match_money_spent);
				last_match_mvps.setText(ps.last_match_mvps);
				last_match_dominations.setText(ps.last_match_dominations);

				// getView() returns the root that onCreateView created, so the grid is found in
				// the live layout. This runs only after contents has been filled.
				initSimpleAdapter(getView());
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils.getString(getActivity(), "access_token", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		// Adding request to request queue
		newRequestQueue.add(jsonObjectRequestDetail);
	}

	private void VolleyFMap() {
		String AccountId = PrefUtils.getString(getActivity(), "AccountId", null);
		String SteamId = PrefUtils.getString(getActivity(), "SteamId", null);
		// Collects fully parsed entries for fm. The display loop below reads hashMap, not this
		// list.
		ArrayList<FavMapStatsIndex> arrayList = new ArrayList<>();
		String urlFM = "https://api.stats.example/authservice/SteamApi/FavMap?steamid=" + SteamId + "&TokenClient=" + AccountId + "&TokenAccount=" + AccountId;
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequestFMap = new JsonObjectRequest(Method.GET, urlFM, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();

				try {
					FMapListBean fm = new FMapListBean();
					// Unlike the other handlers, the whole response text is stored here, not its
					// "success" field.
					fm.success = response.toString();
					JSONArray jsonArray = response.getJSONArray("FavMapStatsIndex");
					// A fresh map on each response, so a refresh drops entries from the previous
					// answer.
					hashMap = new HashMap<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						favMapStatsIndex = new FMapListBean.FavMapStatsIndex();
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						favMapStatsIndex.nameCN = jsonObject.getString("nameCN");
						favMapStatsIndex.nameEN = jsonObject.getString("nameEN");
						favMapStatsIndex.wins = jsonObject.getString("wins");
						favMapStatsIndex.mapMiddlePic = jsonObject.getString("mapMiddlePic");

						// A second object built from three of the same keys (wins, nameCN,
						// mapMiddlePic). This is the one the display loop uses.
						FavMapStatsIndex fmap = new FMapListBean.FavMapStatsIndex(jsonObject.getString("wins"), jsonObject.getString("nameCN"), jsonObject.getString("mapMiddlePic"));
						hashMap.put(i, fmap);

						arrayList.add(favMapStatsIndex);
					}
					fm.FavMapStatsIndex = arrayList;
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// Each response gets its own LruBitmapCache, so images cached by one refresh are
				// not reused by the next.
				ImageLoader imageLoader = new ImageLoader(newRequestQueue, new LruBitmapCache());
				// Entries past index 4 have no slot and are skipped. With fewer than five entries,
				// the remaining slots keep their earlier content.
				for (int i = 0; i < hashMap.size(); i++) {
					FavMapStatsIndex fmsi = hashMap.get(i);
					switch (i) {
						case 0:
							// The first slot uses the 16x9 placeholder and the other four the 3x2
							// one, for both loading and error.
							ImageListener imageListener = ImageLoader.getImageListener(fmap01, R.drawable.map_loading_16x9_3x, R.drawable.map_loading_16x9_3x);
							imageLoader.get(fmsi.mapMiddlePic, imageListener);
							fmap01_name.setText(fmsi.nameCN);
							fmap01_win.setText(fmsi.wins);
							break;
						case 1:
							ImageListener imageListener1 = ImageLoader.getImageListener(fmap02, R.drawable.map_loading_3x2_3x, R.drawable.map_loading_3x2_3x);
							imageLoader.get(fmsi.mapMiddlePic, imageListener1);
							fmap02_name.setText(fmsi.nameCN);
							fmap02_win.setText(fmsi.wins);
							break;
						case 2:
							ImageListener imageListener2 = ImageLoader.getImageListener(fmap03, R.drawable.map_loading_3x2_3x, R.drawable.map_loading_3x2_3x);
							imageLoader.get(fmsi.mapMiddlePic, imageListener2);
							fmap03_name.setText(fmsi.nameCN);
							fmap03_win.setText(fmsi.wins);
							break;
						case 3:
							ImageListener imageListener3 = ImageLoader.getImageListener(fmap04, R.drawable.map_loading_3x2_3x, R.drawable.map_loading_3x2_3x);
							imageLoader.get(fmsi.mapMiddlePic, imageListener3);
							fmap04_name.setText(fmsi.nameCN);
							fmap04_win.setText(fmsi.wins);
							break;
						case 4:
							ImageListener imageListener4 = ImageLoader.getImageListener(fmap05, R.drawable.map_loading_3x2_3x, R.drawable.map_loading_3x2_3x);
							imageLoader.get(fmsi.mapMiddlePic, imageListener4);
							fmap05_name.setText(fmsi.nameCN);
							fmap05_win.setText(fmsi.wins);
							break;
					}
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				hidePDialog();
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils.getString(getActivity(), "access_token", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		// Adding request to request queue
		newRequestQueue.add(jsonObjectRequestFMap);
	}

	// 武器
	private void VolleyFWep() {
		String AccountId = PrefUtils.getString(getActivity(), "AccountId", null);
		String SteamId = PrefUtils.getString(getApplication(), "SteamId", null);
		// As in VolleyFMap, this list feeds fw, while the display reads hashWep.
		ArrayList<FavWeaponStatsIndexs> arrayList = new ArrayList<>();
		String urlFW = "https://api.stats.example/authservice/SteamApi/FavWeapon?steamid=" + SteamId + "&TokenClient=" + AccountId + "&TokenAccount=" + AccountId;
		if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequestFWep = new JsonObjectRequest(Method.GET, urlFW, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("TAG", response.toString());
				hidePDialog();

				try {
					FWepBean fw = new FWepBean();
					fw.success = response.getString("success");
					JSONArray jsonArray = response.getJSONArray("FavWeaponStatsIndexs");
					// Rebuilt per response. Keys 0..n-1 follow the order of the JSON array.
					hashWep = new HashMap<>();
					for (int i = 0; i < jsonArray.length(); i++) {
						favWeaponStatsIndexs = new FWepBean.FavWeaponStatsIndexs();
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						favWeaponStatsIndexs.name = jsonObject.getString("name");
						favWeaponStatsIndexs.kills = jsonObject.getString("kills");
						favWeaponStatsIndexs.grayPic = jsonObject.getString("grayPic");
						favWeaponStatsIndexs.whitePic = jsonObject.getString("whitePic");
						favWeaponStatsIndexs.bigPic = jsonObject.getString("bigPic");
						// 填数据
						FavWeaponStatsIndexs fwsi = new FWepBean.FavWeaponStatsIndexs(jsonObject.getString("kills"), jsonObject.getString("whitePic"), jsonObject.getString("name"),
								jsonObject.getString("grayPic"), jsonObject.getString("bigPic"));
						hashWep.put(i, fwsi);

						arrayList.add(favWeaponStatsIndexs);
					}
					fw.FavWeaponStatsIndexs = arrayList;
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				// A new bitmap cache per response, as in the map handler.
				ImageLoader imageLoader = new ImageLoader(newRequestQueue, new LruBitmapCache());
				for (int i = 0; i < hashWep.size(); i++) {
					FavWeaponStatsIndexs fw = hashWep.get(i);
					switch (i) {
						case 0:
							// Only the first weapon slot loads bigPic. Slots 2 to 5 load grayPic.
							ImageListener imageListener00 = ImageLoader.getImageListener(fwep01, R.drawable.weapon_loading_16x9_3x, R.drawable.weapon_loading_16x9_3x);
							imageLoader.get(fw.bigPic, imageListener00);
							fwep01_name.setText(fw.name);
							fmwep01_win.setText(fw.kills);
							break;
						case 1:
							ImageListener imageListener01 = ImageLoader.getImageListener(iv_fwep02, R.drawable.weapon_loading_3x2_3x, R.drawable.weapon_loading_3x2_3x);
							imageLoader.get(fw.grayPic, imageListener01);
							fwep02.setText(fw.name);
							tv_fwep02_kill.setText(fw.kills);
							break;
						case 2:
							ImageListener imageListener02 = ImageLoader.getImageListener(iv_fwep03, R.drawable.weapon_loading_3x2_3x, R.drawable.weapon_loading_3x2_3x);
							imageLoader.get(fw.grayPic, imageListener02);
							fwep03.setText(fw.name);
							tv_fwep03_kill.setText(fw.kills);
							break;
						case 3:
							ImageListener imageListener03 = ImageLoader.getImageListener(iv_fwep04, R.drawable.weapon_loading_3x2_3x, R.drawable.weapon_loading_3x2_3x);
							imageLoader.get(fw.grayPic, imageListener03);
							fwep04.setText(fw.name);
							tv_fwep04_kill.setText(fw.kills);
							break;
						case 4:
							ImageListener imageListener04 = ImageLoader.getImageListener(iv_fwep05, R.drawable.weapon_loading_3x2_3x, R.drawable.weapon_loading_3x2_3x);
							imageLoader.get(fw.grayPic, imageListener04);
							fwep05.setText(fw.name);
							tv_fwep05_kill.setText(fw.kills);
							break;
					}
				}
			}
		}, new Response.ErrorListener() {
			// This listener has an empty body, so a failed weapon request leaves the weapon slots
			// as they were and nothing is logged.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils.getString(getActivity(), "access_token", null);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);

				return headers;
			}
		};
		// Adding request to request queue
		newRequestQueue.add(jsonObjectRequestFWep);
	}

	/**
	 * Handles taps on the three section containers registered in initView. Any other id falls
	 * through the switch and does nothing.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rl_click_su_ref:
				Intent intent = new Intent(getApplication(), UserSuActivity.class);
				Bundle bundle = new Bundle();
				// pAV is null until an achievement response has been parsed, so the detail screen
				// may receive a null "su" extra.
				bundle.putParcelable("su", pAV);

				intent.putExtras(bundle);
				// 打开用户成就页面
				startActivity(intent);
				break;
			// 打开最常武器页面
			case R.id.part_4:
				// Each detail screen starts without extras and gets nothing from this fragment.
				startActivity(new Intent(getApplication(), FWepActivity.class));
				break;
			// 打开常见地图详情
			case R.id.fmap:
				startActivity(new Intent(getApplication(), FMapActivity.class));
				break;

		}

	}

	/**
	 * Assigns every view field from the inflated layout and registers the section click listeners.
	 * All response handlers depend on this having run first.
	 */
	@Override
	public void initView(View view) {
		sv_test = (PullToRefreshScrollView) view.findViewById(R.id.sv_test);
		// 圆加载框
		circle_pg = (CirclePregress) view.findViewById(R.id.circle_pg);
		// Kd比
		KD = (TextView) view.findViewById(R.id.tv_kd);

		lastDataTitle_l = (TextView) view.findViewById(R.id.last_title_l);
		lastDataTitle_r = (TextView) view.findViewById(R.id.last_title_r);
		// 用户最喜欢的武器
		bestwep = (TextView) view.findViewById(R.id.tv_bestwep);
		im_bestwep = (ImageView) view.findViewById(R.id.im_bestwep);

		last_kd = (TextView) view.findViewById(R.id.last_kd);
		last_match_kills = (TextView) view.findViewById(R.id.last_match_kills);
		last_favweapon_kills = (TextView) view.findViewById(R.id.last_match_favweapon_kills);
		last_accuracy = (TextView) view.findViewById(R.id.last_accuracy);
		last_match_deaths = (TextView) view.findViewById(R.id.last_match_deaths);
		last_match_damage = (TextView) view.findViewById(R.id.last_match_damage);
		last_match_money_spent = (TextView) view.findViewById(R.id.last_match_money_spent);
		last_match_mvps = (TextView) view.findViewById(R.id.last_match_mvps);
		last_match_dominations = (TextView) view.findViewById(R.id.last_match_dominations);
		// 用户常见地图图标
		fmap01 = (ImageView) view.findViewById(R.id.rl_iv_fmap01);
		fmap02 = (ImageView) view.findViewById(R.id.rl_iv_fmap02);
		fmap03 = (ImageView) view.findViewById(R.id.rl_iv_fmap03);
		fmap04 = (ImageView) view.findViewById(R.id.rl_iv_fmap04);
		fmap05 = (ImageView) view.findViewById(R.id.rl_iv_fmap05);

		fmap01_name = (TextView) view.findViewById(R.id.tv_fmap01_name);
		fmap02_name = (TextView) view.findViewById(R.id.tv_fmap02_name);
		fmap03_name = (TextView) view.findViewById(R.id.tv_fmap03_name);
		fmap04_name = (TextView) view.findViewById(R.id.tv_fmap04_name);
		fmap05_name = (TextView) view.findViewById(R.id.tv_fmap05_name);

		fmap01_win = (TextView) view.findViewById(R.id.tv_fmap01_win);
		fmap02_win = (TextView) view.findViewById(R.id.tv_fmap02_win);
		fmap03_win = (TextView) view.findViewById(R.id.tv_fmap03_win);
		fmap04_win = (TextView) view.findViewById(R.id.tv_fmap04_win);
		fmap05_win = (TextView) view.findViewById(R.id.tv_fmap05_win);
		// 用户最常见武器
		iv_fwep02 = (ImageView) view.findViewById(R.id.iv_fwep02);
		iv_fwep03 = (ImageView) view.findViewById(R.id.iv_fwep03);
		iv_fwep04 = (ImageView) view.findViewById(R.id.iv_fwep04);
		iv_fwep05 = (ImageView) view.findViewById(R.id.iv_fwep05);
		// 用户最常见武器名称
		fwep01_name = (TextView) view.findViewById(R.id.tv_fwep01_name);
		fmwep01_win = (TextView) view.findViewById(R.id.tv_fmwep01_win);

		fwep01 = (ImageView) view.findViewById(R.id.rl_iv_fwep01);
		fwep02 = (TextView) view.findViewById(R.id.fwep02);
		fwep03 = (TextView) view.findViewById(R.id.fwep03);
		fwep04 = (TextView) view.findViewById(R.id.fwep04);
		fwep05 = (TextView) view.findViewById(R.id.fwep05);

		// 最常见武器杀人数量
		tv_fwep02_kill = (TextView) view.findViewById(R.id.tv_fwep02_kill);
		tv_fwep03_kill = (TextView) view.findViewById(R.id.tv_fwep03_kill);
		tv_fwep04_kill = (TextView) view.findViewById(R.id.tv_fwep04_kill);
		tv_fwep05_kill = (TextView) view.findViewById(R.id.tv_fwep05_kill);
		// 用户信息
		user_name = (TextView) view.findViewById(R.id.user_name);
		avatarfull = (ImageView) view.findViewById(R.id.im_Avatar);

		// 成就页面简述
		achievement_1 = (TextView) view.findViewById(R.id.rl_st1);
		achievement_2 = (TextView) view.findViewById(R.id.rl_st2);
		achievement_3 = (TextView) view.findViewById(R.id.rl_st3);
		achievement_4 = (TextView) view.findViewById(R.id.rl_st4);
		achievement_5 = (TextView) view.findViewById(R.id.rl_st5);
		// 成就
		mpart1_su = view.findViewById(R.id.rl_click_su_ref);// 成就页面
		// 地图页面
		mpart3_fmap = view.findViewById(R.id.fmap);
		// 武器页面
		mpart4_fwep = view.findViewById(R.id.part_4);
		// The fragment itself is the listener, so these three ids must keep matching the cases in
		// onClick.
		mpart1_su.setOnClickListener(this);
		mpart3_fmap.setOnClickListener(this);
		mpart4_fwep.setOnClickListener(this);

		// This is the call that actually dismisses the loading dialog during onCreateView, because
		// it nulls pDialog afterwards.
		hidePDialog();
	}

	// 用户信息赋值
	private void initSimpleAdapter(View view) {
		// Called from the last-stats response handler with the fragment's root view. Each call
		// builds a new adapter over new rows.
		gvuserdata = (GridView) view.findViewById(R.id.gv_user_data);
		// A transparent selector removes the grid's press highlight.
		gvuserdata.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// A new list each time, so repeated refreshes replace the six cells instead of appending
		// six more.
		data_list = new ArrayList<>();
		getData();
		String[] from = { "image", "text", "content" };

		/**
		 * 数组数据将被映射到下面的ImageView ID和TextView ID
		 */
		simpleAdapter = new SimpleAdapter(getActivity(), data_list, R.layout.item_user_data, from, new int[] { R.id.iv_my_data, R.id.tv_data_title, R.id.tv_my_data });
		// 添加并且显示

		gvuserdata.setAdapter(simpleAdapter);
	}

	/**
	 * Builds the six grid rows by index from the three parallel arrays. It assumes dataIcons, text
	 * and contents have the same length.
	 */
	private ArrayList<Map<String, Object>> getData() {
		for (int i = 0; i < dataIcons.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", dataIcons[i]);
			map.put("text", text[i]);
			// contents must already be set by the last-stats handler, which is the only place that
			// calls initSimpleAdapter.
			map.put("content", contents[i]);
			data_list.add(map);
		}
		return data_list;
	}

	/**
	 * Empty; onCreateView calls it for BaseFragment's contract.
	 */
	@Override
	public void initData(View view) {
	}

	@Override
	public void onDestroy() {
		// Runs the base teardown first, then shuts down the shared queue if any request method
		// created it.
		super.onDestroy();
		if (newRequestQueue != null) {
			newRequestQueue.cancelAll(request -> true); // answers that come after leaving have no view to fill
			newRequestQueue.stop();
		}
		// Closes the dialog if it is still showing when the fragment goes away.
		hidePDialog();
	}

	// hides the progress dialog
	private void hidePDialog() {
		// The null check plus reset makes repeated calls harmless, so every listener can call this
		// freely.
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	// 下拉刷新
	private class GetDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Only queues the four requests, which Volley runs on its own threads. This returns almost
		 * at once, and the responses later arrive on the main thread.
		 */
		protected Void doInBackground(Void... params) {
			VolleyFMap();
			VolleyFWep();
			initSuVolley();
			initlastVolley();
			return null; // this value is passed to onPostExecute() as parameter
		}

		/**
		 * onRefreshComplete runs when the task ends, soon after the requests are queued. The pull
		 * indicator can therefore close before the new data has been displayed.
		 */
		@Override
		protected void onPostExecute(Void result) {

			// Call onRefreshComplete when the list has been refreshed.
			sv_test.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

}
