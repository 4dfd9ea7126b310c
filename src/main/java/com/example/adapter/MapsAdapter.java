package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Prilelor.R;
import com.Prilelor.Utils.LruBitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.bean.CsMapsBean;

import java.util.ArrayList;

/**
 * Adapter for the map list. Rows show name, category, global kills and the list picture.
 */
public class MapsAdapter extends BaseAdapter {
    /*扩展Adapter抽象基类，继承BaseAdapter，用于显示地图列表*/
    private Context mContext;
    private ArrayList<CsMapsBean.GlobalMapIndexViewModel> MapsItems;
    private RequestQueue queue;

    public MapsAdapter(Context context,
                       ArrayList<CsMapsBean.GlobalMapIndexViewModel> MapsItems, RequestQueue mqueue) {
        this.mContext = context;
        this.MapsItems = MapsItems;
        this.queue = mqueue;
    }

    @Override
    public int getCount() {return MapsItems.size();}

    @Override
    public Object getItem(int location) {return MapsItems.get(location);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_amaps,null);
            holder.iv_map_pic = (ImageView) convertView.findViewById(R.id.iv_map_pic);
            holder.tv_map_name = (TextView) convertView.findViewById(R.id.tv_map_name);
            holder.tv_map_category = (TextView) convertView.findViewById(R.id.tv_map_category);
            holder.tv_map_kills = (TextView) convertView.findViewById(R.id.tv_map_kills);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        CsMapsBean.GlobalMapIndexViewModel gmivm = MapsItems.get(position);
        holder.tv_map_name.setText(gmivm.nameCN + " " + gmivm.nameEN);
        holder.tv_map_category.setText(gmivm.category);
        holder.tv_map_kills.setText("全球击杀 " + gmivm.globalKills);
        ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.iv_map_pic, R.drawable.map_loading_3x2_3x,
                R.drawable.map_loading_3x2_3x);//加载默认图片
        imageLoader.get(gmivm.mapListPic, listener);
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_map_pic;
        private TextView tv_map_name;
        private TextView tv_map_category;
        private TextView tv_map_kills;
    }
}
