/*
 * Fills news rows with the title, the summary, the category with time, and the icon. The icon
 * loads with the map placeholder drawable.
 */
package com.example.adapter;

import android.content.Context;

import com.Prilelor.R;
import com.android.volley.RequestQueue;
import com.example.bean.NewsList;

import java.util.ArrayList;

/**
 * Adapter for the news list. Rows show title, summary, time and the icon.
 */
public class NewsAdapter extends ImageTextAdapter<NewsList.NewsDataList> {

    public NewsAdapter(Context context,
                       ArrayList<NewsList.NewsDataList> NewsItems, RequestQueue mqueue) {
        super(context, NewsItems, mqueue, R.layout.item_news, R.drawable.map_loading_3x2_3x,
                R.id.iv_news_icon, R.id.tv_news_title, R.id.tv_news_summary, R.id.tv_news_time);
    }

    @Override
    protected String[] texts(NewsList.NewsDataList news, int position) {
        // CategoryName and CreateTime share one line, separated by a space.
        return new String[] {news.Title, news.Summary, news.CategoryName + " " + news.CreateTime};
    }

    @Override
    protected String picUrl(NewsList.NewsDataList news) {return news.Icon;}
}
