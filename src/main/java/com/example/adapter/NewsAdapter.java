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
import com.example.bean.NewsList;

import java.util.ArrayList;

/**
 * Adapter for the news list. Rows show title, summary, time and the icon.
 */
public class NewsAdapter extends BaseAdapter {
    /*扩展Adapter抽象基类，继承BaseAdapter，用于显示新闻列表*/
    private Context mContext;
    private ArrayList<NewsList.NewsDataList> NewsItems;
    private RequestQueue queue;

    public NewsAdapter(Context context,
                       ArrayList<NewsList.NewsDataList> NewsItems, RequestQueue mqueue) {
        this.mContext = context;
        this.NewsItems = NewsItems;
        this.queue = mqueue;
    }

    @Override
    public int getCount() {return NewsItems.size();}

    @Override
    public Object getItem(int location) {return NewsItems.get(location);}

    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_news,null);
            holder.iv_news_icon = (ImageView) convertView.findViewById(R.id.iv_news_icon);
            holder.tv_news_title = (TextView) convertView.findViewById(R.id.tv_news_title);
            holder.tv_news_summary = (TextView) convertView.findViewById(R.id.tv_news_summary);
            holder.tv_news_time = (TextView) convertView.findViewById(R.id.tv_news_time);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsList.NewsDataList news = NewsItems.get(position);
        holder.tv_news_title.setText(news.Title);
        holder.tv_news_summary.setText(news.Summary);
        holder.tv_news_time.setText(news.CategoryName + " " + news.CreateTime);
        ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.iv_news_icon, R.drawable.map_loading_3x2_3x,
                R.drawable.map_loading_3x2_3x);//加载默认图片
        imageLoader.get(news.Icon, listener);
        return convertView;
    }

    static class ViewHolder {
        private ImageView iv_news_icon;
        private TextView tv_news_title;
        private TextView tv_news_summary;
        private TextView tv_news_time;
    }
}
