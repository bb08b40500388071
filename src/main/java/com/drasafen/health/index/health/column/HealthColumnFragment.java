/*
 * Requests the column tags when the view is created, then turns each tag into a text button in a
 * row and a ContainerFragment page in a ViewPager, both in the reply's order. Tapping a tag moves
 * the pager to its page. Every page change recolors the row so only the matching tag is
 * highlighted. The static context is reset from the activity on each onCreateView.
 */
package com.drasafen.health.index.health.column;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasafen.health.R;
import com.drasafen.health.index.health.column.adapter.HealthColumnAdapter;
import com.drasafen.health.index.health.column.fragment.ContainerFragment;
import com.drasafen.health.index.health.column.model.TagEntity;
import com.drasafen.health.index.health.column.moduls.HealthColumnModuls;
import com.drasafen.health.parents.BaseFragment;
import com.drasafen.health.utils.AppUtil;
import com.drasafen.health.utils.http.util.mode.observer.ServiceResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康专栏：expertcolumn.tag.list 的标签排成一行，下面按标签分页，每页一个 ContainerFragment。
 */
public class HealthColumnFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    /**
     * HealthColumnContainerAdapter 拿不到 context 时用它。
     */
    public static Context context;

    private LinearLayout llTags;
    private ViewPager vpColumn;
    /**
     * Filled in reply order and passed to HealthColumnAdapter along with the fragments, so index i
     * in tags, fragments and the children of llTags all mean the same tag.
     */
    private List<TagEntity> tags = new ArrayList<TagEntity>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View v = inflater.inflate(R.layout.fragment_health_column, container, false);
        llTags = (LinearLayout) v.findViewById(R.id.ll_health_column_tags);
        vpColumn = (ViewPager) v.findViewById(R.id.vp_health_column);
        vpColumn.addOnPageChangeListener(this);
        HealthColumnModuls.getInstance(getActivity()).getNavData(new ServiceResult() {
            @Override
            public void serviceCallBack(JSONObject result) {
                // Code 0 carries the tag list under msg.li; any other code shows msg.msg as a
                // toast and leaves the row empty.
                if (result.optString("code").equals("0")) {
                    showTags(result.optJSONObject("msg").optJSONArray("li"));
                } else {
                    AppUtil.toastMessage(result.optJSONObject("msg").optString("msg"));
                }
            }
        });
        return v;
    }

    //标签一行，每个标签一页
    private void showTags(JSONArray li) {
        List<Fragment> fragments = new ArrayList<Fragment>();
        for (int i = 0; i < li.length(); i++) {
            // optString gives empty strings for a missing tagid or tagname.
            TagEntity tag = new TagEntity(li.optJSONObject(i).optString("tagid"), li.optJSONObject(i).optString("tagname"));
            tags.add(tag);
            fragments.add(ContainerFragment.newInstance(tag.getTagId()));

            // The index is copied into a final local so each click listener captures its own page
            // number.
            final int position = i;
            TextView tvTag = new TextView(getActivity());
            tvTag.setText(tag.getTagName());
            tvTag.setGravity(Gravity.CENTER);
            // These padding values are raw pixels, not dp.
            tvTag.setPadding(30, 0, 30, 0);
            tvTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpColumn.setCurrentItem(position);
                }
            });
            // Each tag is as wide as its text and fills the row's height.
            llTags.addView(tvTag, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        vpColumn.setAdapter(new HealthColumnAdapter(getChildFragmentManager(), getActivity(), fragments, tags));
        // Called directly because setting an adapter does not report the initial page to
        // listeners; without this call no tag would be highlighted at first.
        onPageSelected(0);
    }

    /**
     * Compares each child index with the page position. For example, with four tags and position
     * 2, child 2 gets #1E88E5 and the others #666666. Every child of llTags must be a TextView for
     * the cast to work.
     */
    @Override
    public void onPageSelected(int position) {
        // 选中的标签变色
        for (int i = 0; i < llTags.getChildCount(); i++) {
            ((TextView) llTags.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#1E88E5") : Color.parseColor("#666666"));
        }
    }

    /**
     * Scroll progress and scroll state are ignored; only a page selection changes the row.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
