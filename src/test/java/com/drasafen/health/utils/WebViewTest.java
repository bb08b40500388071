/*
 * Checks the app's web page screens. Each test opens a screen, either from a button or directly
 * with a url extra, and reads the URL the WebView shadow last loaded. It fetches that URL over
 * HTTP and feeds the page's title back through the WebChromeClient. It then checks the title bar,
 * the progress bar, the file chooser round trip and the back button. The helpers reach into the
 * activity's webView and title view, and chooseFile handles both chrome client classes the screens
 * use.
 */
package com.drasafen.health.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.drasafen.health.AppTest;
import com.drasafen.health.MainActivityPager;
import com.drasafen.health.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WebViewTest extends AppTest {

	/** The page's part: the title the WebView would report for the URL the screen loaded from the stand-in. */
	private static void pageLoaded(BaseWebViewActivity page) throws Exception {
		String url = shadowOf(page.webView).getLastLoadedUrl();
		// as a browser sends it: characters outside ASCII percent-encoded
		InputStream in = new URL(new URI(url).toASCIIString()).openStream();
		String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		in.close();
		// The 7 skips the length of "<title>". If either tag is missing, indexOf returns -1 and
		// substring throws, failing the test.
		String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
		shadowOf(page.webView).getWebChromeClient().onReceivedTitle(page.webView, title);
	}

	private static void back(Activity page) {
		page.findViewById(R.id.ib_title_left).performClick();
	}

	/** The page asks for a file; the chooser answers with the result; returns what the page got. */
	private static Uri[] chooseFile(BaseWebViewActivity page, int result, Intent data) {
		// The array starts at Uri.EMPTY rather than null, so a cancelled choice that delivers null
		// can be told apart from a callback that never ran.
		final Uri[] got = { Uri.EMPTY };
		ValueCallback<Uri> callback = new ValueCallback<Uri>() {
			public void onReceiveValue(Uri value) {
				got[0] = value;
			}
		};
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// WebViewMutual's client takes an accept type, while WebViewADDetail's takes only the
		// callback. Any other client class fails the cast.
		if (chrome instanceof WebViewMutualChromeClient) {
			((WebViewMutualChromeClient) chrome).openFileChooser(callback, "image/*");
		} else {
			((WebViewADDetailChromeClient) chrome).openFileChooser(callback);
		}
		// The chooser must wrap an ACTION_GET_CONTENT intent. receiveResult then delivers the
		// result code and data to the activity, which must pass them on to the callback.
		Intent chooser = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(page).receiveResult(chooser, result, data);
		return got;
	}

	private static MainActivityPager userCentre() {
		signIn("13800000001", "123456");
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		main.findViewById(R.id.rb_user).performClick();
		// Idling the main looper runs the work posted by the tab switch before the test reads the
		// user centre.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void serviceIntroductionFromHomeShowsTitleEndsLoadingTakesAFileAndCloses() throws Exception {
		MainActivityPager main = Robolectric.buildActivity(MainActivityPager.class).setup().get();
		main.findViewById(R.id.tv_server_introduce).performClick();
		WebViewMutual page = next(WebViewMutual.class);
		assertEquals(Constant.ComValue.WEB_URL_PRE + "service_introduction.html?" + PublicClass.mustParams(),
				shadowOf(page.webView).getLastLoadedUrl());
		pageLoaded(page);
		assertTrue(texts(page).contains("服务介绍"));

		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// Progress 60 must show pb_loading and 100 must hide it. The looper is idled after each
		// step so that posted view changes take effect.
		chrome.onProgressChanged(page.webView, 60);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.findViewById(R.id.pb_loading).isShown());
		chrome.onProgressChanged(page.webView, 100);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.findViewById(R.id.pb_loading).isShown());

		Uri file = Uri.parse("content://media/external/file/7");
		assertEquals(file, chooseFile(page, Activity.RESULT_OK, new Intent().setData(file))[0]);

		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void mutualTitleIsCutAfterTenCharactersAndAnHtmlNameBecomesTheAppName() {
		WebViewMutual page = Robolectric.buildActivity(WebViewMutual.class,
				new Intent().putExtra("url", Constant.ComValue.WEB_URL_PRE + "new_rule.html")).setup().get();
		WebChromeClient chrome = shadowOf(page.webView).getWebChromeClient();
		// The title has twelve characters (一 to 十 is ten, plus the two of 十一). It is cut to the
		// first ten followed by "...".
		chrome.onReceivedTitle(page.webView, "一二三四五六七八九十十一");
		assertEquals("一二三四五六七八九十...", page.tvTitle.getText().toString());
		// A reported title ending in .html is replaced with the app name.
		chrome.onReceivedTitle(page.webView, "new_rule.html");
		assertEquals("小谷健康", page.tvTitle.getText().toString());
	}

	@Test
	public void attentionFromUserCentreOpensWithTheCountShownAndCloses() throws Exception {
		MainActivityPager main = userCentre();
		final TextView count = (TextView) main.findViewById(R.id.id_tv_guanzhu);
		await(() -> "2".equals(count.getText().toString()));
		main.findViewById(R.id.id_rl_gz).performClick();
		WebViewAD page = next(WebViewAD.class);
		assertEquals("2", page.getIntent().getStringExtra("gzCount"));
		String url = shadowOf(page.webView).getLastLoadedUrl();
		assertTrue(url, url.startsWith(Constant.ComValue.WEB_URL_PRE + "my_attention.html?" + PublicClass.mustParams()));
		// The URL must carry the nickname percent-encoded and the signed-in phone number as nonce.
		assertTrue(url, url.contains("&name=%E5%B0%8F%E5%AE%89&nonce=13800000001&"));
		pageLoaded(page);
		assertTrue(texts(page).contains("我的关注"));
		back(page);
		assertTrue(page.isFinishing());
	}

	@Test
	public void goodsFromUserCentreGoesBackInThePageFirstAndGetsNoFileWhenCancelled() throws Exception {
		MainActivityPager main = userCentre();
		main.findViewById(R.id.id_rl_goods).performClick();
		WebViewADDetail page = next(WebViewADDetail.class);
		assertEquals(Constant.ComValue.WEB_URL_PRE + "new_my_goods.html?" + PublicClass.mustParams(),
				shadowOf(page.webView).getLastLoadedUrl());
		pageLoaded(page);
		assertTrue(texts(page).contains("我的物品"));

		// A cancelled chooser with no data must hand null to the page's callback, replacing the
		// Uri.EMPTY start value.
		assertNull(chooseFile(page, Activity.RESULT_CANCELED, null)[0]);

		// the user follows a link in the page
		shadowOf(page.webView).pushEntryToHistory(shadowOf(page.webView).getLastLoadedUrl());
		shadowOf(page.webView).pushEntryToHistory(Constant.ComValue.WEB_URL_PRE + "new_rule.html");
		back(page);
		assertEquals(1, shadowOf(page.webView).getGoBackInvocations());
		assertFalse(page.isFinishing());
		back(page);
		assertTrue(page.isFinishing());
	}
}
