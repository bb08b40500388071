/*
 * Shows a paged list of articles for one tag, fetched from a server, in a pull-to-refresh list
 * whose first row is drawn as a headline banner. Becoming visible, pulling down on the list, or
 * pulling down on the empty-state scroll view resets to page 1 and calls getData, while pulling up
 * on the list asks for the next page. The single dataCallBack merges each page into mRecordArray,
 * swaps between the list and the empty view, and ends refresh animations through stopRefresh.
 * mCurrentStatus is set by each trigger and read by the callback: 0 means no further page, 1 a
 * reload on becoming visible, 2 a user pull.
 */
package com.drasafen.health.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drasafen.health.BaseFragment;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.R;
import com.drasafen.health.dialogs.DialogUtil;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.ArrayBaseAdapter;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.PublicClass;
import com.drasafen.health.utils.WebViewMutual;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Rows held so far; null marks that the next successful page is the first one, so the topline
	 * object is put in front of it and becomes row 0.
	 */
	private JSONArray mRecordArray = null;
	private RecordAdapter mRecordAdapter;
	/**
	 * Page last requested, counting from 1; mPageNumber is the page size sent as "number".
	 */
	private int mCurrentPageCount = 1;
	private int mPageNumber = 10;
	/**
	 * Taken from all_page_count of the last successful response and compared with
	 * mCurrentPageCount by isCanPullup.
	 */
	private int mTotalPageCount = 1;
	/**
	 * The view in which the records are presented.
	 */
	private PullToRefreshListView mListView;
	public static final int SET_NEWSLIST = 0;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	boolean re = true;
	private int mCurrentStatus = 1;
	private ListView lvReg;
	DisplayImageOptions options;
	private Object[] params;
	Activity activity;
	Context mcontext;
	String name;
	String tags;
	ImageView detail_loading;
	private static final String TAG = "NewsFragment";
	private PullToRefreshScrollView mScrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		options = AppUtil.getListOptions();
		name = (getArguments() != null) ? getArguments().getString("name")
				: "";
		tags = (getArguments() != null) ? getArguments().getString("tags")
				: "";
		mcontext = getActivity();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible it rereads the arguments and reloads from page 1 with
		// status 1, so the list jumps back to the top.
		if(isVisibleToUser){
			name = (getArguments() != null) ? getArguments().getString("name")
					: "";
			tags = (getArguments() != null) ? getArguments().getString("tags")
					: "";
			mRecordArray = null;
			mCurrentPageCount = 1;
			mCurrentStatus = 1;
			getData(1, mPageNumber);
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.new_fragment, null);

		mListView = (PullToRefreshListView) view.findViewById(R.id.lv_index_records);
		mListView.setOnRefreshListener(this);
		// BOTH lets a pull down reload from page 1 and a pull up fetch the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		lvReg = mListView.getRefreshableView();
		mRecordAdapter = new RecordAdapter();
		lvReg.setAdapter(mRecordAdapter);
		lvReg.setOnItemClickListener(this);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
		mScrollView.getRefreshableView().setVisibility(View.VISIBLE);//布局的gone也传给了内部ScrollView，空白页要能显示和下拉
		// Pulling down on the empty view reloads page 1 the same way a pull down on the list does.
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				mRecordArray = null;
				mCurrentPageCount = 1;
				mCurrentStatus = 2;
				getData(1, mPageNumber);
			}
		});
		mScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		return view;
	}

	private void getData(int pagecount,int pagenumber) {
		// The request is the method name followed by name and value strings; page numbers are sent
		// as text.
		Object[] params = new Object[] { "article.list", "tagid", tags,
				"pagecount", pagecount + "", "number", pagenumber + "" };
		new NetWorkRequest(dataCallBack, Constant.ComValue.Comm_URL, true)
				.started(params);
	}

	DataCallBackNew dataCallBack = new DataCallBackNew() {

		@Override
		public void onSuccess(JSONObject result) {
			// Status 0 comes from a pull up past the last page: the response is discarded and only
			// the list animation is ended. Example: with 3 pages and page 3 shown, page 3 is
			// requested again and ignored.
			if(mCurrentStatus == 0 )//更新标识为滑动刷新
			{
				mCurrentStatus = 1;
				mListView.onRefreshComplete();

			}else{
				if(AppUtil.hasContent(result)){
					JSONArray articlels=result.optJSONArray("articlels");
					JSONObject topline= result.optJSONObject("topline");
					if(AppUtil.hasContent(articlels)){
						JSONArray array = new JSONArray();
						// The topline is prepended only on the first page, which keeps it at
						// position 0, where getView draws it as a banner.
						if(mRecordArray == null)//add topline
						{
							array.put(topline);
						}
						for (int i = 0; i < articlels.length(); i++) {
							try {
								JSONObject ob = (JSONObject)articlels.get(i);
								array.put(ob);
							}catch (Exception e){
								e.printStackTrace();
							}
						}


						mScrollView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						lvReg.setVisibility(View.VISIBLE);
						// all_page_count must be numeric text, otherwise Integer.valueOf throws
						// before the rows are merged.
						mTotalPageCount = Integer.valueOf(result.optString("all_page_count"));
						// The held rows and the new page are combined and rebound, so a pull-up
						// page appears below the earlier ones.
						mRecordArray = AppUtil.mergeTwoJsonArray(
								mRecordArray, array);
						mRecordAdapter.bindData(mRecordArray);
						mRecordAdapter.notifyDataSetChanged();
						// Only a reload on becoming visible scrolls to the first row; a user pull
						// keeps the current position.
						if (1 == mCurrentStatus) {
							lvReg.setSelection(0);
						}
					}else{
						// An empty article list, or a response with no content, swaps to the
						// empty-state scroll view, which can still be pulled to reload.
						mListView.setVisibility(View.GONE);
						mScrollView.setVisibility(View.VISIBLE);
					}
				}else{
					mListView.setVisibility(View.GONE);
					mScrollView.setVisibility(View.VISIBLE);
				}
				stopRefresh();
			}
		}

		@Override
		public void onFail(String code, String msg) {
			// Code "700" opens the logout dialog and leaves the views as they are; code must not
			// be null.
			if (code.equals("700")) {
				DialogUtil.startLogoutDialog(getActivity(), 0);
			}else{
				mListView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
			}
			// A failed pull down has page 1, so the guard leaves the counter unchanged.
			if (2 == mCurrentStatus && mCurrentPageCount > 1) {//上拉加载的页未取到，下次上拉再取这一页
				mCurrentPageCount--;
			}
			stopRefresh();
		}
	};

	/**
	 * Stop all the refreshing actions.
	 */
	private void stopRefresh() {
		// Only status 2 started a pull animation, so only then are the animations completed, each
		// view only while it is visible; the progress dialog is stopped in every case.
		if (2 == mCurrentStatus) {
			if (mScrollView.getVisibility() == View.VISIBLE) {
				mScrollView.onRefreshComplete();
			}
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.onRefreshComplete();
			}
		}
		DialogUtil.stopProgressDialog();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		NBSEventTraceEngine.onItemClickEnter(v, position, this);
		// Rows are the JSONObjects bound from mRecordArray, including the topline at position 0.
		JSONObject json = (JSONObject)parent.getItemAtPosition(position);
		String articleid = json.optString("articleid");
		Intent intent = new Intent(getActivity(), WebViewMutual.class);
		// The detail page URL carries the article id plus the common parameters from
		// PublicClass.getMustParams.
		intent.putExtra("url", Constant.ComValue.WEB_URL_PRE + "health-column-article-detail.html?articleid=" + articleid + "&" + PublicClass.getMustParams());
		intent.putExtra("articleid",articleid);
		intent.putExtra("title",json.optString("title"));
		intent.putExtra("synopsis",json.optString("synopsis"));
		startActivity(intent);

		NBSEventTraceEngine.onItemClickExit();
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		mRecordArray = null;
		mCurrentPageCount = 1;
		mCurrentStatus = 2;
		getData(mCurrentPageCount, mPageNumber);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: with 3 pages and page 2 shown, the counter goes to 3 with status 2; with page 3
		// shown it stays at 3 with status 0, and the repeated request only ends the animation.
		if (isCanPullup()) {
			mCurrentPageCount++;
			mCurrentStatus = 2;
		} else {
			mCurrentStatus = 0;
		}
		getData(mCurrentPageCount, mPageNumber);
	}
	private Boolean isCanPullup() {
		return mCurrentPageCount < mTotalPageCount ? true : false;
	}
	/**
	 * The view holder for record.
	 */
	static class ViewHolder{
		TextView id_tv_new;
		ImageView id_iv_new_fg_frist;
		TextView id_tv_new_fg_title;
		TextView id_tv_new_fg_content;
		ImageView id_iv_new_fg;
		RelativeLayout id_rl_new_fg;
		FrameLayout id_fl_new;
	}
	private class RecordAdapter extends ArrayBaseAdapter {
		private void RecordAdapter(){
			options = AppUtil.getListOptions();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null){
				convertView = View.inflate(getActivity(), R.layout.new_fg_item, null);
				holder = new ViewHolder();
				holder.id_tv_new_fg_title = (TextView)convertView.findViewById(R.id.id_tv_new_fg_title);
				holder.id_tv_new_fg_content = (TextView)convertView.findViewById(R.id.id_tv_new_fg_content);
				holder.id_iv_new_fg_frist = (ImageView)convertView.findViewById(R.id.id_iv_new_fg_frist);
				holder.id_iv_new_fg = (ImageView)convertView.findViewById(R.id.id_iv_new_fg);
				holder.id_rl_new_fg = (RelativeLayout)convertView.findViewById(R.id.id_rl_new_fg);
				holder.id_fl_new = (FrameLayout)convertView.findViewById(R.id.id_fl_new);
				holder.id_tv_new = (TextView)convertView.findViewById(R.id.id_tv_new);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder)convertView.getTag();
			}

			// data is the array last passed to bindData.
			JSONObject json = data.optJSONObject(position);
			// A row without content keeps whatever a recycled view last showed.
			if (AppUtil.hasContent(json)) {
				//top item show
				if(position == 0){
					// Row 0 hides the normal layout and shows the banner frame with the title and
					// the toplineurl image; other rows do the reverse with title, synopsis and
					// coverurl. Both branches set both containers because views are recycled
					// between positions.
					holder.id_rl_new_fg.setVisibility(View.GONE);
					holder.id_fl_new.setVisibility(View.VISIBLE);
					holder.id_tv_new.setText(json.optString("title"));

					imageLoader.displayImage(json.optString("toplineurl"),holder.id_iv_new_fg_frist,options);

				}else{
					holder.id_rl_new_fg.setVisibility(View.VISIBLE);
					holder.id_fl_new.setVisibility(View.GONE);
					holder.id_tv_new_fg_title.setText(json.optString("title"));
					holder.id_tv_new_fg_content.setText(json.optString("synopsis"));

					imageLoader.displayImage(json.optString("coverurl"),holder.id_iv_new_fg,options);
				}
			}
			return convertView;
		}
	}
}
