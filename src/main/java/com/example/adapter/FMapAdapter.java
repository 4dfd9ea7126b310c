/*
 * Fills FGridAdapter cells for the map statistics grid with the Chinese map name, a rounds line
 * and the small map picture. The map placeholder shows while the picture loads.
 */
package com.example.adapter;

import android.content.Context;

import com.Prilelor.R;
import com.android.volley.RequestQueue;
import com.example.bean.FmapDetailBean;

import java.util.ArrayList;

/**
 * Adapter for the player's 地图 statistics grid.
 */
public class FMapAdapter extends FGridAdapter<FmapDetailBean.MapDetailViewModel> {

    public FMapAdapter(Context context,
                       ArrayList<FmapDetailBean.MapDetailViewModel> items, RequestQueue mqueue, int[] num) {
        super(context, items, mqueue, num, R.drawable.map_loading_3x2_3x);
    }

    @Override
    protected String name(FmapDetailBean.MapDetailViewModel item) {return item.nameCN;}

    @Override
    protected String value(FmapDetailBean.MapDetailViewModel item) {
        // RoundsWon 12, RoundsPlayed 20 and WinPercent 60 give "胜局 12  总局数 20  胜率 60".
        return "胜局 " + item.RoundsWon + "  总局数 " + item.RoundsPlayed + "  胜率 " + item.WinPercent;
    }

    @Override
    protected String picUrl(FmapDetailBean.MapDetailViewModel item) {return item.mapSmallPic;}
}
