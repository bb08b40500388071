/*
 * Hosts a pull-to-refresh list of phone-consultation doctors for the tag given in the "tag_id"
 * argument. Pages are loaded from PhoneConsultModuls and rendered with PhoneConsultListAdapter.
 * The first page loads when the view is created; pulling down reloads page 1 and replaces the
 * list, and pulling up appends the next page. currentCount and totalCount are shared between the
 * request path and the server callback. The callback advances the page counter and records the
 * page count, and initData uses both to decide whether to send a request or only show a
 * no-more-data hint.
 */
package com.drasafen.health.index.home.phone.list.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drasafen.health.R;
import com.drasafen.health.index.health.column.HealthColumnFragment;
import com.drasafen.health.index.home.phone.list.adapter.PhoneConsultListAdapter;
import com.drasafen.health.index.home.phone.list.model.PhoneConsultEntity;
import com.drasafen.health.index.home.phone.list.moduls.PhoneConsultModuls;
import com.drasafen.health.parents.BaseFragment;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneListContainerFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AbsListView.OnScrollListener {

    private PhoneConsultListAdapter mAdapter;
    private HealthColumnFragment parentFragment;
    private PullToRefreshListView mListView;
    private String tagId;
    /**
     * Advanced by each successful response.
     */
    private int currentCount = 1;//当前数据加载到那一页
    /**
     * A value of -1 turns off the end-of-data check in initData.
     */
    private int totalCount = 1;//服务器返回的总页码
    private List<PhoneConsultEntity> datas;
    private int showPosition = 0;
    private int currentItemFlag = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_container_test, null);
        MobclickAgent.onEvent(getActivity(),"yishengshuo_btn_muying");
        initView(v);
        // Loads page 1 without clearing; datas is still empty at this point.
        initData(1, false);
        return v;
    }



    private void initView(View v) {
        mListView = (PullToRefreshListView) v.findViewById(R.id.lv_health_column_items);
        datas = new ArrayList<PhoneConsultEntity>();
        mAdapter = new PhoneConsultListAdapter(getActivity(), datas);
        mListView.setAdapter(mAdapter);
        // BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
        // onPullUpToRefresh through the listener set below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setOnScrollListener(this);
        mListView.setOnRefreshListener(this);

    }


    /**
     * Sleeps 500 ms on a new thread, then posts message 0 to mHander. An interrupt during the
     * sleep skips the hint.
     */
    public synchronized void notDataHintThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    mHander.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment, and the toast and onRefreshComplete run there. Message 0 is the only one handled.
     */
    private Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    AppUtil.toastMessage("没有更多数据");
                    mListView.onRefreshComplete();
                    break;
            }
            return false;
        }
    });


    /**
     * pager is the page to fetch. When isPullDown is true, a successful reply replaces the list
     * instead of appending to it.
     */
    public synchronized void initData(int pager, final boolean isPullDown) {
        if(getActivity()!=null){
            // tag_id is re-read on each call while the fragment is attached; when it is detached,
            // the previous value is reused.
            tagId=getArguments().getString("tag_id");
        }
        // With all_page_count 3, loading page 3 leaves currentCount at 4, so the next pull-up
        // passes 4 > 3 and only shows the hint. An all_page_count of 0 makes even page 1 show the
        // hint.
        if (totalCount != -1 && pager > totalCount) {
            notDataHintThread();
        } else {
            // The progress indicator is suppressed when the fragment is not marked as visible to
            // the user.
            boolean isNeedProgress = true;
               //是否显示等待进度条
            if(getUserVisibleHint()==false){
                isNeedProgress = false;
            }
            PhoneConsultModuls.getInstance(getActivity()).getPhoneAskDocList(tagId, pager, isNeedProgress, new ServiceResult() {
                @Override
                public void serviceCallBack(JSONObject result) {
                    // Ends the pull animation on every reply, whether it succeeds or fails.
                    mListView.onRefreshComplete();
                    if (result.optString("code").equals("0")) {
                        JSONObject json = result.optJSONObject("msg");
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<PhoneConsultEntity>>() {
                        }.getType();
                        // Entries are read from msg.jkzsls; msg must be an object holding that
                        // array, or the calls below throw.
                        JSONArray jkzsLs = json.optJSONArray("jkzsls");
                        List<PhoneConsultEntity> list = gson.fromJson(jkzsLs.toString(), type);
                        // Advanced only on success, so a failed page is requested again on the
                        // next pull-up.
                        currentCount++;
                        if (isPullDown) {
                            datas.clear();
                        }
                            datas.addAll(list);
                        // An empty all_page_count becomes 0; a non-numeric one makes parseInt
                        // throw.
                        totalCount = Integer.parseInt(json.optString("all_page_count").equals("") ? "0" : json.optString("all_page_count"));
                        mAdapter.bindData(datas);
                        // The adapter is notified after the list changes so the rows redraw.
                        mAdapter.notifyDataSetChanged();

                    } else {
                        // Error text comes from msg.msg, so msg must be an object here as well.
                        AppUtil.toastMessage(result.optJSONObject("msg").optString("msg"));
                    }
                }
            });

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Sets the flag to 0 when the first row is at the top, to 1 when the last row is visible,
        // and to -1 otherwise, on every scroll.
        if (firstVisibleItem == 0) {
            currentItemFlag = 0;
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            currentItemFlag = 1;
        } else {
            currentItemFlag = -1;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Requests page 1. If the success callback runs after this reset, its increment points the
        // next pull-up at page 2.
        initData(1, true);
        currentCount = 1;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // Requests the page that currentCount names, which the last successful reply has already
        // advanced.
        initData(currentCount, false);
    }

}
