/*
 * Builds a discovery screen with three parts: a looping banner carousel filled from an advert
 * query, three tiles that open WebViewMutual pages, and a line showing today's step count.
 * onCreateView sizes the banner from the screen width, wires the views, creates the carousel
 * lists, requests the adverts and then starts StepService and a polling thread. The advert reply
 * fills three lists that share one index per advert: image, link and skip type. Every carousel
 * slide and every step refresh goes through mHandler: the carousel posts a delayed runnable to it,
 * and the polling thread sends MSG_SETP_COUNT to it.
 */
package com.drasafen.health.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.drasafen.health.service.StepService;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.BaseUtils;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.ListBasePagerAdapter;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewMutual;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoundFragment extends BaseFragment implements View.OnClickListener {
	private RelativeLayout llFoundFamous, llFoundNews,llFoundSetp;
	private ImageView ivCurrentPoint;
	private Context mcontext;
	private boolean isUserReqSuccee = false;
	/**
	 * Message code that the polling thread sends; the message carries no data.
	 */
	private final int MSG_SETP_COUNT=0;
	/**
	 * The carousel's delayed task and the step refresh messages both run through this handler, so
	 * removeCallbacks on it cancels a pending slide.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SETP_COUNT:
				// Reads the static PublicClass.TOTAL_SETP when the message is handled, so each
				// message just redraws the latest total.
				tvSetpCount.setText("今天已走了" + PublicClass.TOTAL_SETP + "步，快去领谷粒换话费~");
				break;
			default:
				break;
			}
		}
	};
	private ViewPager mViewPager;
	private ArrayList<String> imageUrlist;
	private ArrayList<ImageView> imagePoints;
	private LinearLayout llPoints;
	private WebView wvSetpCountIcon;
	private TextView tvSetpCount;

	private int bannerHeight;
	private FrameLayout frame;
    /**
     * These two lists and imageUrlist are parallel: index pos of each one describes the same
     * advert.
     */
    private ArrayList<String> mAdUrls,mAdTitles;//定义广告的url列表,和广告的标题
	private ImageView ivDailyGetIcon;
	private boolean isStop = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = View.inflate(getActivity(), R.layout.found_dg, null);
		mcontext = getActivity();
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Integer division runs first, so a 1080 px wide screen gives 1080/7 = 154, then 154*3 =
		// 462 px of banner height.
		bannerHeight = width/7*3;
		initView(view);
		// Must run before onRefreshView, because the advert callback clears and reads the lists
		// allocated here.
		initViewPager(view);
		onRefreshView();
		initSteps();
		return view;
	}

	private void initViewPager(View view) {
		frame = (FrameLayout)view.findViewById(R.id.frame);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bannerHeight);
		frame.setLayoutParams(layoutParams);
		mViewPager = (ViewPager) view.findViewById(R.id.vp_image);
		llPoints = (LinearLayout) view.findViewById(R.id.ll_points);
		imagePoints = new ArrayList<ImageView>();
		imageUrlist = new ArrayList<String>();
		mAdUrls = new ArrayList<String>();
		mAdTitles = new ArrayList<String>();
		// Any touch action other than ACTION_UP, such as down, move or cancel, stops automatic
		// sliding, and lifting the finger restarts it. Returning false leaves the swipe to the
		// ViewPager.
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					startImageTimerTask();
					break;
				default:
					stopImageTimerTask();
					break;
				}
				return false;
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Turns the virtual page index into a real image index; for example, position 7
				// with three images selects dot 1.
				int p = position % imageUrlist.size();
				if (AppUtil.hasContent(imagePoints)) {
					ivCurrentPoint.setSelected(false);
					imagePoints.get(p).setSelected(true);
					ivCurrentPoint = imagePoints.get(p);
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Restarts the timer whenever a scroll settles, which covers automatic slides and
				// user swipes alike.
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					startImageTimerTask();
				}
			}
		});
	}
	public void onRefreshView() {
		UpdateViewPager();
	}

	private void UpdateViewPager(){
		// The first entry names the query; the remaining entries alternate between key and value.
		Object[] params = {"advert.list.query",
				"position","find_1",
				"accounttype",UserCenterInfo.getAccounttype(),
				"session",UserCenterInfo.getSession(),
				"latitude", MyApplication.latitude,
				"longitude",MyApplication.longitude,

		};
		new NetWorkRequest(new DataCallBackNew() {

			@Override
			public void onSuccess(JSONObject jo) {
				JSONArray ja = jo.optJSONArray("adls");
				if (AppUtil.hasContent(ja)) {
					// 按照order排序
					ja = AppUtil.sortJArrayDesc(ja,"order");
					ArrayList<String> adUrls = new ArrayList<String>();
					ArrayList<String> PagerUrls = new ArrayList<String>();
					ArrayList<String> adTitles = new ArrayList<String>();
					for (int i = 0; i < ja.length(); i++) {
						String imgUri = "";
						String adUrl = "";
						String adTitle ="";
						// If an element is not an object, the empty defaults are still added
						// below, so the three lists keep equal length and their indices stay
						// aligned.
						try {
							imgUri = ja.getJSONObject(i).optString("img");
							adUrl = ja.getJSONObject(i).optString("ad_navigation");
							adTitle = ja.getJSONObject(i).optString("skiptype");
						} catch (JSONException e) {
							e.printStackTrace();
						}

						PagerUrls.add(imgUri);
						adUrls.add(adUrl);
						adTitles.add(adTitle);
					}
					imageUrlist.clear();
					mAdUrls.clear();
					mAdTitles.clear();
					// The fields are pointed at the newly built lists, so the adapter's pos reads
					// the image, link and skiptype of the same advert.
					mAdUrls = adUrls;
					mAdTitles = adTitles;
					imageUrlist = PagerUrls;
				} else{
					// With no adverts the carousel shows the three bundled asset images; the link
					// and title lists are left as they were.
					imageUrlist = getDefaultViewPager();
				}
				startViewPager();
			}

			@Override
			public void onFail(String errorCode, String errorInfo) {
				// A failed request shows the same bundled images as an empty reply, so the banner
				// is still built.
				imageUrlist = getDefaultViewPager();
				startViewPager();
			}
		}, mcontext, Constant.ComValue.Base_URL,false).started(params);
	}

	private void startViewPager() {
		if (getActivity() == null) {//回复到达时已与Activity分离，没有界面可建
			return;
		}
		// Rebuilds one indicator dot per image and selects the first one, matching
		// setCurrentItem(0) below.
		imagePoints.clear();
		imagePoints = getDefaultViewPagerPoints(imageUrlist.size());
		imagePoints.get(0).setSelected(true);
		ivCurrentPoint = imagePoints.get(0);
		mViewPager.setAdapter(new MyPagerAdapter());
		// Uses reflection to replace ViewPager's private mScroller with FixedSpeedScroller, so
		// page changes animate over 300 ms. Any exception, such as a missing field, is swallowed
		// and the default scroller stays in place.
		try {
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedSpeedScroller scroller = new FixedSpeedScroller(
					mViewPager.getContext(), new AccelerateInterpolator());
			mScroller.set(mViewPager, scroller);
			scroller.setmDuration(300);
		} catch (Exception e) {
		}
		// Starting at item 0 of an Integer.MAX_VALUE count means the carousel advances forward
		// through positions 1, 2, 3 and so on, which map to images by modulo.
		mViewPager.setCurrentItem(0);
		DialogUtil.stopProgressDialog();
		startImageTimerTask();
	}

	/**
	 * Public hooks that let a host resume or pause the carousel; onPause calls pushImageCycle.
	 */
	public void startImageCycle() {
		startImageTimerTask();
	}
	public void pushImageCycle() {
		stopImageTimerTask();
	}
	private void startImageTimerTask() {
		// Cancels any pending slide first, so repeated starts leave a single task queued 5000 ms
		// ahead instead of several.
		stopImageTimerTask();
		mHandler.postDelayed(mImageTimerTask, 5000);
	}

	private void stopImageTimerTask() {
		isStop = true;
		mHandler.removeCallbacks(mImageTimerTask);
	}
	private Runnable mImageTimerTask = new Runnable() {

		@Override
		public void run() {
			if (imageUrlist != null) {

				// Moves one page ahead; the adapter's modulo wraps this back to the first image
				// after the last one.
				mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
				if(!isStop){
					mHandler.postDelayed(mImageTimerTask, 5000);
				}
			}
		}
	};

	/**
	 * Reports Integer.MAX_VALUE pages so the carousel appears endless; each page is built for the
	 * image at position modulo the list size.
	 */
	private class MyPagerAdapter extends ListBasePagerAdapter {

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// pos is computed once and captured by the click listener, so a tap uses the same
			// advert index as the image shown.
			final int pos = position % imageUrlist.size();
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(imageUrlist.get(pos),
					imageView, AppUtil.getImageOptions(R.drawable.ic_xgjk));

			container.addView(imageView, 0);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mcontext, "faxian_pic_ad");
					// If the advert has a link, skiptype "0" opens it in WebViewMutual and any
					// other skiptype broadcasts HOME_FRAGMENT. Without a link, only skiptype "4"
					// broadcasts; every other case does nothing.
					if (AppUtil.hasContent(mAdUrls) && AppUtil.hasContent(mAdUrls.get(pos))) {
						Intent mIntent = new Intent();
						Log.i("urltest",mAdTitles.get(pos));
						if ("0".equals(mAdTitles.get(pos))){
							mIntent.setClass(getActivity(), WebViewMutual.class);
							mIntent.putExtra("intent", "hsp_ad");
							// Joins the required parameters with "&", so the advert link is
							// expected to already contain a query string.
							mIntent.putExtra("url", mAdUrls.get(pos)+"&"+ PublicClass.mustParams());
							mIntent.putExtra("key","banner");
							Log.i("urltest", mAdUrls.get(pos));
							BaseUtils.animStartActivity(getActivity(),mIntent);
						}else {
							mIntent.setAction("HOME_FRAGMENT");
							getActivity().sendBroadcast(mIntent);
						}
					}else if(AppUtil.hasContent(mAdTitles)&& AppUtil.hasContent(mAdTitles.get(pos))
							&&"4".equals(mAdTitles.get(pos))){
						Intent mIntent = new Intent();
						mIntent.setAction("HOME_FRAGMENT");
						getActivity().sendBroadcast(mIntent);
					}
				}
			});
			return imageView;
		}
	}

	private void initView(View view) {
		 llFoundFamous = (RelativeLayout) view
				.findViewById(R.id.ll_found_famous);
		 llFoundNews = (RelativeLayout) view.findViewById(R.id.ll_found_news);
		 llFoundSetp = (RelativeLayout) view.findViewById(R.id.ll_found_setp);
		 wvSetpCountIcon = (WebView) view.findViewById(R.id.wv_setp_icon);
		 tvSetpCount = (TextView) view.findViewById(R.id.tv_found_setp_count);
		 ivDailyGetIcon = (ImageView) view.findViewById(R.id.iv_daily_get_icon);
		WebSettings webSettings = wvSetpCountIcon.getSettings();
		// The step icon is an animated page loaded from the bundled assets, not an image resource.
		wvSetpCountIcon.loadUrl("file:///android_asset/setCountIconAnim.html");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		isUserReqSuccee = false;
		llFoundFamous.setOnClickListener(this);
		llFoundNews.setOnClickListener(this);
		llFoundSetp.setOnClickListener(this);

		// Also called from onResume, so the reward icon is checked at creation and again on every
		// resume.
		existGetableGuLi(); //调用有没有可领取的谷粒接口

	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent();
		String url;
		switch (v.getId()) {
		case R.id.ll_found_famous:

			MobclickAgent.onEvent(mcontext, "zhuanjiayuzhen_btn");
			// "2" selects the expert page; see getUrl.
			url = getUrl("2");

			Log.i("链接测试名医荟萃", url);
			mIntent.putExtra("url", url);
			mIntent.setClass(getActivity(), WebViewMutual.class);
			mIntent.putExtra("intent", "myhc");
			BaseUtils.animStartActivity(getActivity(), mIntent);
			break;
		case R.id.ll_found_news:
			MobclickAgent.onEvent(mcontext, "faxian_btn_healthdaily");
			mIntent.putExtra("url", Constant.ComValue.WEB_URL_PRE + "health_newspaper.html?" +
					PublicClass.mustParams());
			mIntent.setClass(getActivity(), WebViewMutual.class);
			mIntent.putExtra("intent", "jkrb");
			BaseUtils.animStartActivity(getActivity(), mIntent);
			break;

		case R.id.ll_found_setp:
			MobclickAgent.onEvent(mcontext, "faxian_JiBuDuoBao");
			url = getUrl("3");
			mIntent.putExtra("url", url);
			mIntent.setClass(getActivity(), WebViewMutual.class);
			mIntent.putExtra("intent", "myhc");
			// Marks the step page as viewed before the page is opened.
			PublicClass.updateSetpViewed(getActivity());
			BaseUtils.animStartActivity(getActivity(),mIntent);
			break;
		default:
			break;

		}
	}

	private void initSteps() {
		System.out.println("初始化计步器完毕！");
		Intent intent = new Intent(getActivity(),
				StepService.class);
		// Starts StepService first, then the thread that watches StepService.flag.
		getActivity().startService(intent);
		stepThread();
	}

	private Thread myThread = null;

	// 每500毫秒检查一次计步服务，有新步数时刷新显示
	private void stepThread() {
		// Only one polling thread is started per fragment instance. It loops until onDestroy
		// interrupts it. It posts a refresh every 500 ms while StepService.flag is true.
		if (myThread == null) {
			myThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {
						try {
							// An interrupt that arrives while the loop is not sleeping stays
							// pending, and the next sleep throws at once, so the thread still
							// exits.
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
							return;
						}
						if (StepService.flag) {

							// Only the message code is sent; the handler reads the step total
							// itself on the main looper.
							mHandler.sendEmptyMessage(MSG_SETP_COUNT);
						}
					}
				}

			});
			myThread.start();
		}
	}

	/**
	 * "2" gives the expert page with the required parameters, "3" gives PublicClass.makeSetpUrl(),
	 * and any other value returns an empty string.
	 */
	public String getUrl(String stute) {
		String url = "";
		if ("2".equals(stute)) {
			url = Constant.ComValue.WEB_URL_PRE + "expert_yuzhen.html?" +
					PublicClass.mustParams();

		}else if ("3".equals(stute)){
			url = PublicClass.makeSetpUrl();
		}
			return url;
	}

	/**
	 * Returns the SHA-1 digest of info, taken with the platform default charset and written as
	 * lowercase hex; the 20 digest bytes give 40 characters.
	 */
	public static String encryptToSHA(String info) {
		byte[] digesta = null;
		try {
			// 得到一个SHA-1的消息摘要
			MessageDigest alga = MessageDigest.getInstance("SHA-1");
			// 添加要进行计算摘要的信息
			alga.update(info.getBytes());
			// 得到该摘要
			digesta = alga.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		// 将摘要转为字符串
		return byte2hex(digesta);

	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {

			// Masking with 0xFF turns a signed byte into 0..255: byte -1 becomes "ff", and byte 10
			// becomes "a", which is padded below to "0a".
			stmp = (Integer.toHexString(b[n] & 0XFF));

			if (stmp.length() == 1) {
				hs = hs + "0" + stmp;
			} else
				hs = hs + stmp;
		}
		return hs;
	}

	/**
	 * Both startScroll overloads discard the requested duration and use mDuration instead, which
	 * is 5000 ms until setmDuration changes it.
	 */
	class FixedSpeedScroller extends Scroller {  
	    private int mDuration = 5000;  
	    public FixedSpeedScroller(Context context) {  
	        super(context);  
	    }  
	    public FixedSpeedScroller(Context context, Interpolator interpolator) {  
	        super(context, interpolator);  
	    }  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy, int duration) {  
	        // Ignore received duration, use fixed one instead  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	    @Override  
	    public void startScroll(int startX, int startY, int dx, int dy) {  
	        // Ignore received duration, use fixed one instead  
	        super.startScroll(startX, startY, dx, dy, mDuration);  
	    }  
	    public void setmDuration(int time) {  
	        mDuration = time;  
	    }  
	    public int getmDuration() {  
	        return mDuration;  
	    }  
	} 
	private ArrayList<String> getDefaultViewPager(){
		ArrayList<String> urlList = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			// The image loader's ASSETS scheme wraps a bundled file name, for example title_0.png,
			// into a URI it can load; the loop yields title_0 to title_2.
			String uri = ImageDownloader.Scheme.ASSETS.wrap("title_"+i+".png");
			urlList.add(uri);
		}
		return urlList;
	}

	private ArrayList<ImageView> getDefaultViewPagerPoints(int points){
		ArrayList<ImageView> imageList = new ArrayList<ImageView>();
		// Clears the old dots first, so the row always holds exactly as many dots as points.
		llPoints.removeAllViews();
		for (int i = 0; i < points; i++) {
			ImageView imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are given in pixels, 10 on each side of a dot.
			layoutParams.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(R.drawable.sel_point_small_bg);
			llPoints.addView(imageView);
			imageList.add(imageView);
		}
		return imageList;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		
		super.onStart();
	}

	@Override
	public void onResume() {
		existGetableGuLi();
		// Redraws the step text at once instead of waiting for the next polling message.
		tvSetpCount.setText("今天已走了" + PublicClass.TOTAL_SETP + "步，快去领谷粒换话费~");
		super.onResume();
	}

	@Override
	public void onPause() {
		// Stops the carousel so no slide stays queued on the handler while the fragment is paused.
		pushImageCycle();
		super.onPause();
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}



	@Override
	public void onDestroyView() {

		super.onDestroyView();
	}



	@Override
	public void onDestroy() {
		if (myThread != null) myThread.interrupt();//结束计步轮询线程
		super.onDestroy();
	}



	@Override
	public void onDetach() {

		super.onDetach();
	}





	/**
	 * 是否有可以领取的谷粒，用于首页 发现按钮
	 */
	public void existGetableGuLi() {
		Object[] params = { "account.info",
				"accounttype", UserCenterInfo.getAccounttype(),
				"session", UserCenterInfo.getSession()};
		new NetWorkRequest(new DataCallBackNew() {

			@Override
			public void onSuccess(JSONObject jsonObject) {
				Log.i("1.8版本计步谷粒测试", jsonObject.toString());
				// A step_reward of "0" shows the reward icon; any other value, or a missing key
				// that defaults to "", hides it.
				if (jsonObject.optString("step_reward","").equals("0")){
					ivDailyGetIcon.setVisibility(View.VISIBLE);
				}else {
					ivDailyGetIcon.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFail(String errCode, String errInfo) {
				// A failure clears the static flag and leaves the icon's visibility unchanged; the
				// success path never sets this flag.
				PublicClass.EXIST_GETABLE_GULI = false;
				super.onFail(errCode, errInfo);
			}

		},
				Constant.ComValue.Comm_URL, true).started(params);
	}

}
