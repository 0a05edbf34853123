/*
 * Auto-advancing banner carousel: a ViewPager of image pages with a row of dots, filled from image
 * URLs that arrive asynchronously. For EXCHANGE with a url, the constructor asks
 * IntegralExchangeBiz for the list and handler3 receives it. With no url, GetListTask supplies two
 * built-in resource URLs. In both paths initUI builds one page and one dot per URL. A
 * single-thread scheduler advances currentItem modulo the page count and posts to handler, which
 * moves the pager on the main thread. Scheduling stops when the view detaches and restarts on
 * reattach, and a page click opens a screen chosen by mType.
 */
package com.peltator.goldenglass.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.activities.integral.GoodsShowActivity;
import com.peltator.goldenglass.biz.IntegralExchangeBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.InformationActivities;
import com.peltator.goldenglass.model.InformationActivity;
import com.peltator.goldenglass.model.IntegralExchangeItem;
import com.peltator.goldenglass.model.IntegralExchangeList;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowView extends FrameLayout {

	// 轮播banner的数据
	private List<ImageView> imageViewsList;
	// 小圆点的数据
	private List<View> dotViewsList;
	private ViewPager viewPager;
	// 当前轮播页
	private int currentItem = 0;
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	private int mCurrentPosition;
	/**
	 * Written by GetListTask's background thread and by the handlers, and read by initUI. Its
	 * order matches the page order.
	 */
	private String[] imageUrls;
	private Context context;
	
	// 切换时间：５秒
	private static final int TIME_INTERVAL = 5;
	// 是否自动轮播
	private static final boolean isAutoPlay = true;
	private static final int IMAGE_COUNT = 5;
	/**
	 * Filled by handler2 in the same order as imageUrls, so a page position indexes the matching
	 * item.
	 */
	List<InformationActivity> informationListActivities;
	/**
	 * Exchange items in the same order as imageUrls. handler3 refills this list in place.
	 */
	private List<IntegralExchangeItem> listActivities = new ArrayList<>();
	public SlideShowView(Context context, AttributeSet attrs, String url,Type type) {
		this(context, attrs, 0, url,type);
	}
	public SlideShowView(Context context,  String url,Type type) {
		this(context, null, url,type);
	}
	private Type mType;
	/**
	 * The handler fields are initialised before this body runs, so handler3 can be passed here.
	 * GetListTask's onPostExecute runs later on the main thread, after initData has created the
	 * lists.
	 */
	public SlideShowView(Context context, AttributeSet attrs, int defStyle, String url,Type type) {
		super(context, attrs, defStyle);
		mType = type;
		this.context = context;
		// INFORMATION with a non-null url takes the default branch and requests nothing, so the
		// carousel stays empty.
		if (url != null) {
			switch (mType) {
			case EXCHANGE:
				new IntegralExchangeBiz().requestGetActivities(url, handler3);
				break;
			default:
				break;
			}
		} else {
			new GetListTask(null).execute("");
		}
		initImageLoader(context);
		initData();
		// Playing starts before any pages exist; SlideShowTask skips its ticks until initUI has
		// set up the pager.
		startPlay();
	}
	public enum Type{
		INFORMATION,EXCHANGE
	}
	/**
	 * 开始轮播图切换
	 */
	private void startPlay() {
		// A new executor is made on each call; onAttachedToWindow only calls this once the
		// previous one is shut down.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The first tick comes after 1 second, then one every 4 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 1, 4,
				TimeUnit.SECONDS);
	}

	/**
	 * 停止轮播图切换
	 */
	private void stopPlay() {
		// shutdown lets a running tick finish but runs no further ones.
		scheduledExecutorService.shutdown();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The constructor already started playing, so the first attach finds the executor running
		// and leaves it. Only after a detach is a new one made.
		if (scheduledExecutorService.isShutdown()) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopPlay();
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化相关Data
	 */
	private void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
	}

	/**
	 * 1.3 初始化Views等UI
	 */
	private void initUI(final Context context) {
		// With no URLs the layout is never inflated, so viewPager stays null and every tick is
		// skipped.
		if (imageUrls == null || imageUrls.length == 0) {
			return;
		}
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,
				true);
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();

		// Each URL becomes one page, with the URL stored as its tag so the adapter can load it,
		// plus one dot.
		for (int i = 0; i < imageUrls.length; i++) {
			mCurrentPosition = i;
			ImageView view = new ImageView(context);
			switch (mType) {
			case INFORMATION:
				view.setTag(imageUrls[i]);
				break;
			case EXCHANGE:
				view.setTag(imageUrls[i]);
			default:
				break;
			}
			
			// Only the first page gets a placeholder background behind its image.
			if (i == 0)// 给一个默认图
				view.setBackgroundResource(R.drawable.icon_load_default_banner);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViewsList.add(view);

			ImageView dotView = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels.
			params.leftMargin = 4;
			params.rightMargin = 4;
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 销毁ImageView资源，回收内存
	 */
	private void destoryBitmaps() {

		for (int i = 0; i < 5; i++) {
			ImageView imageView = imageViewsList.get(i);
			// Clearing the callback stops the drawable from holding a reference to its ImageView.
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				// 解除drawable对view的引用
				drawable.setCallback(null);
			}
		}
	}

	class GetListTask extends AsyncTask<String, Integer, Boolean> {

		InformationActivities list;

		public GetListTask(InformationActivities list) {
			this.list = list;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean result = true;
			try {
				imageUrls = new String[] {
						"drawable://2130838270",
						"drawable://2130838270" };
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// result is false only if the assignment threw, in which case no UI is built.
			if (result) {
				initUI(context);
			}
		}

	}

	/**
	 * 1.1 切换图片
	 * 
	 */
	private class SlideShowTask implements Runnable {

		@Override
		public void run() {
			// 界面尚未初始化时跳过本次切换
			if (viewPager == null || imageViewsList.isEmpty()) {
				return;
			}
			// The index is advanced on the scheduler thread. Example with 3 pages: currentItem 2
			// becomes (2+1)%3 = 0, wrapping to the first page.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViewsList.size();
				// Pager methods must run on the main thread, so the tick posts a message and
				// handler applies currentItem.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	/**
	 * 2.1 ViewPager的监听器
	 * 
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Per-gesture flag that shadows the class constant: DRAGGING clears it and SETTLING sets
		 * it. At IDLE, a false flag means a drag ended without the pager settling on another page,
		 * which happens when dragging past either end. Example with 3 pages: on page 2, dragging
		 * left does not settle, IDLE sees false, and the pager jumps to 0.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:// 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:// 界面切换中
				isAutoPlay = true;
				break;
			case ViewPager.SCROLL_STATE_IDLE:// 滑动结束，即切换完毕或者加载完毕
				// 当前为最后一张，此时从右向左滑，则切换到第一张
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isAutoPlay) {
					viewPager.setCurrentItem(0);
				}
				// 当前为第一张，此时从左向右滑，则切换到最后一张
				else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pos) {
			// Keeps the timer in step with manual swipes, so the next tick advances from the page
			// the user chose.
			currentItem = pos;
			// Exactly one dot, at pos, is green and the rest are white.
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos)
							.setBackgroundResource(R.drawable.circle_green);
				} else {
					dotViewsList.get(i)
							.setBackgroundResource(R.drawable.circle_white);
				}
			}
		}

	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	private class MyPagerAdapter extends PagerAdapter {

		/**
		 * Page views live in imageViewsList and are reused, so a page removed here is the same
		 * instance instantiateItem adds back later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		/**
		 * 载入图片进去
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			ImageView imageView = imageViewsList.get(position);
			// The image is requested again each time the page is instantiated, using the URL held
			// in the tag.
			ImageLoaderUtils.displayBanner("" + imageView.getTag(), imageView, true);

			((ViewPager) container).addView(imageViewsList.get(position));
			// The click listener is replaced on each instantiate and captures this page's
			// position.
			imageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InformationActivity informationActivity;
					switch (mType) {
					case INFORMATION:
						// Pages with no matching item, such as fallback pages when no information
						// list arrived, ignore clicks.
						if (informationListActivities == null || position >= informationListActivities.size()) {
							break;
						}
						informationActivity = informationListActivities.get(position);
						InfoDetailActivity.actionStart(context,
								informationActivity.getInfoId(), null);
						break;

					case EXCHANGE:
						// After the fallback path listActivities is empty, so clicks do nothing.
						if (position >= listActivities.size()) {
							break;
						}
						Intent intent = new Intent();  
		    	    	intent.setClass(context,GoodsShowActivity.class);     
		    	    	Bundle bundle = new Bundle();  
		    	    	// GoodsShowActivity receives the item id under the key "id".
		    	    	bundle.putString("id", listActivities.get(position).getId());
		    	    	intent.putExtras(bundle);     
		    	    	context.startActivity(intent);  
						break;
					default:
						break;
					}
				}
			});

			return imageViewsList.get(position);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView, so an identity check is enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);
		}
	};
	/**
	 * msg.arg1 selects the outcome. With 200, obj holds the list, whose image URLs fill imageUrls
	 * in order before the UI is built. With 400, obj holds error text, which is shown in a toast
	 * before falling back to GetListTask.
	 */
	private Handler handler2 = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 200:
				InformationActivities list = (InformationActivities) msg.obj;
				imageUrls = new String[list.getList().size()];
				informationListActivities = list.getList();
				if (informationListActivities != null) {
					for (int i = 0; i < informationListActivities.size(); i++) {
						imageUrls[i] = informationListActivities.get(i)
								.getImageUrl();
					}
				}
				initUI(context);
				break;
			case 400:// 失败
				String error = (String) msg.obj;
				Toast.makeText(context, "获取活动列表时返回服务器异常信息："+error, Toast.LENGTH_LONG).show();
				new GetListTask(null).execute("");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Same flow as handler2, but for exchange items, which also fill listActivities so clicks can
	 * find each item's id.
	 */
	private Handler handler3 = new Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 200:
				IntegralExchangeList list = (IntegralExchangeList) msg.obj;
				imageUrls = new String[list.getList().size()];
				// Clearing before addAll keeps listActivities the same length and order as
				// imageUrls.
				listActivities.clear();
				listActivities.addAll(list.getList());
				for (int i = 0; i < listActivities.size(); i++) {
					imageUrls[i] = listActivities.get(i).getImageUrl();
				}
				Log.e("O_O", imageUrls.length +" xxx");
				initUI(context);
				break;
			case 400:// 失败
				String error = (String) msg.obj;
				Toast.makeText(context, "获取活动列表时返回服务器异常信息："+error, Toast.LENGTH_LONG).show();
				new GetListTask(null).execute("");
				break;
			default:
				break;
			}
		}
	};
	// 初始化com.nostra13.universalimageloader.imageloader
	public static void initImageLoader(Context context) {
		// Configures the global ImageLoader on every SlideShowView construction. Disk cache files
		// get MD5 names, and LIFO order loads the most recent requests first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}
	/**
	 * Only click handling and later page setup use the new type; the constructor has already
	 * chosen what to request.
	 */
	public void setType(Type type) {
		this.mType = type;
	}
}
