/*
 * Feeds a list of achievement records into a list view, one row per record, with a title, a
 * description and an icon fetched through Volley. The adapter keeps the caller's list and request
 * queue by reference, so the caller fills or empties that list and then relies on
 * notifyDataSetChanged to redraw. getView reuses row views through a holder kept in the view tag,
 * and picks the colour or grey icon from each record's achieved flag.
 */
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
import com.example.bean.UserSuDetail;

import java.util.ArrayList;

public class USuDataAdapter extends BaseAdapter{
		/*扩展Adapter抽象基类，继承BaseAdapter，用于显示AchievementDetailViewModel*/
		private Context mContext;
		/**
		 * Same list object the caller passed in; it is not copied, so outside edits show up on the
		 * next redraw.
		 */
		private ArrayList<UserSuDetail.AchievementDetailViewModel> USuDataItems;
		private RequestQueue queue;
		
		/**
		 * Leaves the context, list and queue null; only the three-argument constructor sets them.
		 */
		public USuDataAdapter(){}
		
		public USuDataAdapter(Context context,
				ArrayList<UserSuDetail.AchievementDetailViewModel> mysudataItems,RequestQueue mqueue) {
			/*
			 	自定义构造函数
			 */
			this.mContext = context;
			this.USuDataItems=mysudataItems;
			this.queue = mqueue;
		}
		
		
		public void clearList(ArrayList<UserSuDetail.AchievementDetailViewModel> mysudataItems) {
			/*
			 	清空Items保存的数据 
			 */
			int OldList = mysudataItems.size();
			if(OldList>0)
			{
				// removeAll with the list itself as argument empties it; when that list is the
				// adapter's own, getCount then returns 0.
				mysudataItems.removeAll(mysudataItems);//下拉刷新前清空数据集
				notifyDataSetChanged();//如果不刷新，旧数据会残留
				
			}

		}
		
		@Override
		public int getCount() {
			return USuDataItems.size();
		}

		@Override
		public Object getItem(int position) {
			return USuDataItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			/*
			 	UI绘制方法体 
			 	@param convertView 目前视图显示项
			 */
			ViewHolder holder;
			
			if(convertView==null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.item_su_sort1, null);//返回非空对象，将item布局资源转载到convertView
				holder.im_su_image = (ImageView) convertView.findViewById(R.id.im_su_image);//绑定item控件
				holder.tv_su_title = (TextView) convertView.findViewById(R.id.tv_su_title);
				holder.tv_su_content = (TextView) convertView.findViewById(R.id.tv_su_content);
				
				convertView.setTag(holder);
			}
			else{
				holder = (ViewHolder) convertView.getTag();
			}
			
			UserSuDetail.AchievementDetailViewModel usudataItems = USuDataItems.get(position);
			holder.tv_su_title.setText(usudataItems.nameCN);//对item内容格式化
			holder.tv_su_content.setText(usudataItems.description);
			ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
			// The first drawable shows while the icon loads and the second if the request fails.
			ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.im_su_image,
				R.drawable.mydata_mvp,R.drawable.mydata_killsx);//加载默认图片
			// achieved is a numeric string: "1" picks the colour icon and any other number the
			// grey one, while a non-numeric value makes parseInt throw NumberFormatException.
			if(Integer.parseInt(usudataItems.achieved)==1)//判断对应卡头像显示的是灰色还是正常图
			{
				imageLoader.get(usudataItems.icon, listener);
			}else {
				imageLoader.get(usudataItems.iconGray, listener);
			}

			return convertView;
		}
		
		
		static class ViewHolder {
			/*
				扩展item内容
			 */
			private ImageView im_su_image;
			private TextView tv_su_title;
			private TextView tv_su_content;
		}
}
