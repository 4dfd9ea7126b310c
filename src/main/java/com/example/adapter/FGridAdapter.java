package com.example.adapter;

import android.content.Context;

import com.Prilelor.R;
import com.android.volley.RequestQueue;

import java.util.ArrayList;

/**
 * Adapter for the player's statistics grids (地图, 武器). Each cell shows its rank number from num,
 * the name, the figures and the picture that the subclass picks from its item.
 */
public abstract class FGridAdapter<T> extends ImageTextAdapter<T> {
    private int[] num;

    protected FGridAdapter(Context context,
                       ArrayList<T> items, RequestQueue mqueue, int[] num, int loadingPic) {
        super(context, items, mqueue, R.layout.item_fgrid, loadingPic,
                R.id.iv_fpic, R.id.tv_rank, R.id.tv_fname, R.id.tv_fvalue);
        this.num = num;
    }

    protected abstract String name(T item);

    protected abstract String value(T item);

    @Override
    protected String[] texts(T item, int position) {
        return new String[] {String.valueOf(num[position]), name(item), value(item)};
    }
}
