/*
 * Shows a news screen with an auto-scrolling image banner, up to five category buttons and a
 * pull-to-refresh news list, all filled from JSON web requests sent through one shared Volley
 * queue. onCreateView builds the banner header and buttons, then queues the category, banner and
 * full-news requests. Category replies fill an index-to-category map, and button clicks read that
 * map to request a single category's news. Both kinds of news request share one listener, which
 * replaces the list contents. A Handler pages the banner forward on a timer and pauses while the
 * banner is touched; onDestroy stops the Handler and cancels queued requests.
 */
package com.example.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.Prilelor.AllMapsActivity;
import com.Prilelor.R;
import com.Prilelor.Utils.PrefUtils;
import com.Prilelor.WebViewActivity;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.example.adapter.NewsAdapter;
import com.example.base.BaseFragment;
import com.example.bean.NewsList;
import com.example.bean.NewsTypeBean;
import com.example.bean.ViewPagerBean;
import com.example.ui.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻页面：顶部轮播图，类别按钮和可刷新的新闻列表
 */
public class Fragment1 extends BaseFragment {
	
	/**
	 * Tag for every Log.d call in the request callbacks below.
	 */
	private static final String TAG = AllMapsActivity.class.getSimpleName();// 访问json时的日志tag
	private PullToRefreshListView newslist;//定义控件变量
	private NewsAdapter newsAdapter; //定义适配器
	private RadioButton type01;
	private RadioButton type02;
	private RadioButton type03;
	private RadioButton type04;
	private RadioButton type05;
	
