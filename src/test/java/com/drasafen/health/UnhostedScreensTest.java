/*
 * Shows fragments that no activity of the app hosts, each inside a bare FragmentActivity, and
 * drives them as a user would. It covers article paging and pulls, taps that open article pages,
 * phone consult orders through SymptomActivity, hospital pickers and the navigation page. Results
 * are read from laid-out texts, from intents the host started and from the orders the server
 * recorded. Paging is traced by row counts that leave out the pull list's header and footer.
 */
package com.drasafen.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasafen.health.activity.LoginActivity;
import com.drasafen.health.description.SymptomActivity;
import com.drasafen.health.dialogs.OneBtnAlterDialog;
import com.drasafen.health.fragment.NewFragment;
import com.drasafen.health.hospital.FgNavigation;
import com.drasafen.health.hospital.FgNearHospital;
import com.drasafen.health.hospital.FgUsualHospital;
import com.drasafen.health.index.health.column.HealthColumnFragment;
import com.drasafen.health.index.health.column.fragment.ContainerFragment;
import com.drasafen.health.index.home.phone.list.fragment.PhoneListContainerFragment;
import com.drasafen.health.utils.Constant;
import com.drasafen.health.utils.WebViewMutual;
import com.drasafen.health.utils.http.util.HospitalInfo;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.netease.nimlib.sdk.NimHub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Screens that nothing in the app hosts: each is shown the way a host Activity would show it.
 * Pulls call the fragment's OnRefreshListener2 methods, as PullToRefreshBase does at the end of a pull.
 */
public class UnhostedScreensTest extends AppTest {

