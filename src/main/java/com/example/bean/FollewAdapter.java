/*
 * Binds followed Steam friends to list rows: name, K/D, accuracy and win rate with Chinese labels,
 * an online or offline line with an icon, and an avatar loaded through Volley. It keeps the
 * caller's list and queue by reference and reuses rows through a holder kept in the view tag, so
 * every field of a row is rewritten on each call.
 */
package com.example.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class FollewAdapter extends BaseAdapter {
	/*扩展Adapter抽象基类，继承BaseAdapter，用于显示关注的Steam好友*/
	private Context mContext;
	/**
	 * Caller's list held by reference; it is not copied.
	 */
	private ArrayList<UserFollow.SteamFriends> followItems;
	private RequestQueue queue;

	public FollewAdapter(Context context,
			ArrayList<UserFollow.SteamFriends> followItems,RequestQueue mqueue) {
		/*
			自定义构造函数
		 */
		this.mContext = context;
		this.followItems=followItems;
		this.queue = mqueue;
	}
	

	@Override
	public int getCount() {
		return followItems.size();
	}

	@Override
	public Object getItem(int position) {
		return followItems.get(position);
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
		
		if(convertView==null)//在Item布局为空的时候进行视图加载
		{
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_follow,null);
			holder.winsPercent = (TextView) convertView.findViewById(R.id.item_user_win);
			holder.avatar = (ImageView) convertView.findViewById(R.id.im_Avatar);
			holder.name = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.kd = (TextView) convertView.findViewById(R.id.item_user_kd);
			holder.accuracy = (TextView) convertView.findViewById(R.id.item_user_acc);
			holder.state = (TextView)convertView.findViewById(R.id.item_user_state);

			convertView.setTag(holder);
		}

		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		UserFollow.SteamFriends newslists = followItems.get(position);
		holder.name.setText(newslists.name);//数据绑定
		// Labels are joined with +, so a null value shows as the word null, and "K/D" + "1.2"
		// gives "K/D1.2" with no space.
		holder.kd.setText("K/D"+newslists.kd);
		holder.accuracy.setText("精确率"+newslists.accuracy);
		holder.winsPercent.setText("胜率"+newslists.winsPercent);
		/*
			判断steam账号是否在线，使用CompoundDrawables实现图片与文字的关联
		 */
		if(Integer.parseInt(newslists.state)==7)
		{
			// State 7 is shown as offline and any other number as online; a non-numeric state
			// makes parseInt throw NumberFormatException before either branch runs.
			holder.state.setText("STEAM 离线");
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.offline_3x);
			// setCompoundDrawables draws nothing unless bounds are set, so the icon is first sized
			// to its own minimum width and height.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.state.setCompoundDrawables(drawable, null, null, null);
		}else{
			holder.state.setText("STEAM 在线");
			Drawable drawable= mContext.getResources().getDrawable(R.drawable.oneline_3x);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.state.setCompoundDrawables(drawable, null, null, null);
		}
		ImageLoader imageLoader=new ImageLoader(queue,new LruBitmapCache());
		// mydata_mvp shows while the avatar loads, and mydata_killsx if the request fails.
		ImageLoader.ImageListener listener=ImageLoader.getImageListener(holder.avatar, R.drawable.mydata_mvp, 
				R.drawable.mydata_killsx);//加载默认图片
		imageLoader.get(newslists.avatar, listener);
		return convertView;
	}
	
	
	static class ViewHolder {
		/*
			扩展item内容
		 */
		private TextView winsPercent;
		private ImageView avatar;
		private TextView name;
		private TextView kd;
		private TextView accuracy;
		private TextView state;
	}
}
