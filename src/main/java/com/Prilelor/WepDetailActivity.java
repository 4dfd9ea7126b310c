/*
 * Fetches one weapon's detail for the id in the "webid" extra and fills the screen with it.
 * onCreate reads the id before initVolley builds the URL from it and the saved AccountId. The
 * request adds the saved access_token as a bearer header. The answer is deserialized into
 * WepDetailBean, and its GlobalWeaponDetailViewModel drives showWeapon, which reuses the same
 * queue for the big picture. onDestroy stops that queue.
 */
package com.Prilelor;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.Prilelor.Utils.LruBitmapCache;
import com.Prilelor.Utils.PrefUtils;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.bean.WepDetailBean;

import flexjson.JSONDeserializer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 武器详情
 */
public class WepDetailActivity extends ActionBarActivity {
	private static final String TAG = WepDetailActivity.class.getSimpleName();
	private String webid;
	private RequestQueue newRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wep_detail);
		// Must be read before initVolley puts it in the URL. A missing extra makes the query carry
		// the text "null".
		webid = getIntent().getStringExtra("webid");
		initVolley();
	}

	private void initVolley() {
		// One saved id fills both token parameters. With none saved, both become the text "null".
		String AccountId = PrefUtils.getString(getApplicationContext(),
				"AccountId", null);
		String url = "https://api.service.example/authservice/SteamApi/WeaponDetail?WeaponId="
				+ webid
				+ "&TokenClient="
				+ AccountId
				+ "&TokenAccount="
				+ AccountId;
		// Kept in a field so the response listener can hand it to showWeapon and onDestroy can
		// stop it.
		newRequestQueue = Volley.newRequestQueue(getApplicationContext());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						Log.d(TAG, response.toString());
						WepDetailBean bean = new JSONDeserializer<WepDetailBean>()
								.deserializeInto(response.toString(), new WepDetailBean());
						showWeapon(bean.GlobalWeaponDetailViewModel, newRequestQueue);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				String token = PrefUtils.getString(getApplicationContext(),
						"access_token", null);
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Authorization", "Bearer " + token);
				return headers;
			}
		};
		newRequestQueue.add(jsonObjectRequest);
	}

	private void showWeapon(WepDetailBean.GlobalWeaponDetailViewModel wep, RequestQueue queue) {
		ImageView pic = (ImageView) findViewById(R.id.iv_wep_pic);
		// The same drawable serves as placeholder and error image, so it stays if the picture
		// fails.
		new ImageLoader(queue, new LruBitmapCache()).get(wep.bigPic, ImageLoader.getImageListener(pic,
				R.drawable.weapon_loading_16x9_3x, R.drawable.weapon_loading_16x9_3x));
		setText(R.id.tv_wep_name, wep.name);
		setText(R.id.tv_wep_category, wep.category);
		setText(R.id.tv_wep_cost, "价格 $" + wep.cost);
		setText(R.id.tv_wep_kill_award, "击杀奖励 $" + wep.killAward);
		setText(R.id.tv_wep_bullet, "弹药 " + wep.bullet);
		// Each stat line shows the value over its maximum. For example, damage 36 and maxDamage
		// 115 give "伤害 36/115".
		setText(R.id.tv_wep_damage, "伤害 " + wep.damage + "/" + wep.maxDamage);
		setText(R.id.tv_wep_dps, "每秒伤害 " + wep.dps + "/" + wep.maxDps);
		setText(R.id.tv_wep_rof, "射速 " + wep.rof + "/" + wep.maxRof);
		setText(R.id.tv_wep_recoil, "后坐力 " + wep.recoil + "/" + wep.maxRecoil);
		setText(R.id.tv_wep_penetration, "穿透力 " + wep.penetration + "/" + wep.maxpenetration);
		setText(R.id.tv_wep_armor_penetration, "护甲穿透 " + wep.armorPenetration + "/" + wep.maxArmorPenetration);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check covers a destroy before initVolley ran. stop ends the queue's dispatcher
		// threads.
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
}
