/*
 * getView inflates the layout only when no view is recycled and keeps its ImageView and TextViews
 * in a ViewHolder set as the view's tag. Every call then fills the texts from texts(item,
 * position) and starts a Volley image load from picUrl(item) on the queue passed in. Subclasses
 * fix the layout and ids through the constructor.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Prilelor.Utils.LruBitmapCache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter for rows or cells of one picture, loaded through Volley, and some texts. The subclass
 * gives the layout with its view ids, and picks the texts and the picture from its item.
 */
public abstract class ImageTextAdapter<T> extends BaseAdapter {
    /*扩展Adapter抽象基类，继承BaseAdapter，用于显示一张图片和几行文字*/
    private Context mContext;
    private ArrayList<T> items;
    private RequestQueue queue;
    private int layout;
    private int loadingPic;
    private int picId;
    /**
     * Order matters: the i-th string from texts goes to the view with the i-th id.
     */
    private int[] textIds;

    protected ImageTextAdapter(Context context, ArrayList<T> items, RequestQueue mqueue,
                               int layout, int loadingPic, int picId, int... textIds) {
        this.mContext = context;
        // The list is kept, not copied, so changes to it show after notifyDataSetChanged.
        this.items = items;
        this.queue = mqueue;
        this.layout = layout;
        this.loadingPic = loadingPic;
        this.picId = picId;
        this.textIds = textIds;
    }

    /** The texts of the item at position, one for each text id, in the same order. */
    protected abstract String[] texts(T item, int position);

    protected abstract String picUrl(T item);

    @Override
    public int getCount() {return items.size();}

    @Override
    public Object getItem(int location) {return items.get(location);}

    /**
     * Ids are positions, so they shift when items are added or removed.
     */
    @Override
    public long getItemId(int position) {return position;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row, and its views are looked up once here. Recycled rows
        // take the holder from their tag instead.
        if(convertView==null)
        {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, layout,null);
            holder.pic = (ImageView) convertView.findViewById(picId);
            holder.texts = new TextView[textIds.length];
            for (int i = 0; i < textIds.length; i++) {
                holder.texts[i] = (TextView) convertView.findViewById(textIds[i]);
            }
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        T item = items.get(position);
        String[] texts = texts(item, position);
        // Loops over the returned strings, so texts may return no more entries than there are ids.
        for (int i = 0; i < texts.length; i++) {
            holder.texts[i].setText(texts[i]);
        }
        // A new loader and an empty cache are made on each call, while the shared queue does the
        // network work.
        ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
        // The placeholder shows at once, then is replaced by the bitmap or kept on error.
        ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.pic, loadingPic,
                loadingPic);//加载默认图片
        imageLoader.get(picUrl(item), listener);
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        private ImageView pic;
        private TextView[] texts;
    }
}
