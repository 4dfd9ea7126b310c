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

import java.util.ArrayList;

/**
 * Adapter for the player's statistics grids (地图, 武器). Each cell shows its rank number from num,
 * the name, the figures and the picture that the subclass picks from its item.
 */
public abstract class FGridAdapter<T> extends BaseAdapter {
    /*扩展Adapter抽象基类，继承BaseAdapter，用于显示地图和武器统计*/
    private Context mContext;
    private ArrayList<T> items;
    private RequestQueue queue;
    private int[] num;
    private int loadingPic;

    protected FGridAdapter(Context context,
                       ArrayList<T> items, RequestQueue mqueue, int[] num, int loadingPic) {
        this.mContext = context;
        this.items = items;
        this.queue = mqueue;
        this.num = num;
        this.loadingPic = loadingPic;
    }

    protected abstract String name(T item);

    protected abstract String value(T item);

    protected abstract String picUrl(T item);

    @Override
    public int getCount() {return items.size();}

    @Override
    public Object getItem(int location) {return items.get(location);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_fgrid,null);
            holder.iv_fpic = (ImageView) convertView.findViewById(R.id.iv_fpic);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.tv_fname = (TextView) convertView.findViewById(R.id.tv_fname);
            holder.tv_fvalue = (TextView) convertView.findViewById(R.id.tv_fvalue);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = items.get(position);
        holder.tv_rank.setText(String.valueOf(num[position]));
        holder.tv_fname.setText(name(item));
        holder.tv_fvalue.setText(value(item));
        ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.iv_fpic, loadingPic,
                loadingPic);//加载默认图片
        imageLoader.get(picUrl(item), listener);
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_fpic;
        private TextView tv_rank;
        private TextView tv_fname;
        private TextView tv_fvalue;
    }
}
