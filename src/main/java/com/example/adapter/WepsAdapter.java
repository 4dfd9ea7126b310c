/*
 * Binds weapon summary records to list rows that show the weapon's name, accuracy, global kill
 * count and grey picture loaded through Volley. It keeps the caller's list and queue by reference
 * and recycles row views through a holder stored in the view tag. Rows alternate between two
 * background colours by position.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Prilelor.R;
import com.Prilelor.Utils.LruBitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.example.bean.CsWepsBean;

import java.util.ArrayList;

public class WepsAdapter extends BaseAdapter{
    /*扩展Adapter抽象基类，继承BaseAdapter，用于显示武器列表*/
    private Context mContext;
    /**
     * Held by reference; the caller's later changes appear once the list view redraws.
     */
    private ArrayList<CsWepsBean.GlobalWeaponIndexViewModel> WepsItems;
    private RequestQueue queue;

    public WepsAdapter(Context context,
                       ArrayList<CsWepsBean.GlobalWeaponIndexViewModel> WepsItems,RequestQueue mqueue) {
        /*
            自定义构造函数
         */
        this.mContext = context;
        this.WepsItems=WepsItems;
        this.queue = mqueue;
    }

    @Override
    public int getCount() {return WepsItems.size();}

    @Override
    public Object getItem(int location) {return WepsItems.get(location);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null)//在Item布局为空的时候进行视图加载
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_aweps,null);
            holder.img_wepimg = (ImageView) convertView.findViewById(R.id.img_wepimg);
            holder.tv_wepname = (TextView) convertView.findViewById(R.id.tv_wepname);
            holder.tv_wepAR = (TextView) convertView.findViewById(R.id.tv_wepAR);
            holder.tv_killpeople = (TextView)convertView.findViewById(R.id.tv_killpeople);

            convertView.setTag(holder);
        }

        else
        {
            // A recycled row already carries the holder set when it was inflated, so no
            // findViewById lookups are repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        CsWepsBean.GlobalWeaponIndexViewModel gwivm = WepsItems.get(position);
        holder.tv_wepname.setText(gwivm.name);
        // accuracy and globalKill are strings, so setText shows them as given; an int passed here
        // would be read as a resource id.
        holder.tv_wepAR.setText(gwivm.accuracy);
        holder.tv_killpeople.setText(gwivm.globalKill);
        ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
        // The loading image and the error image are the same placeholder.
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.img_wepimg, R.drawable.weapon_loading_16x9_3x,
                R.drawable.weapon_loading_16x9_3x);//加载默认图片

        imageLoader.get(gwivm.grayPic, listener);
        // The background is set on every call, not only on inflate, because a recycled view keeps
        // the colour of the row it last showed; e.g. positions 0 and 2 get the darker grey and
        // positions 1 and 3 the lighter one.
        if(position%2==0)
        {
            convertView.setBackgroundColor(Color.parseColor("#DAD9D9"));//item背景色交替显示
        }else{
            convertView.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }

        return convertView;
    }

    static class ViewHolder {
        private ImageView img_wepimg;
        private TextView tv_wepname;
        private TextView tv_wepAR;
        private TextView tv_killpeople;
    }
}