	//创建存放类型Bean的集合
	private ArrayList<NewsTypeBean.DataList> NewTypelist = new ArrayList<NewsTypeBean.DataList>();
	/**
	 * Items shown by the news list. The adapter built in newsListener holds this same list, and
	 * the item click reads it by position, so both see each refill.
	 */
	private ArrayList<NewsList.NewsDataList> NewList = new ArrayList<NewsList.NewsDataList>();
	/**
	 * Banner items parsed from each banner reply; entries are only appended here, never cleared.
	 */
	private ArrayList<ViewPagerBean.DataList> bannerList = new ArrayList<ViewPagerBean.DataList>();
	private MainActivity ac;
	private AbsListView.LayoutParams rootParams;
	private LinearLayout rl_container;
	/**
	 * Banner pages in arrival order. Created in initData and shared by every MyAdapter and by the
	 * page-change listener that computes the dot index.
	 */
	private ArrayList<ImageView> imagelist;//存放imageview的集合
	/**
	 * Maps each category's 0-based position in the reply to its id and name. onClick reads keys 0
	 * to 4, and the label loop reads keys 0 to size-1.
	 */
	private HashMap<Integer, NewsTypeBean.DataList> hashMap = new HashMap<Integer, NewsTypeBean.DataList>();
	/**
	 * Paging values written by initNewsList just before it builds the full-news URL.
	 */
	private String pageNo;
	private String pageSize;
	private String categoryId;
	public ViewPager mViewpager;
	/**
	 * Drives the banner auto-advance; created once in initData and emptied in onDestroy.
	 */
	private Handler handler;
	/**
	 * Single Volley queue, created lazily by whichever request method runs first and reused by the
	 * rest.
	 */
	private RequestQueue mQueue;
	/**
	 * Category count from the last category reply; onClick caps it at 5 to decide how many buttons
	 * react.
	 */
	private int JsonLength;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflating with a null parent means the layout's root LayoutParams are not applied at
		// this point.
		View view = inflater.inflate(R.layout.fragment_tabs, null); //加载fragment布局
		newslist = (PullToRefreshListView) view.findViewById(R.id.lv_news);
		// Order matters: initView needs newslist, initData needs the ViewPager made in initView,
		// and the banner reply appends to the imagelist made in initData.
		initView(view);
		initCategories();
		initData();  // 初始化数据
		initViewpager();
		initNewsList();
		initPullToRefresh();
		initClick();
		return view; //返回View对象
	}

	private void initClick() {
		newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        // 减去头部视图的个数得到数据位置
		        ListView lv = newslist.getRefreshableView();
		        // The ListView counts the banner header as row 0, so with one header a tap on
		        // position 1 reads NewList.get(0).
		        int pos = position - lv.getHeaderViewsCount();
		        NewsList.NewsDataList newsDataList = NewList.get(pos);
		        String newsID = newsDataList.NewsId;
		        String webview = newsDataList.WebView;
		        System.out.println(webview);
		        System.out.println(newsID);
		        // Joins the item's WebView base and its id, e.g. base plus ?newsid=42;
		        // WebViewActivity receives the result under the key newsweb.
		        String weburl = webview+"?newsid="+newsID;
		        Intent intent  = new Intent(getApplication(), WebViewActivity.class);
		        intent.putExtra("newsweb", weburl);
				startActivity(intent);
		    }
		});
		
	}

	private void initViewpager() {
		// The same stored account id fills both token parameters, and PageSize asks for three
		// banners.
		String Accountid = PrefUtils.getString(getActivity(), "AccountId", null);
		String url = "https://api.newsfeed.example/authservice/NewsApi/Banner?PageSize=3" 
    			+ "&TokenClient=" + Accountid + "&TokenAccount=" + Accountid;
		
		if (mQueue == null) mQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
		        new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		                Log.d(TAG, response.toString());
		                try {
		                	ViewPagerBean viewPagerBean = new ViewPagerBean();
						
		                	viewPagerBean.Total = response.getInt("Total");
		                	viewPagerBean.CurrentPage = response.getInt("CurrentPage");
		                	viewPagerBean.Result= response.getBoolean("Result");
		                    JSONArray jsonArray = response.getJSONArray("DataList"); 
		                
		                    // For each banner entry: record it, create its page with a background
		                    // image download, then rebuild the pager adapter.
		                    for (int i = 0; i < jsonArray.length(); i++) {
		                    	ViewPagerBean.DataList list = new ViewPagerBean.DataList();
							
		                    	JSONObject jsonObject = jsonArray.getJSONObject(i);
		                    	list.ImageUrl = jsonObject.getString("ImageUrl");
		                    	list.WebView = jsonObject.getString("WebView");
		                    	list.NewsId = jsonObject.getString("NewsId");
		                    	bannerList.add(list);
							//网上获取图片
						 
								ImageView imageview = new ImageView(ac);
								imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
								new BitmapWorkerTask(imageview,list.ImageUrl).execute();
								imagelist.add(imageview);
								// A fresh adapter over the growing imagelist is set after each
								// entry. The current item moves to size*1000, e.g. 3000 after
								// three images, which lands on image 0 (3000 % 3) with room to
								// swipe either way.
								MyAdapter adapter = new MyAdapter(imagelist);	
								mViewpager.setAdapter(adapter);
								mViewpager.setCurrentItem(imagelist.size()*1000);
							}
		                    viewPagerBean.DataList = bannerList;//保存到集合里面去
						
						} catch (JSONException e) {
							// A malformed reply stops the loop; pages already added stay in the
							// banner.
							e.printStackTrace();
						}

		            }
		        }, new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
		                Log.d(TAG, error.toString());
		            }
		        }) {
		    // Read at send time for each request, so the header carries whatever access_token is
		    // stored then, sent as a Bearer token.
		    @Override
		    public Map<String, String> getHeaders() {
		    	String token = PrefUtils.getString(getActivity(), "access_token", null);
				HashMap<String, String> hashMap = new HashMap<String, String>();
		        hashMap.put("Authorization", "Bearer " + token);
		        return hashMap;
		    }
		};
		
		// The request runs asynchronously; Volley delivers onResponse on the main thread, where
		// the ViewPager may be changed.
		mQueue.add(jsonObjectRequest);
		
	}
	
	/**
	 * Downloads one banner image off the main thread. onPostExecute runs back on the main thread,
	 * where setting the bitmap on a view is allowed.
	 */
	class BitmapWorkerTask extends AsyncTask<Void, Void, Bitmap> {
		  private String url;
	      private final WeakReference<ImageView> imageViewReference;

	      public BitmapWorkerTask(ImageView imageView,String url) {
	          // Use a WeakReference to ensure the ImageView can be garbage collected
	          imageViewReference = new WeakReference<ImageView>(imageView);
	          this.url = url;
	      }

	      // Decode image in background.
	      @Override
	      protected Bitmap doInBackground(Void...voids) {
	    	  // Runs on a worker thread, so the blocking HTTP read in getBitmapFromServer stays
	    	  // off the main thread.
	    	  return getBitmapFromServer(url);
	      }

	      // Once complete, see if ImageView is still around and set bitmap.
	      @Override
	      protected void onPostExecute(Bitmap bitmap) {
	          // A null bitmap means the download or decode failed, so the page keeps its empty
	          // image.
	          if (imageViewReference != null && bitmap != null) {
	              final ImageView imageView = imageViewReference.get();
	              if (imageView != null) {
	                  imageView.setImageBitmap(bitmap);
	              }
	          }
	      }
	  }
	
	/**
	 * 从url获取bitmap并处理
	 */
	private Bitmap getBitmapFromServer(String url) {
		  Bitmap bitmap = null; 
		  URL iconUrl = null; 
		  InputStream is = null; 
		  HttpURLConnection conn = null; 
		  try { 
			  // A bad URL or network error returns null. The finally block closes the stream on
			  // every path, including those early returns.
			  iconUrl = new URL(url); 
			  conn = (HttpURLConnection) iconUrl.openConnection(); 
		      is = new BufferedInputStream(conn.getInputStream());
		      if (is != null) {
		    	  bitmap = decodeSampledBitmap(is, 10);
		      }
	          conn.disconnect(); 
	           
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	            return null;
	        } catch (IOException e) {
	            e.printStackTrace();
	            return null;
	        }finally{
	        	if (is != null) {
	        		 try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					} 
				}
	        }
		  return bitmap;
	}
	
	/**
	 * 读取图片数据，解码后按PNG格式重新压缩
	 * @param is
	 * @param quality
	 * @return
	 */
	private Bitmap decodeSampledBitmap(InputStream is, int quality) {
		  final BitmapFactory.Options options = new BitmapFactory.Options();
		  Bitmap bitmap = null;
		  ByteArrayOutputStream bs = null;
		  try {  
		   final byte[] data = readStream(is);
		   // First pass only measures: with inJustDecodeBounds set, the decode fills
		   // options.outWidth and outHeight and returns no bitmap.
		   options.inJustDecodeBounds = true;
		   bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);  
		   options.inJustDecodeBounds = false;
		   // A sample size of 1 decodes at full resolution, so the measured bounds do not shrink
		   // the image.
		   options.inSampleSize = 1;
		   bitmap =   BitmapFactory.decodeByteArray(data, 0, data.length, options);  
		   // Re-encodes the decoded image as PNG in memory, then decodes those bytes again with
		   // the same options; the returned bitmap comes from that round trip.
		   bs = new ByteArrayOutputStream();
		   bitmap.compress(Bitmap.CompressFormat.PNG, quality, bs);
		   byte[] compressed = bs.toByteArray();
		   bitmap = BitmapFactory.decodeByteArray(compressed, 0, compressed.length, options); 
		   } catch (Exception e) 
		   { 
		     // If the bytes are not an image, the second decode gives null and compress throws.
		     // This catch then leaves bitmap null, and the caller passes the null on.
		     e.printStackTrace();
		  }
		  finally{
			  if (bs !=null) {
				try {
					bs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			  }
		  }
		 return bitmap;   
	}
	
	/** Reads the raw bytes from an InputStream. */
	public static byte[] readStream(InputStream streamIn) throws Exception {
			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Copies chunks of up to 1024 bytes until read returns -1 at end of stream; e.g. a
			// 2500-byte image takes at least three reads.
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = streamIn.read(buffer)) != -1) {
				bao.write(buffer, 0, len);
			}
			bao.close();
			// Closes the caller's stream too, so callers must not read from it afterwards.
			streamIn.close();
			return bao.toByteArray();
	 }
	
	/**
	 * 根据点击的类别按钮请求对应类别的新闻
	 */
	@Override
	public void onClick(View v) {
		// 按类别个数处理对应的按钮
		switch (Math.min(JsonLength, 5)) {
		// With n categories, only the first n buttons (at most five) send a request. E.g. with
		// three, rb_type04 falls in case 3, matches no inner case and does nothing; with zero, the
		// default case ignores every click.
		case 1: // 只有一个
			switch (v.getId()) {
			case R.id.rb_type01:
				// Button k reads map key k-1, the category's position in the reply, and requests
				// that category's news.
				NewsTypeBean.DataList dataList = hashMap.get(0);
				String categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			}
			break;
		case 2:
			switch (v.getId()) {
			case R.id.rb_type01:
				NewsTypeBean.DataList dataList = hashMap.get(0);
				String categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type02:
				dataList = hashMap.get(1);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			}
			break;
		case 3:
			switch (v.getId()) {
			case R.id.rb_type01:
				NewsTypeBean.DataList dataList = hashMap.get(0);
				String categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type02:
				dataList = hashMap.get(1);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type03:
				dataList = hashMap.get(2);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			}
			break;
		case 4:
			switch (v.getId()) {
			case R.id.rb_type01:
				NewsTypeBean.DataList dataList = hashMap.get(0);
				String categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type02:
				dataList = hashMap.get(1);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type03:
				dataList = hashMap.get(2);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type04:
				dataList = hashMap.get(3);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			}
			break;
		case 5:
			switch (v.getId()) {
			case R.id.rb_type01:
				NewsTypeBean.DataList dataList = hashMap.get(0);
				String categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type02:
				dataList = hashMap.get(1);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type03:
				dataList = hashMap.get(2);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type04:
				dataList = hashMap.get(3);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			case R.id.rb_type05:
				dataList = hashMap.get(4);
				 categoryId = dataList.CategoryId;
				initVolleyNewsType(categoryId);
				break;
			}
			break;
		default:
			break;
		}
		
	}

	private void initVolleyNewsType(String newsCategoryId) {
		// Unlike the full-list request, no paging parameters are sent; the category id goes in as
		// a path segment.
		String Accountid = PrefUtils.getString(getActivity(), "AccountId", null);
		String url = "https://api.newsfeed.example/authservice/NewsApi/News/" + newsCategoryId
				+"?" + "TokenClient=" + Accountid + "&TokenAccount=" + Accountid;
		System.out.println(newsCategoryId);
		if (mQueue == null) mQueue = Volley.newRequestQueue(getApplication());
		// Shares newsListener with initNewsList, so a category reply replaces the list contents
		// rather than adding to them.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
		        newsListener(mQueue), new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
		                Log.d(TAG, error.toString());
		            }
		        }) {
		    @Override
		    public Map<String, String> getHeaders() {
		    	String token = PrefUtils.getString(getActivity(), "access_token", null);
				HashMap<String, String> hashMap = new HashMap<String, String>();
		        hashMap.put("Authorization", "Bearer " + token);
		        return hashMap;
		    }
		};
		
		mQueue.add(jsonObjectRequest);
	}

	private void initPullToRefresh() {
		//设置可刷新
		newslist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			//上拉刷新
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up only waits two seconds in GetDataTaskUp and then ends the refresh; no
				// further page is requested.
				new GetDataTaskUp().execute(); //执行多线程
			}

			@Override
			//下拉刷新
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down queues a new full-list request through GetDataTaskDown.
				new GetDataTaskDown().execute(); //执行多线程
			}
		});
	}
	/**
	 * 多线程
	 * @Des doInBackground在子线程中执行
	 */
	private class GetDataTaskDown extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// initNewsList only adds a request to the Volley queue and returns. So onPostExecute
			// ends the refresh spinner right after queuing, and the list changes later, when the
			// reply reaches newsListener.
			initNewsList();
			return null;//不填写返回值应该是null
		}

		@Override
		protected void onPostExecute(Void result) { 
			//执行完毕
			newslist.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	/**
	 * 多线程
	 * @Des doInBackground在子线程中执行
	 */
	private class GetDataTaskUp extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			//线程睡眠2秒
			SystemClock.sleep(2000);
			return null;//不填写返回值应该是null
		}

		@Override
		protected void onPostExecute(Void result) {
			//执行完毕
			newslist.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
	
	/**
	 * 新闻列表的响应：全部新闻和按类别的新闻共用，结果显示在新闻列表中
	 */
	private Response.Listener<JSONObject> newsListener(final RequestQueue mQueue) {
		// Builds the listener for news replies; the queue passed in is handed to each new
		// NewsAdapter.
		return new Response.Listener<JSONObject>() {
		            
					@Override
		            public void onResponse(JSONObject response) {
		                Log.d(TAG, response.toString());
		                final NewsList newsList= new NewsList();
		               try {
						// A missing or mistyped field throws JSONException, which ends the
						// callback before the adapter is set.
						newsList.Result = response.getBoolean("Result");
						newsList.CurrentPage = response.getInt("CurrentPage");
		            	newsList.Total = response.getInt("Total");
		            	
		            	JSONArray jsonArray = response.getJSONArray("DataList");
		            	// 刷新时先清空旧数据，避免重复
		            	NewList.clear();
		            	// for循环jsonArray.length
		            	for (int i = 0; i < jsonArray.length(); i++) {
		            		//通过JsonObject创建一个新闻条目
		            		NewsList.NewsDataList newsDataList = new NewsList.NewsDataList();
		            		// getString throws for a missing key, so every item must carry all
		            		// seven fields to be parsed.
		            		JSONObject jsonObject = jsonArray.getJSONObject(i);
		            		//获取NewsDataList里面的数据,然后保存到NewsDataList里面去,然后一起保存到集合中
		            		newsDataList.CreateTime = jsonObject.getString("CreateTime");
		            		newsDataList.Title = jsonObject.getString("Title");
		            		newsDataList.Summary = jsonObject.getString("Summary");
		            		newsDataList.CategoryName = jsonObject.getString("CategoryName");
		            		newsDataList.Icon = jsonObject.getString("Icon");
		            		newsDataList.WebView = jsonObject.getString("WebView");
		            		newsDataList.NewsId = jsonObject.getString("NewsId");
		            		//将数据添加到集合中去 
		            		NewList.add(newsDataList);
						}
		            	newsList.NewsDataList = NewList;//保存到总的集合中去
		            	//界面更新
		            	newsAdapter = new NewsAdapter(getContext(), NewList, mQueue);
		               
		               } catch (JSONException e) {
	
						// The return skips setAdapter, so the list view keeps its previous
						// adapter, which shares NewList as it stands after the clear and any
						// partial refill.
						e.printStackTrace();
						return;
					}
		               // Every successful reply sets a new adapter over the refilled NewList.
		               newslist.setAdapter(newsAdapter);
		               newsAdapter.notifyDataSetChanged();
		            }
		        };
	}

	private void initNewsList() {
		
		String AccountId = PrefUtils.getString(getActivity(), "AccountId", null);
		// Always asks for page 1 with up to 100 items; the empty categoryId sends that parameter
		// with no value.
		pageNo = "1";
		pageSize = "100";
		categoryId = "";
		String url  = "https://api.newsfeed.example/authservice/NewsApi/News"
				+ "?" + "TokenClient=" + AccountId + "&TokenAccount=" + AccountId 
				+ "&pageNo=" + pageNo + "&pageSize=" + pageSize + "&categoryId=" + categoryId;
		
		if (mQueue == null) mQueue = Volley.newRequestQueue(getApplication());
		// The reply goes to the same newsListener that category requests use.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
		        newsListener(mQueue), new Response.ErrorListener() {

		            @Override
		            public void onErrorResponse(VolleyError error) {
		                Log.d(TAG, error.toString());
		            }
		        }) {
		    @Override
		    public Map<String, String> getHeaders() {
		    	String token = PrefUtils.getString(getActivity(), "access_token", null);
				HashMap<String, String> hashMap = new HashMap<String, String>();
		        hashMap.put("Authorization", "Bearer " + token);
		        return hashMap;
		    }
		};
		
		mQueue.add(jsonObjectRequest);
		
	}
		
	
	private void initCategories() {
		String AccountId = PrefUtils.getString(getActivity(), "AccountId", null);
		
		String url = "https://api.newsfeed.example/authservice/NewsApi/NewsCategories"
				+"?TokenClient=" + AccountId + "&TokenAccount=" + AccountId;
		if (mQueue == null) mQueue = Volley.newRequestQueue(getApplication());
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
		        new Response.Listener<JSONObject>() {
		            @Override
		            public void onResponse(JSONObject response) {
		                Log.d(TAG, response.toString());
		                try {
			                NewsTypeBean newtype = new NewsTypeBean();
							
			                newtype.Total = response.getInt("Total");
			                newtype.CurrentPage = response.getInt("CurrentPage");
			                JSONArray jsonArray = response.getJSONArray("DataList");
			                newtype.Result = response.getBoolean("Result");
			                //设置Json的长度
			                JsonLength = jsonArray.length();
							for (int i = 0; i < jsonArray.length(); i++) {
								NewsTypeBean.DataList dataList = new NewsTypeBean.DataList();
							
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								//jsonObject转换到数据类别Bean的DataList集合中去
								dataList.CategoryName = jsonObject.getString("CategoryName");
								if (jsonObject.getString("CategoryId") == null) {
								
								} 
								if (jsonObject.getString("CategoryId") == null) {
									dataList.CategoryId = "";
								}else {
									dataList.CategoryId = jsonObject.getString("CategoryId");
								}
								dataList.CategoryId = jsonObject.getString("CategoryId");
								//用id和CategoryName创建条目,存放到hashMap中
								NewsTypeBean.DataList id_name = new NewsTypeBean.DataList(dataList.CategoryId, dataList.CategoryName);
								hashMap.put(i, id_name);//保存id和name保存到集合中去
								//保存到返回的数据类别的标准集合中去
								NewTypelist.add(dataList);
							}
							newtype.DataList = NewTypelist;//将数据装载完毕到底层集合
							
						} catch (JSONException e) {
							// After a parse error, the label loop below still runs over whatever
							// categories were stored before it.
							e.printStackTrace();
						}
						//根据类别设置按钮名称
						for (int i = 0; i < hashMap.size(); i++) {
							// Only keys 0 to 4 set a button label; any further category hits the
							// default case and gets no button.
							NewsTypeBean.DataList dataList = hashMap.get(i);
							switch (i) {
							case 0:
								type01.setText(dataList.CategoryName);
								break;
							case 1:
								type02.setText(dataList.CategoryName);
								break;
							case 2:
								type03.setText(dataList.CategoryName);
								break;
							case 3:
								type04.setText(dataList.CategoryName);
								break;
							case 4:
								type05.setText(dataList.CategoryName);
								break;
							default:
								break;
							}
						}
		            }
		        }, new Response.ErrorListener() {
		            @Override
		            public void onErrorResponse(VolleyError error) {
		                Log.d(TAG, error.toString());
		            }
		        }) {
		    @Override
		    public Map<String, String> getHeaders() {
		    	String token = PrefUtils.getString(getActivity(), "access_token", null);
				HashMap<String, String> hashMap = new HashMap<String, String>();
		        hashMap.put("Authorization", "Bearer " + token);
		        return hashMap;
		    }
		};
		mQueue.add(jsonObjectRequest);
	}

	
	@Override
	public void initView(View view) {
		// 初始化type
		type01 = (RadioButton) view.findViewById(R.id.rb_type01);
		type02 = (RadioButton) view.findViewById(R.id.rb_type02);
		type03 = (RadioButton) view.findViewById(R.id.rb_type03);
		type04 = (RadioButton) view.findViewById(R.id.rb_type04);
		type05 = (RadioButton) view.findViewById(R.id.rb_type05);
		//初始化点击事件
		type01.setOnClickListener(this);
		type02.setOnClickListener(this);
		type03.setOnClickListener(this);
		type04.setOnClickListener(this);
		type05.setOnClickListener(this);
		//绑定Activity
		ac = (MainActivity) getActivity();
		//相当于基于listview的一个添加头部不动的视图
		//创建一个容器
		RelativeLayout root = new RelativeLayout(ac);
		root.setBackgroundColor(Color.RED);
		// The header height is 405 raw pixels and is not scaled for screen density.
		rootParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 405);
		root.setLayoutParams(rootParams);
		
		// The ViewPager fills the header. initData attaches its listeners, and the banner reply
		// gives it an adapter.
		mViewpager = new ViewPager(ac);
		//设置Viewpager的布局
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//将Viewpager加载到容器中
		root.addView(mViewpager, params1);
		// 最后添加头部
		ListView lv = newslist.getRefreshableView();
		lv.addHeaderView(root);  //添加头部，没有高度无意义
		
		/**
		 * 点容器
		 */
		//点容器
		rl_container = new LinearLayout(ac);
		// The dot row is added after the ViewPager, so it draws over the banner, centred at the
		// bottom with 5 px padding on each side.
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//参数居中父窗体
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		int ppi = 5;
		rl_container.setPadding(ppi, ppi, ppi, ppi);
		root.addView(rl_container, params3);
		// Three dots are built; the first starts selected, and the others get a 3 px left gap.
		for (int i = 0; i < 3; i++) {
			ImageView point  = new ImageView(ac);
			// 点容器布局
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (i == 0) {
				point.setImageResource(R.drawable.indicator_selected);
			}else {
				point.setImageResource(R.drawable.indicator_normal);
				params.leftMargin = 3;
			}
			rl_container.addView(point, params);//将图片放到容器中去
		}
		
	}
	

	/**
	 * Presents the banner images as a near-endless row: position p shows image p % size, so
	 * swiping either way cycles through them.
	 */
	class MyAdapter extends PagerAdapter{
		
		//传递进来的list
		private ArrayList<ImageView> arrayList;

		//构造方法，传递进来数据
		public MyAdapter(ArrayList<ImageView> arrayList) {
			this.arrayList = arrayList;
		}

		@Override
		public int getCount() {
			// The count is the largest int, so the pager practically never reaches an end; the
			// start item set in initViewpager keeps it far from position 0.
			return Integer.MAX_VALUE;//2147483647
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the key object, so an identity check
			// matches each page to its view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// E.g. with three images, position 3001 maps to image 1.
			int currentIndex = position % arrayList.size();
			if(currentIndex < 0){//position为负数时修正下标
				currentIndex = currentIndex + arrayList.size();
			}
			//返回一个imageview 的View对象
			ImageView imageView = arrayList.get(currentIndex);
			//不设置的话会报错：Exception: The specified child already has a parent
			ViewParent parent = imageView.getParent();
			// One ImageView serves every position with the same remainder, so it may still be
			// attached from an earlier position and must be detached first.
			if (parent != null) {
				ViewGroup vg = (ViewGroup)parent;
				vg.removeView(imageView);
			}
			
			container.addView(imageView);
			
			return imageView;
		}

		/**
		 * Views are left in place here; instantiateItem moves each one when it is next needed.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}
		
		
	}
	

	@Override
	public void initData() {
		// Must exist before the banner reply arrives, since that reply appends to it.
		imagelist = new ArrayList<ImageView>(); 
		
		//移动过程中一直改变点的状态
		mViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Selects the dot whose index equals position % image count and resets the others;
			// e.g. page 3002 with three images selects dot 2.
			@Override
			public void onPageSelected(int position) {
				//点的位置
				int index = position % imagelist.size();
				//不断的改变状态
				for (int i = 0; i < imagelist.size(); i++) {
					
					ImageView point = (ImageView) rl_container.getChildAt(i);
					if (i == index) {
						//相等的时候
						point.setImageResource(R.drawable.indicator_selected);
					} else {
						point.setImageResource(R.drawable.indicator_normal);
					}
					
				}
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// Created only once, so a repeated initData does not start a second auto-advance loop.
		if (handler == null) {
		  handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// 自动切换到下一页
					int item = mViewpager.getCurrentItem();
					// Each message moves one page forward and posts the next, so the banner keeps
					// advancing every 1.5 seconds until messages are removed.
					mViewpager.setCurrentItem(++item);
					handler.sendEmptyMessageDelayed(0, 1500);
				}
			};
			handler.sendEmptyMessageDelayed(0, 1500);//发送空消息，延时1.5秒
		}
		mViewpager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A press drops every pending advance. Release or cancel posts one again after 5
				// seconds, so auto-scroll resumes some time after the user lets go.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 按下,将handler消息和回调都移除
					handler.removeCallbacksAndMessages(null);
					break;
				case MotionEvent.ACTION_CANCEL:
					// 发送延时消息
					handler.sendEmptyMessageDelayed(0, 5000);
					break;
				case MotionEvent.ACTION_UP:
					handler.sendEmptyMessageDelayed(0, 5000);
					break;

				default:
					break;
				}
				// Returning false leaves the event for the ViewPager, so swiping still works.
				return false;
			}
		});
		
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops pending advances so the handler stops reposting once the fragment is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		if (mQueue != null) {
			mQueue.cancelAll(request -> true); // answers that come after leaving have no view to fill
			mQueue.stop();
		}
	}
}
