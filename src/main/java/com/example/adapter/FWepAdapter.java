/*
 * Fills FGridAdapter cells for the weapon statistics grid with the weapon name, a shooting line
 * and the middle picture. The weapon placeholder shows while the picture loads.
 */
package com.example.adapter;

import android.content.Context;

import com.Prilelor.R;
import com.android.volley.RequestQueue;
import com.example.bean.FWepDetailBean;

import java.util.ArrayList;

/**
 * Adapter for the player's 武器 statistics grid.
 */
public class FWepAdapter extends FGridAdapter<FWepDetailBean.WeaponDetailViewModel> {

    public FWepAdapter(Context context,
                       ArrayList<FWepDetailBean.WeaponDetailViewModel> items, RequestQueue mqueue, int[] num) {
        super(context, items, mqueue, num, R.drawable.weapon_loading_3x2_3x);
    }

    @Override
    protected String name(FWepDetailBean.WeaponDetailViewModel item) {return item.name;}

    @Override
    protected String value(FWepDetailBean.WeaponDetailViewModel item) {
        // kills 150, hits 400, shots 1000 and accuracy 0.4 give "杀人数 150  命中 400  射击 1000  精准度
        // 0.4".
        return "杀人数 " + item.kills + "  命中 " + item.hits + "  射击 " + item.shots + "  精准度 " + item.accuracy;
    }

    @Override
    protected String picUrl(FWepDetailBean.WeaponDetailViewModel item) {return item.middlePic;}
}