	@Test
	public void newFragmentPagesTheTagsArticlesOpensOneAndLogsOutOnAnExpiredToken() throws Exception {
		NewFragment news = new NewFragment();
		FragmentActivity host = host(news, "name", "养生", "tags", "t1");
		news.setUserVisibleHint(true);// a pager host does this for the page it shows
		PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.lv_index_records);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list) == 11);// the topline row, then 10 of the 12 articles
		assertTrue(texts(host).contains("春季养肝吃什么"));
		// Counts the requests the queue has finished, so the test can wait for a reply that
		// changes nothing on screen.
		int[] done = { 0 };
		MyApplication.getQueue().addRequestFinishedListener(request -> done[0]++);
		news.onPullUpToRefresh(pull);
		await(() -> done[0] == 1);
		// Page 2 adds the last 2 of the 12 articles, so 11 rows become 13.
		assertEquals(13, rows(list));
		news.onPullUpToRefresh(pull);// past all_page_count: the reply is not added
		await(() -> done[0] == 2);
		assertEquals(13, rows(list));
		news.onPullDownToRefresh(pull);
		// A pull-down starts again from page 1, back to 11 rows.
		await(() -> rows(list) == 11);

		tapRow(host, list, "午睡多久最合适");
		assertArticlePage(host, "a3");

		NewFragment none = new NewFragment();
		// Tag t9 has no articles, so the empty view shows instead of the list.
		FragmentActivity other = host(none, "tags", "t9");
		none.setUserVisibleHint(true);
		await(() -> other.findViewById(R.id.refresh_view).isShown());
		assertFalse(other.findViewById(R.id.lv_index_records).isShown());

		// Expiring the token the app currently holds makes the next reply report an expired
		// session, and the app answers it with a OneBtnAlterDialog.
		server().expireToken(Constant.ComValue.CS);
		news.onPullDownToRefresh(pull);
		await(() -> ShadowDialog.getLatestDialog() instanceof OneBtnAlterDialog && ShadowDialog.getLatestDialog().isShowing());
		// The failed refresh leaves the rows already on screen in place.
		assertTrue(texts(host).contains("春季养肝吃什么"));
	}

	@Test
	public void newFragmentStartsAgainFromPageOneWhenShownAgainAndWhenItsEmptyViewIsPulled() throws Exception {
		NewFragment news = new NewFragment();
		FragmentActivity host = host(news, "tags", "t1");
		news.setUserVisibleHint(true);
		PullToRefreshListView pull = (PullToRefreshListView) host.findViewById(R.id.lv_index_records);
		ListView list = pull.getRefreshableView();
		await(() -> rows(list) == 11);
		news.onPullUpToRefresh(pull);
		await(() -> rows(list) == 13);
		news.setUserVisibleHint(true);// shown again: page 1, and a pull-up brings page 2
		await(() -> rows(list) == 11);
		news.onPullUpToRefresh(pull);
		await(() -> rows(list) == 13);

		// Only the pull made while the network is off fails. The network is back before the await,
		// so the pull on the empty view can load.
		network(false);
		news.onPullUpToRefresh(pull);// fails: the empty view shows, and the user pulls it
		network(true);
		await(() -> texts(host).contains("暂无资讯，下拉刷新"));
		View empty = host.findViewById(R.id.refresh_view);
		long t = SystemClock.uptimeMillis();
		// A drag from y 100 to 900 in 20-pixel steps: one ACTION_DOWN and 40 moves, then
		// ACTION_UP, for an 800-pixel pull on the empty view.
		for (int y = 100; y <= 900; y += 20) {
			empty.dispatchTouchEvent(MotionEvent.obtain(t, t, y == 100 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		empty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
		// The pull reloads page 1, so the list comes back with 11 rows and the next pull-up brings
		// page 2.
		await(() -> list.isShown());
		assertEquals(11, rows(list));
		news.onPullUpToRefresh(pull);
		await(() -> rows(list) == 13);
	}

	@Test
	public void healthColumnShowsATagPageEachAndItsRowsOpenTheArticlePage() throws Exception {
		HealthColumnFragment column = new HealthColumnFragment();
		FragmentActivity host = host(column);
		await(() -> texts(host).contains("宝宝发烧怎么办"));// "hot": groups with their nested rows
		assertTrue(texts(host).containsAll(Arrays.asList("推荐", "养生", "育儿", "慢病", "辅食添加的顺序", "喝水的正确方式", "熬夜后如何补救")));
		tap(host, "宝宝发烧怎么办");
		assertArticlePage(host, "a13");

		// Tapping the tab's text clicks its nearest clickable ancestor, which adds that tag's
		// page.
		tap(host, "养生");
		ContainerFragment t1 = null;
		// Child fragments are told apart by their tag_id argument, and the last match wins. If
		// none matches, t1 stays null and the test stops at t1.getView.
		for (Fragment f : column.getChildFragmentManager().getFragments()) {
			if ("t1".equals(f.getArguments().getString("tag_id"))) {
				t1 = (ContainerFragment) f;
			}
		}
		PullToRefreshListView pull = (PullToRefreshListView) t1.getView().findViewById(R.id.lv_health_column_items);
		ListView list = pull.getRefreshableView();
		// Page 1 of tag t1 holds 10 rows and page 2 adds 2 more. A third pull-up brings only the
		// no-more-data toast.
		await(() -> rows(list) == 10);
		t1.onPullUpToRefresh(pull);
		await(() -> rows(list) == 12);
		t1.onPullUpToRefresh(pull);
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
		// Scrolling to position 11 makes the ListView create the last row's view, which find
		// needs, because rows off screen have no views.
		list.setSelection(11);
		// The count view is a sibling in the same row, reached through the title's parent.
		assertEquals("1200 阅读", ((TextView) ((View) find(host, "吃盐多少才算多").getParent())
				.findViewById(R.id.tv_health_column_count)).getText().toString());
		tap(host, "吃盐多少才算多");
		assertArticlePage(host, "a12");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)// as the README's start command draws: the picture is decoded for real
	public void phoneConsultListOrdersTheDoctorThroughTheSymptomPageWithItsPictureAndTheOrderStaysUnpaid() throws Exception {
		// Signed in first, so the row's order button leads to SymptomActivity and not to login.
		signIn("13800000001", "123456");
		PhoneListContainerFragment phone = new PhoneListContainerFragment();
		FragmentActivity host = host(phone, "tag_id", "1");
		await(() -> texts(host).contains("赵主任"));
		assertTrue(texts(host).containsAll(Arrays.asList("孙医生", "￥ 69/次", "￥ 19/次")));// fee less the 30 coupon
		// There is one page of doctors, so the first pull-up already reports no more data.
		phone.onPullUpToRefresh((PullToRefreshListView) host.findViewById(R.id.lv_health_column_items));
		await(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));

		// The order button sits in the row two levels above the doctor's name.
		View submit = ((View) find(host, "赵主任").getParent().getParent()).findViewById(R.id.tv_phone_consult_submit);
		submit.performClick();
		SymptomActivity symptom = next(SymptomActivity.class);
		assertTrue(texts(symptom).containsAll(Arrays.asList("赵主任", "主任医师", "安康市第一人民医院", "￥ 99/次")));
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("胃胀三天");
		// Attaches a small album JPEG to the first picture slot.
		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> symptom.isFinishing());
		assertEquals("预约已提交，订单待支付", ShadowToast.getTextOfLatestToast());
		JSONArray orders = server().getOrders();
		assertEquals(1, orders.length());
		JSONObject order = orders.getJSONObject(0);
		// The fields are joined into one string so a single assertion shows them all: doctor
		// d_zhao, account 10001, the phone, price 99 as shown on the symptom page, and pay_status
		// 0.
		assertEquals("d_zhao|10001|13800000001|99|0", order.getString("kf") + "|" + order.getString("accountid") + "|"
				+ order.getString("phone") + "|" + order.getString("price") + "|" + order.getString("pay_status"));
		// msgs holds the symptom text first, then the picture as msgtype 1 with a jpg attachment.
		JSONArray msgs = order.getJSONArray("msgs");
		assertEquals("胃胀三天", msgs.getJSONObject(0).getString("msg"));
		assertEquals("1", msgs.getJSONObject(1).getString("msgtype"));
		assertEquals("jpg", msgs.getJSONObject(1).getJSONObject("attach").getString("ext"));

		UserCenterInfo.clearUserInfo();// a guest is sent to log in
		submit.performClick();
		// As a guest, the same button makes the host start LoginActivity.
		assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPhoneOrderWhoseUploadOrRequestFailsIsReportedAndTheNextOneSendsOnlyItsOwnPicture() throws Exception {
		signIn("13800000001", "123456");
		FragmentActivity host = host(new PhoneListContainerFragment(), "tag_id", "1");
		await(() -> texts(host).contains("赵主任"));
		((View) find(host, "赵主任").getParent().getParent()).findViewById(R.id.tv_phone_consult_submit).performClick();
		SymptomActivity symptom = next(SymptomActivity.class);
		((EditText) symptom.findViewById(R.id.et_symptom)).setText("胃胀三天");
		pickAlbumPicture(symptom, R.id.iv_symptom_pic_one);
		NimHub.kick(UserCenterInfo.getNIMUserId());// signed in elsewhere: NIM refuses the picture
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		// The order is not placed, and the upload failure is shown as a toast.
		await(() -> "图片上传失败,请稍后再试~".equals(ShadowToast.getTextOfLatestToast()));

		// Signing in again lets NIM accept the picture on the next attempt.
		signIn("13800000001", "123456");
		network(false);// the picture is sent, then the order request finds no network
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> "当前网络不可用,请检查网络设置再用~".equals(ShadowToast.getTextOfLatestToast()));
		network(true);
		// The third attempt, with the network back, goes through and finishes the screen.
		symptom.findViewById(R.id.btn_symptom_submit).performClick();
		await(() -> symptom.isFinishing());
		JSONArray orders = server().getOrders();
		// Only the attempt that went through reached the server.
		assertEquals(1, orders.length());
		assertEquals(2, orders.getJSONObject(0).getJSONArray("msgs").length());// the text and this one picture
	}

	@Test
	public void hospitalPickersCacheTheChosenHospitalAndGoBack() throws Exception {
		// The picker gets the server's hospitals table directly instead of loading it.
		FragmentActivity host = host(new FgNearHospital(server().table("hospitals")), "intent", "location");
		tapRow(host, (ListView) host.findViewById(R.id.lv_hospital), "安康妇幼");
		// Tapping that hospital's row caches its id, 2, as the default hospital.
		assertEquals("2", HospitalInfo.getDefaultHospitalId());
		Intent main = shadowOf(host).getNextStartedActivity();
		assertEquals(MainActivityPager.class.getName(), main.getComponent().getClassName());
		// The host's intent argument is passed on to the main screen unchanged.
		assertEquals("location", main.getStringExtra("intent"));
		assertTrue(host.isFinishing());

		// An empty array makes the usual-hospital list show its empty text and the default button.
		FragmentActivity usual = host(new FgUsualHospital(new JSONArray()), "intent", "main");
		assertTrue(texts(usual).contains("暂无医院信息，可选择默认医院"));
		usual.findViewById(R.id.btn_default).performClick();// hospital.introduction.data of the default hospital
		await(() -> usual.isFinishing());
		// The screen closes with result code 3 and with the default hospital's id and location
		// cached.
		assertEquals(3, shadowOf(usual).getResultCode());
		assertEquals("1", HospitalInfo.getDefaultHospitalId());
		assertEquals("113.264385,23.129112", HospitalInfo.getDefaultHospitalLocation());
	}

	@Test
	public void hospitalNavigationLoadsTheHospitalsPageFromTheServerWithALoadingDialog() throws Exception {
		FgNavigation navigation = new FgNavigation();
		FragmentActivity host = host(navigation, "hsp_id", "2");
		// onRefreshView starts the load, and the page url takes its hspid from the hsp_id
		// argument.
		navigation.onRefreshView();
		WebView web = (WebView) host.findViewById(R.id.webview);
		assertEquals(Constant.ComValue.WEB_URL_PRE + "hsp_navigate.html?hspid=2", shadowOf(web).getLastLoadedUrl());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// Reporting 100% progress through the page's Chrome client is what hides the loading
		// dialog.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		await(() -> !loading.isShowing());
	}

	/** A plain support FragmentActivity showing the fragment, with the given arguments (key, value, …). */
	private static FragmentActivity host(Fragment fragment, String... args) {
		Bundle bundle = new Bundle();
		// Arguments come in key, value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < args.length; i += 2) {
			bundle.putString(args[i], args[i + 1]);
		}
		fragment.setArguments(bundle);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow attaches the fragment and creates its view before returning, so callers can
		// look up views at once.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return host;
	}

	/** The rows of the adapter, without the list's pull header and footer. */
	private static int rows(ListView list) {
		// PullToRefreshListView adds header and footer views, and ListView.getCount includes them.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The laid-out text view showing the text. */
	private static TextView find(FragmentActivity host, String text) {
		// Laying out first gives every view its size before the search.
		texts(host);
		// Searches the whole window, hidden views included, and returns the first exact match in
		// depth-first order.
		TextView found = find(host.getWindow().getDecorView(), text);
		if (found == null) {
			throw new AssertionError("no " + text);
		}
		return found;
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the text's nearest view that listens to clicks. */
	private static void tap(FragmentActivity host, String text) {
		View view = find(host, text);
		// Climbs from the text to the first ancestor that has a click listener, such as a tab
		// whose label is a child text view.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
	}

	/** Clicks the list item that shows the text. */
	private static void tapRow(FragmentActivity host, ListView list, String text) {
		View view = find(host, text);
		// Climbs to the list's direct child, which is the row view whose position the list can
		// report.
		while (view.getParent() != list) {
			view = (View) view.getParent();
		}
		// The position counts the list's header views, matching what performItemClick passes on to
		// the item click listener.
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
	}

	private static void assertArticlePage(FragmentActivity host, String articleid) {
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(WebViewMutual.class.getName(), page.getComponent().getClassName());
		// The trailing & keeps a3 from also matching a longer id such as a30.
		assertTrue(page.getStringExtra("url").startsWith(
				Constant.ComValue.WEB_URL_PRE + "health-column-article-detail.html?articleid=" + articleid + "&"));
	}
}
