/*
 * Fills map list rows with both map names, the category, the global kill count and the list
 * picture, using the map placeholder while the picture loads.
 */
package com.example.adapter;

import android.content.Context;

import com.Prilelor.R;
import com.android.volley.RequestQueue;
import com.example.bean.CsMapsBean;

import java.util.ArrayList;

/**
 * Adapter for the map list. Rows show name, category, global kills and the list picture.
 */
public class MapsAdapter extends ImageTextAdapter<CsMapsBean.GlobalMapIndexViewModel> {

    public MapsAdapter(Context context,
                       ArrayList<CsMapsBean.GlobalMapIndexViewModel> MapsItems, RequestQueue mqueue) {
        super(context, MapsItems, mqueue, R.layout.item_amaps, R.drawable.map_loading_3x2_3x,
                R.id.iv_map_pic, R.id.tv_map_name, R.id.tv_map_category, R.id.tv_map_kills);
    }

    @Override
    protected String[] texts(CsMapsBean.GlobalMapIndexViewModel gmivm, int position) {
        // Position is not needed here. globalKills 1000 gives "全球击杀 1000".
        return new String[] {gmivm.nameCN + " " + gmivm.nameEN, gmivm.category, "全球击杀 " + gmivm.globalKills};
    }

    @Override
    protected String picUrl(CsMapsBean.GlobalMapIndexViewModel gmivm) {return gmivm.mapListPic;}
}
