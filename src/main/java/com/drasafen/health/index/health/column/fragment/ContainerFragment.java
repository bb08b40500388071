/*
 * Shows one tag's paged article list in a pull-to-refresh list and loads its pages through
 * HealthColumnModuls. newInstance stores the tag id in the arguments, and initData reads it back.
 * A pull down, including the first load from onCreateView, asks for page 1 and clears the list. A
 * pull up asks for page currentCount. The reply callback updates currentCount and totalCount,
 * which the pull handlers read. For the "hot" tag each reply group becomes one entity holding
 * nested articles; other tags give one entity per article. Past the last page, a background thread
 * waits 500 ms and then posts to mHander, which shows a toast and ends the refresh.
 */
package com.drasafen.health.index.health.column.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.drasafen.health.R;
import com.drasafen.health.index.health.column.HealthColumnFragment;
import com.drasafen.health.index.health.column.adapter.HealthColumnContainerAdapter;
import com.drasafen.health.index.health.column.model.HealthColumnEntity;
import com.drasafen.health.index.health.column.moduls.HealthColumnModuls;
import com.drasafen.health.parents.BaseFragment;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.TestLogUtils;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContainerFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private PullToRefreshListView mListView;
    private HealthColumnContainerAdapter mAdapter;
    /**
     * Holds every loaded row. It is the same list the adapter is given, so the reply callback
     * changes what the adapter shows by clearing and appending here.
     */
    private List<HealthColumnEntity> datas;
    private IntentFilter filter;

    /**
     * Next page to request. A pull-down reply sets it to 1 and then adds one, so it is 2 after
     * page 1. Each pull-up reply adds one more, so pages 1 and 2 leave it at 3.
     */
    private int currentCount = 1;
    /**
     * Last page number, taken from all_page_count in the latest successful reply. It starts at 1,
     * so a pull up before any reply still requests page 1.
     */
    private int totalCount = 1;
    private String tagId;
    /**
     * First visible row, saved just before the list is rebound. For the "hot" tag a pull up
     * scrolls back to it.
     */
    private int showPosition = 0;
    /**
     * Set to 0 by a pull down and to -1 by a pull up. It starts at 0, so the first load also
     * scrolls to the top.
     */
    private int currentItemFlag = 0;

    private boolean isLoaded = false;

    private HealthColumnFragment parentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.fragment_container_test, null);

        initView(v);
        // Every new view reloads page 1 as a pull down, so any rows left from an earlier view are
        // cleared first.
        initData(1, true);

        return v;
    }

    private void initView(View v) {
        mListView = (PullToRefreshListView) v.findViewById(R.id.lv_health_column_items);
        // The list is created before initData runs, because the reply callback appends to it.
        datas = new ArrayList<>();
        mAdapter = new HealthColumnContainerAdapter(getActivity(), datas);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // BOTH turns on both onPullDownToRefresh and onPullUpToRefresh below.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    //没有更多数据
    public synchronized void notDataHintThread() {
        // The sleep runs off the calling thread. Message 0 then runs the toast and
        // onRefreshComplete on the thread that built mHander, the one that created the fragment.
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
     * Returning false lets Handler.handleMessage run as well after this callback.
     */
    private Handler mHander = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    AppUtil.toastMessage("没有更多数据");
                    mListView.onRefreshComplete();
                    break;
            }
            return false;
        }
    });

    /**
     * If pageCount is past the known last page, nothing is requested. For example, with
     * all_page_count 3, page 3 leaves currentCount at 4, so the next pull up only shows the hint.
     * A pull down always asks page 1 again, even after a reply of all_page_count 0.
     */
    public synchronized void initData(int pageCount, final boolean isPullDown) {
        // The last-page check applies only to pull ups, so a pull down always sends a request.
        if (!isPullDown && pageCount > totalCount) {
            notDataHintThread();
        } else {
            boolean isNeedProgress = true;
            // A progress indicator is shown only while the fragment is visible to the user, so
            // hidden instances load without one.
            if (!getUserVisibleHint()) {
                isNeedProgress = false;
            }

            // Falls back to "hot" when the arguments have no tag id.
            tagId = getArguments().getString("tag_id", "hot");

            HealthColumnModuls.getInstance(getActivity()).getArticleData(tagId == null ? "hot" : tagId, pageCount, isNeedProgress, new ServiceResult() {
                @Override
                public void serviceCallBack(JSONObject result) {
                    // The refresh indicator is stopped before the code is checked, so it also ends
                    // when the reply reports an error.
                    mListView.onRefreshComplete();
                    // Code "0" means success; any other code shows the text from msg.msg instead.
                    if (result.optString("code").equals("0")) {
                        JSONObject json = result.optJSONObject("msg");
                        totalCount = Integer.parseInt(json.optString("all_page_count"));

                        // The reset comes before the increment, so a pull-down reply always leaves
                        // currentCount at 2.
                        if (isPullDown) {
                            currentCount = 1;
                            datas.clear();
                        }
                        currentCount++;

                        // Each hotls element with a non-empty articlels becomes one group entity;
                        // groups with an empty articlels are skipped.
                        if (tagId.equals("hot")) {
                            //推荐列表
                            TestLogUtils.i("导航信息传参数据返回, tagId: " + tagId);
                            JSONArray array = json.optJSONArray("hotls");
                            for (int i = 0; i < array.length(); i++) {
                                JSONArray articlels = array.optJSONObject(i).optJSONArray("articlels");
                                if (articlels.length() != 0) {
                                    HealthColumnEntity entity = new HealthColumnEntity();
                                    List<HealthColumnEntity> data = new ArrayList<HealthColumnEntity>();
                                    for (int j = 0; j < articlels.length(); j++) {
                                        JSONObject obj = articlels.optJSONObject(j);
                                        // Type "0" articles become children in the group's list
                                        // with contentCode "0". Any other type fills the group
                                        // entity itself with contentCode "1" and the pushpicurl
                                        // image. If several such articles appear, the last one's
                                        // fields win.
                                        if (obj.optString("type") != null && obj.optString("type").equals("0")) {

                                            HealthColumnEntity articleData = new HealthColumnEntity();
                                            articleData.setDocName(obj.optString("kf_name"));
                                            articleData.setDocLevel(obj.optString("kf_level"));
                                            articleData.setDocAvatar(obj.optString("kf_headurl"));
                                            articleData.setTitle(obj.optString("title"));
                                            articleData.setReadCount(obj.optString("readnum"));
                                            articleData.setContentCode("0");
                                            articleData.setItemType("1");
                                            articleData.setArticleId(obj.optString("articleid"));
                                            articleData.setAdImg(obj.optString("coverurl"));
                                            articleData.setReleaseTime(obj.optString("releasetime"));
                                            data.add(articleData);

                                        } else {
                                            entity.setDocName(obj.optString("kf_name"));
                                            entity.setDocLevel(obj.optString("kf_level"));
                                            entity.setDocAvatar(obj.optString("kf_headurl"));
                                            entity.setTitle(obj.optString("title"));
                                            entity.setReadCount(obj.optString("readnum"));
                                            entity.setContentCode("1");
                                            entity.setItemType("1");
                                            entity.setArticleId(obj.optString("articleid"));
                                            entity.setAdImg(obj.optString("pushpicurl"));
                                            entity.setReleaseTime(obj.optString("releasetime"));
                                        }
                                    }

                                    // A group with no type "0" article still gets an empty child
                                    // list here.
                                    entity.setDatas(data);
                                    datas.add(entity);
                                }
                            }
                        } else {
                            //正常列表
                            JSONArray articlels = json.optJSONArray("articlels");
                            // Each article becomes one top-level row with itemType "0",
                            // contentCode "0" and the coverurl image.
                            for (int j = 0; j < articlels.length(); j++) {

                                HealthColumnEntity entity = new HealthColumnEntity();

                                JSONObject obj = articlels.optJSONObject(j);
                                entity.setDocName(obj.optString("kf_name"));
                                entity.setDocLevel(obj.optString("kf_level"));
                                entity.setDocAvatar(obj.optString("kf_headurl"));
                                entity.setTitle(obj.optString("title"));
                                entity.setReadCount(obj.optString("readnum"));
                                entity.setContentCode("0");
                                entity.setItemType("0");
                                entity.setArticleId(obj.optString("articleid"));
                                entity.setAdImg(obj.optString("coverurl"));
                                entity.setReleaseTime(obj.optString("releasetime"));

                                datas.add(entity);
                            }
                        }

                        TestLogUtils.i("位置参数测试：" + mListView.getRefreshableView().getFirstVisiblePosition() + ", " + mListView.getRefreshableView().getLastVisiblePosition() + ", " + showPosition);
                        // Read before rebinding, because replacing the adapter below resets the
                        // scroll position.
                        showPosition = mListView.getRefreshableView().getFirstVisiblePosition();
                        // "hot" builds and sets a new adapter over the whole list; other tags
                        // rebind the existing adapter.
                        if (tagId.equals("hot")) {
                            //推荐页面
                            mAdapter = new HealthColumnContainerAdapter(getActivity(), datas);
                            mListView.setAdapter(mAdapter);
                        } else {
                            //其他页面
                            mAdapter.bindData(datas);
                        }

                        mAdapter.notifyDataSetChanged();
                        // After a pull down the list jumps to the top. After a pull up, "hot"
                        // returns to the row saved above, and other tags keep their position.
                        if (currentItemFlag == 0) {
                            mListView.getRefreshableView().setSelection(0);
                        }

                        if (currentItemFlag != 0 && tagId.equals("hot")) {
                            mListView.getRefreshableView().setSelection(showPosition);
                        }
                    } else {
                        AppUtil.toastMessage(result.optJSONObject("msg").optString("msg"));
                    }
                }
            });

            // Runs as soon as the request is sent, before any reply arrives.
            isInit = false;
        }
    }

    /**
     * The tag id goes into the arguments because initData reads it back through getArguments.
     */
    public synchronized static ContainerFragment newInstance(String tagId) {
        ContainerFragment fragment = new ContainerFragment();
        Bundle args = new Bundle();
        args.putString("tag_id", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Flag 0 makes the reply scroll the list to the top.
        currentItemFlag = 0;
        initData(1, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the page after the last one loaded; initData shows the no-more-data hint
        // instead once this passes totalCount.
        currentItemFlag = -1;
        initData(currentCount, false);
    }
}
