/*
 * Shows a player's achievement summary and one achievement category at a time. onCreate wires five
 * category tabs and fires the first tab's click, so category 1 is requested at once. It then calls
 * initdata, which fills the tab counts, medal icons and the overall progress bar from the "su"
 * Parcelable extra. Each tab click calls VolleyData, which sends an authenticated GET and, when
 * the reply comes, rebuilds the list adapter from its JSON array. The SuList field marks the
 * latest request, so replies to earlier clicks are dropped. The single progress dialog shown in
 * onCreate is dismissed by the first reply or error, or when the activity is destroyed.
 */
package com.Prilelor;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.Prilelor.Utils.PrefUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.USuDataAdapter;
import com.example.bean.UserData;
import com.example.bean.UserSuDetail;
import com.example.ui.MyProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSuActivity extends ActionBarActivity implements View.OnClickListener{
	private static final String TAG = AllWepsActivity.class.getSimpleName();
	private ProgressDialog pDialog;
	/**
	 * Holds the list of the most recent request; each VolleyData call replaces it, and a reply
	 * only fills the list view if the list it captured is still this one.
	 */
	private ArrayList<UserSuDetail.AchievementDetailViewModel> SuList;
	/**
	 * Created lazily by the first VolleyData call, shared by every request and handed to each
	 * adapter, and stopped in onDestroy.
	 */
	private RequestQueue newRequestQueue;
	
	private MyProgressBar pbsudata;//成就
	private TextView pg_num;//成就已完成/总成就
	private ListView su_sort;
	private USuDataAdapter adapter;
	
	/**
	 * The five category tabs: each shows "unlocked/total" text and a medal icon on top, and
	 * onClick maps them in this order to categories 1 to 5.
	 */
	private TextView tTbtn;
	private TextView cSbtn;
	private TextView wSbtn;
	private TextView gEbtn;
	private TextView aRDbtn;
	
	
	/**
	 * Each medal array is indexed by medal level minus one: initdata maps levels 1..4 to indexes
	 * 0..3, so level 1 picks the grey "none" icon and level 4 the gold one.
	 */
	private int[] TeamTacticsMedal = {R.drawable.teamtacits_none_grey_3x,R.drawable.teamtacits_copper_3x,R.drawable.teamtacits_silver_3x,R.drawable.teamtacits_gold_3x};
	private int[] CombatSkillsMedal = {R.drawable.combatskills_none3x,R.drawable.combatskills_copper_3x,R.drawable.combatskills_silver_3x,R.drawable.combatskills_gold_3x};
	private int[] WeaponSpecialistMedal = {R.drawable.weaponspecialist_none_grey_3x,R.drawable.weaponspecialist_cpooer_3x,R.drawable.weaponspecialist_silver_3x,R.drawable.weaponspecialist_gold_3x};
	private int[] GlobalExpertiseMedal = {R.drawable.globalexpertise_none_grey_3x,R.drawable.globalexpertise_copper_3x,R.drawable.globalexpertise_silver_3x,R.drawable.globalexpertise_gold_3x};
	private int[] ArmsRaceDemolitionMedal = {R.drawable.armsrace_none_grey_3x,R.drawable.armsrace_demolition_copper_3x,R.drawable.armsrace_demolition_sliver_3x,R.drawable.armsrace_demolition_gold_3x};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_su);
		
		// Shown before any request so that it covers the first load; hidePDialog dismisses it only
		// once.
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.show();
		pbsudata=(MyProgressBar) findViewById(R.id.pb_sudata);
		pg_num=(TextView) findViewById(R.id.tv_pg_num);
		su_sort=(ListView) findViewById(R.id.su_sort1);
		
		tTbtn=(TextView) findViewById(R.id.TeamTactics);
		cSbtn=(TextView) findViewById(R.id.CombatSkills);
		wSbtn=(TextView) findViewById(R.id.WeaponSpecialist);
		gEbtn=(TextView) findViewById(R.id.GlobalExpertise);
		aRDbtn=(TextView) findViewById(R.id.ArmsRaceDemolition);
		
		tTbtn.setOnClickListener(this);
		cSbtn.setOnClickListener(this);
		wSbtn.setOnClickListener(this);
		gEbtn.setOnClickListener(this);
		aRDbtn.setOnClickListener(this);
		// callOnClick runs onClick right away, so the category 1 request is queued before initdata
		// runs; its reply is delivered later through the queue, so the list fills after the
		// summary is set.
		tTbtn.callOnClick();
		
		initdata();

	}

	/**
	 * Requires the "su" extra: if it is absent, achievement is null and the first field read
	 * throws. Every medal and count string must also parse as an int, or parseInt throws
	 * NumberFormatException.
	 */
	private void initdata() {
		UserData.PlayerAchievementViewModel achievement=getIntent().getParcelableExtra("su");
		String TeamTactics=achievement.TeamTacticsMedal;
		String CombatSkills=achievement.CombatSkillsMedal;
		String WeaponSpecialist=achievement.WeaponSpecialistMedal;
		String GlobalExpertise=achievement.GlobalExpertiseMedal;
		String ArmsRaceDemolition=achievement.ArmsRaceDemolitionMedal;
		String ATeamTactics=achievement.ATeamTactics;
		String PTeamTactics=achievement.PTeamTactics;
		String ACombatSkills=achievement.ACombatSkills;
		String PCombatSkills=achievement.PCombatSkills;
		String AWeaponSpecialist=achievement.AWeaponSpecialist;
		String PWeaponSpecialist=achievement.PWeaponSpecialist;
		String AGlobalExpertise=achievement.AGlobalExpertise;
		String PGlobalExpertise=achievement.PGlobalExpertise;
		String AArmsRaceDemolition=achievement.AArmsRaceDemolition;
		String pArmsRaceDemolition=achievement.PArmsRaceDemolition;
		// Tab text puts the P value before the A value, e.g. PTeamTactics "12" and ATeamTactics
		// "30" show "12/30".
		tTbtn.setText(PTeamTactics+"/"+ATeamTactics);
		cSbtn.setText(PCombatSkills+"/"+ACombatSkills);
		wSbtn.setText(PWeaponSpecialist+"/"+AWeaponSpecialist);
		gEbtn.setText(PGlobalExpertise+"/"+AGlobalExpertise);
		aRDbtn.setText(pArmsRaceDemolition+"/"+AArmsRaceDemolition);
		int TMedal=Integer.parseInt(TeamTactics);
		int CMedal=Integer.parseInt(CombatSkills);
		int WMedal=Integer.parseInt(WeaponSpecialist);
		int GMedal=Integer.parseInt(GlobalExpertise);
		int AMedal=Integer.parseInt(ArmsRaceDemolition);
		
		String ACount=achievement.ACount;
		String PCount=achievement.PCount;
		int aCount=Integer.parseInt(ACount);
		int pCount=Integer.parseInt(PCount);
		// For example, ACount "120" and PCount "45" give the bar a max of 120 and a progress of
		// 45, and the label shows 45/120.
		pbsudata.setMax(aCount);
		pbsudata.setProgress(pCount);
		pg_num.setText("所有成就"+PCount+"/"+aCount+"未解锁");
		
		// Each of the five switches turns a medal level into the icon above its tab: level n uses
		// array index n-1. Any other level, such as 0 or 5, falls to default and leaves the tab's
		// existing top drawable in place.
		switch (AMedal) {
		case 1:
			Drawable temp=getResources().getDrawable(ArmsRaceDemolitionMedal[0]); 
			// setCompoundDrawables draws a drawable only within bounds already set on it, so the
			// bounds are set to minimum width by intrinsic height first.
			temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getIntrinsicHeight());
			aRDbtn.setCompoundDrawables(null, temp, null, null); //设置上图标 
			break;
		case 2:
			Drawable temp_1=getResources().getDrawable(ArmsRaceDemolitionMedal[1]); 
			temp_1.setBounds(0, 0, temp_1.getMinimumWidth(), temp_1.getIntrinsicHeight());
			aRDbtn.setCompoundDrawables(null, temp_1, null, null); //设置上图标 
			break;
		case 3:
			Drawable temp_2=getResources().getDrawable(ArmsRaceDemolitionMedal[2]); 
			temp_2.setBounds(0, 0, temp_2.getMinimumWidth(), temp_2.getIntrinsicHeight());
			aRDbtn.setCompoundDrawables(null, temp_2, null, null); //设置上图标 
			break;
		case 4:
			Drawable temp_3=getResources().getDrawable(ArmsRaceDemolitionMedal[3]); 
			temp_3.setBounds(0, 0, temp_3.getMinimumWidth(), temp_3.getIntrinsicHeight());
			aRDbtn.setCompoundDrawables(null, temp_3, null, null); //设置上图标 
			break;

		default:
			break;
		}
		switch (GMedal) {
		case 1:
			Drawable temp=getResources().getDrawable(GlobalExpertiseMedal[0]); 
			temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getIntrinsicHeight());
			gEbtn.setCompoundDrawables(null, temp, null, null); //设置上图标 
			break;
		case 2:
			Drawable temp_1=getResources().getDrawable(GlobalExpertiseMedal[1]); 
			temp_1.setBounds(0, 0, temp_1.getMinimumWidth(), temp_1.getIntrinsicHeight());
			gEbtn.setCompoundDrawables(null, temp_1, null, null); //设置上图标 
			break;
		case 3:
			Drawable temp_2=getResources().getDrawable(GlobalExpertiseMedal[2]); 
			temp_2.setBounds(0, 0, temp_2.getMinimumWidth(), temp_2.getIntrinsicHeight());
			gEbtn.setCompoundDrawables(null, temp_2, null, null); //设置上图标 
			break;
		case 4:
			Drawable temp_3=getResources().getDrawable(GlobalExpertiseMedal[3]); 
			temp_3.setBounds(0, 0, temp_3.getMinimumWidth(), temp_3.getIntrinsicHeight());
			gEbtn.setCompoundDrawables(null, temp_3, null, null); //设置上图标 
			break;

		default:
			break;
		}
		switch (WMedal) {
		case 1:
			Drawable temp=getResources().getDrawable(WeaponSpecialistMedal[0]); 
			temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getIntrinsicHeight());
			wSbtn.setCompoundDrawables(null, temp, null, null); //设置上图标 
			break;
		case 2:
			Drawable temp_1=getResources().getDrawable(WeaponSpecialistMedal[1]); 
			temp_1.setBounds(0, 0, temp_1.getMinimumWidth(), temp_1.getIntrinsicHeight());
			wSbtn.setCompoundDrawables(null, temp_1, null, null); //设置上图标 
			break;
		case 3:
			Drawable temp_2=getResources().getDrawable(WeaponSpecialistMedal[2]); 
			temp_2.setBounds(0, 0, temp_2.getMinimumWidth(), temp_2.getIntrinsicHeight());
			wSbtn.setCompoundDrawables(null, temp_2, null, null); //设置上图标 
			break;
		case 4:
			Drawable temp_3=getResources().getDrawable(WeaponSpecialistMedal[3]); 
			temp_3.setBounds(0, 0, temp_3.getMinimumWidth(), temp_3.getIntrinsicHeight());
			wSbtn.setCompoundDrawables(null, temp_3, null, null); //设置上图标 
			break;

		default:
			break;
		}
		switch (CMedal) {
		case 1:
			Drawable temp=getResources().getDrawable(CombatSkillsMedal[0]); 
			temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getIntrinsicHeight());
			cSbtn.setCompoundDrawables(null, temp, null, null); //设置上图标 
			break;
		case 2:
			Drawable temp_1=getResources().getDrawable(CombatSkillsMedal[1]); 
			temp_1.setBounds(0, 0, temp_1.getMinimumWidth(), temp_1.getIntrinsicHeight());
			cSbtn.setCompoundDrawables(null, temp_1, null, null); //设置上图标 
			break;
		case 3:
			Drawable temp_2=getResources().getDrawable(CombatSkillsMedal[2]); 
			temp_2.setBounds(0, 0, temp_2.getMinimumWidth(), temp_2.getIntrinsicHeight());
			cSbtn.setCompoundDrawables(null, temp_2, null, null); //设置上图标 
			break;
		case 4:
			Drawable temp_3=getResources().getDrawable(CombatSkillsMedal[3]); 
			temp_3.setBounds(0, 0, temp_3.getMinimumWidth(), temp_3.getIntrinsicHeight());
			cSbtn.setCompoundDrawables(null, temp_3, null, null); //设置上图标 
			break;

		default:
			break;
		}
		switch (TMedal) {
		case 1:
			Drawable temp=getResources().getDrawable(TeamTacticsMedal[0]); 
			temp.setBounds(0, 0, temp.getMinimumWidth(), temp.getIntrinsicHeight());
			tTbtn.setCompoundDrawables(null, temp, null, null); //设置上图标 
			break;
		case 2:
			Drawable temp_1=getResources().getDrawable(TeamTacticsMedal[1]); 
			temp_1.setBounds(0, 0, temp_1.getMinimumWidth(), temp_1.getIntrinsicHeight());
			tTbtn.setCompoundDrawables(null, temp_1, null, null); //设置上图标 
			break;
		case 3:
			Drawable temp_2=getResources().getDrawable(TeamTacticsMedal[2]); 
			temp_2.setBounds(0, 0, temp_2.getMinimumWidth(), temp_2.getIntrinsicHeight());
			tTbtn.setCompoundDrawables(null, temp_2, null, null); //设置上图标 
			break;
		case 4:
			Drawable temp_3=getResources().getDrawable(TeamTacticsMedal[3]); 
			temp_3.setBounds(0, 0, temp_3.getMinimumWidth(), temp_3.getIntrinsicHeight());
			tTbtn.setCompoundDrawables(null, temp_3, null, null); //设置上图标 
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab ids map to server categories 1 to 5; clicks on any other view are ignored.
		switch (v.getId()) {
		case R.id.TeamTactics:
			VolleyData(1);
			break;
		case R.id.CombatSkills:
			VolleyData(2);
			break;
		case R.id.WeaponSpecialist:
			VolleyData(3);
			break;
		case R.id.GlobalExpertise:
			VolleyData(4);
			break;
		case R.id.ArmsRaceDemolition:
			VolleyData(5);
			break;
		default:
			break;
		}
	}

	/**
	 * Category is sent as the "category" query value. Each call starts a new request without
	 * cancelling earlier ones; instead, replies that are no longer the latest are discarded in
	 * onResponse.
	 */
	private void VolleyData(int Category) {
		String AccountId=PrefUtils.getString(getApplicationContext(), "AccountId", null);
		String SteamId=PrefUtils.getString(getApplicationContext(), "SteamId", null);
		// AccountId fills both token parameters. A missing preference is null and becomes the text
		// "null" through string concatenation.
		String uri="https://api.example/authservice/steamapi/AchievementDetail/?steamid="+SteamId+"&category="+Category+"&TokenClient="+AccountId+"&TokenAccount="+AccountId;
		System.out.println(SteamId);
		
		// Giving SuList a fresh list and capturing that same list as list tags this request. A
		// later click replaces SuList again, which onResponse detects by comparing the two
		// references.
		final ArrayList<UserSuDetail.AchievementDetailViewModel> list = SuList = new ArrayList<UserSuDetail.AchievementDetailViewModel>();
        if (newRequestQueue == null) newRequestQueue = Volley.newRequestQueue(this.getApplicationContext());
		 JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, uri,
                 null, new Response.Listener<JSONObject>() {

         @Override
         public void onResponse(JSONObject response) {
             Log.d(TAG, response.toString());
             // This runs before the stale check, so any reply, even a dropped one, dismisses the
             // initial dialog.
             hidePDialog();
             if (list != SuList) {
                 return; // a later category was chosen before this answer came
             }
             
             try {
            	UserSuDetail achievementDetail=new UserSuDetail();
            	achievementDetail.success=response.getString("success");
            	JSONArray jsonArray=response.getJSONArray("AchievementDetailViewModel");
            	// getString and getJSONArray throw JSONException when a key is missing, which ends
            	// the loop early; items added before that point stay in the list.
            	for (int i = 0; i < jsonArray.length(); i++) {
            		UserSuDetail.AchievementDetailViewModel achievementDetailViewModel=new UserSuDetail.AchievementDetailViewModel();
            		JSONObject jsonObject=jsonArray.getJSONObject(i);
            		achievementDetailViewModel.iconGray=jsonObject.getString("iconGray");
            		achievementDetailViewModel.name=jsonObject.getString("name");
            		achievementDetailViewModel.icon=jsonObject.getString("icon");
            		achievementDetailViewModel.nameCN=jsonObject.getString("nameCN");
            		achievementDetailViewModel.description=jsonObject.getString("description");
            		achievementDetailViewModel.achieved=jsonObject.getString("achieved");
					// SuList is still the same object as list here, because the check above passed
					// and nothing in between reassigns it.
					SuList.add(achievementDetailViewModel);
				}
            	achievementDetail.AchievementDetailViewModel=SuList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
            
     		// A new adapter is built for every accepted reply and given the shared queue. The view
     		// is cleared of its old child views before the adapter is notified.
     		adapter=new USuDataAdapter(getApplicationContext(), SuList, newRequestQueue);
     		su_sort.setAdapter(adapter);
     		su_sort.removeAllViewsInLayout();
     		adapter.notifyDataSetChanged();
         }
     }, new Response.ErrorListener() {

         @Override
         public void onErrorResponse(VolleyError error) {
             Log.e("TAG", error.getMessage(), error);
             hidePDialog();

         }
     }){
    	 @Override
    	public Map<String, String> getHeaders() {
    		String token=PrefUtils.getString(getApplicationContext(), "access_token", null);
    		 HashMap<String,String> header = new HashMap<String,String>();
    		 header.put("Authorization", "Bearer " + token);
    		return header;
    	}
     };

     newRequestQueue.add(jsonObjectRequest);
		
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the activity is gone.
        if (newRequestQueue != null) {
            newRequestQueue.stop();
        }
        hidePDialog();
    }

    /**
     * Setting the field to null makes later calls do nothing, so the response, error and onDestroy
     * paths can each call this in any order.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
