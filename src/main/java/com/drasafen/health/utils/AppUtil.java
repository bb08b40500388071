/*
 * Static helpers used across the app: emptiness checks, network state and toasts, gzip text, dp
 * conversion, opening a chat, image-loader options and circular avatars, and JSONArray list
 * operations. The JSON helpers all go through list(), which keeps only object elements, so their
 * results hold only JSONObjects and a null array behaves as empty. Sorting compares the numeric
 * value of a key, with missing or non-numeric values counted as 0.
 */
package com.drasafen.health.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasafen.health.BuildConfig;
import com.drasafen.health.MyApplication;
import com.drasafen.health.R;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.fragment.FoundFragment;
import com.drasafen.health.message.ChatNewActivity;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * 通用工具。
 */
public class AppUtil {

	/**
	 * 是否有内容：非空字符串、非空 JSON、非空集合为 true。
	 */
	public static boolean hasContent(Object value) {
		if (value == null) {
			return false;
		}
		if (value instanceof String) {
			// Only the exact empty string is empty; " " counts as content.
			return !"".equals(value);
		}
		if (value instanceof JSONObject) {
			return ((JSONObject) value).length() > 0;
		}
		if (value instanceof JSONArray) {
			return ((JSONArray) value).length() > 0;
		}
		if (value instanceof Collection) {
			return !((Collection) value).isEmpty();
		}
		// Any other non-null type, such as Integer 0 or Boolean false, counts as content.
		return true;
	}

	public static boolean networkisConnected() {
		ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null and the result is false.
		return info != null && info.isConnected();
	}

	public static void toastMessage(final String msg) {
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(MyApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
			}
		};
		// Toasts must be shown on the main thread, so calls from other threads are posted to the
		// main looper, while main-thread calls show at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			show.run();
		} else {
			new Handler(Looper.getMainLooper()).post(show);
		}
	}

	/** gzip 数据解压成文本 */
	public static String decompress(byte[] data) throws IOException {
		// Throws IOException when data is not gzip; the output is decoded as UTF-8.
		InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	public static String getChannel(Context context) {
		// context is not used; the channel is the build flavor fixed at build time.
		return BuildConfig.FLAVOR;
	}

	public static String getVersionName() {
		return PublicClass.getVersionName();
	}

	public static String encryptToSHA(String info) {
		return FoundFragment.encryptToSHA(info);
	}

	public static int dip2px(float dp) {
		// Adding 0.5f rounds to the nearest pixel: 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so 8.
		return (int) (dp * MyApplication.getInstance().getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 打开与该客服（医生）的聊天 */
	public static void goChatRoom(Context context, ChatUserInfo info) {
		Intent intent = new Intent(context, ChatNewActivity.class);
		// These extras are the ones ChatNewActivity reads: userid, kfid from the account, kfname
		// and kficon.
		intent.putExtra("userid", UserCenterInfo.getUserid());
		intent.putExtra("kfid", info.getKfAccount());
		intent.putExtra("kfname", info.getKfName());
		intent.putExtra("kficon", info.getKfIcon());
		context.startActivity(intent);
	}

	public static DisplayImageOptions getDisplayImageOptions(int drawable) {
		// The given drawable shows while loading, for an empty URI and on failure, and images are
		// cached in memory and on disk.
		return builder(drawable).build();
	}

	public static DisplayImageOptions getImageOptions(int drawable) {
		// RGB_565 drops alpha and uses 2 bytes per pixel.
		return builder(drawable).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static DisplayImageOptions getImageCircularOptions(int drawable, int radius) {
		// radius is the corner radius in pixels passed to RoundedBitmapDisplayer.
		return builder(drawable).displayer(new RoundedBitmapDisplayer(radius)).build();
	}

	public static DisplayImageOptions getListOptions() {
		// No placeholders here, so a view keeps whatever it showed until the image arrives.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	private static DisplayImageOptions.Builder builder(int drawable) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawable)
				.showImageForEmptyUri(drawable).showImageOnFail(drawable).cacheInMemory(true)
				.cacheOnDisk(true);
	}

	/** 显示用户头像，没有时用默认头像 */
	public static void initUserIcon(ImageView view, String url) {
		// A null or empty URL sets the default avatar directly, without going through the loader.
		if (!hasContent(url)) {
			view.setImageResource(R.drawable.touxiangdefore);
			return;
		}
		ImageLoader.getInstance().displayImage(url, view,
				builder(R.drawable.touxiangdefore).displayer(new CircleBitmapDisplayer()).build());
	}

	/** 把图片裁成直径为 size 的圆形 */
	public static Bitmap createCircleImage(Bitmap source, int size) {
		Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(target);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// A filled circle is drawn first, then SRC_IN keeps only the source pixels inside it; the
		// source is drawn unscaled at 0,0, so a source larger than size is cut to its top-left
		// part.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, 0, 0, paint);
		return target;
	}

	public static Map<String, JSONObject> jsonArrayToMap(JSONArray array, String key) {
		Map<String, JSONObject> map = new LinkedHashMap<String, JSONObject>();
		for (JSONObject item : list(array)) {
			// Items without the key map under ""; for duplicate keys the later item wins but the
			// key keeps its first position, e.g. [{id:1,a},{id:1,b}] gives {"1": b}.
			map.put(item.optString(key), item);
		}
		return map;
	}

	/** 去掉 name 与 text 相同的记录 */
	public static JSONArray findSameItem(JSONArray array, String text) {
		JSONArray result = new JSONArray();
		for (JSONObject item : list(array)) {
			// Example: text "A" removes every item named "A"; items with no name compare as "".
			if (!item.optString("name").equals(text)) {
				result.put(item);
			}
		}
		return result;
	}

	/** 去掉 key 值最小（最早）的一条 */
	public static JSONArray deleteLeastItem(JSONArray array, String key) {
		// The result comes back in ascending key order, not in the original order, and empty input
		// gives an empty array.
		List<JSONObject> items = sorted(array, key);
		if (!items.isEmpty()) {
			items.remove(0);
		}
		return new JSONArray(items);
	}

	public static JSONArray sortJArrayAsc(JSONArray array, String key) {
		return new JSONArray(sorted(array, key));
	}

	public static JSONArray sortJArrayDesc(JSONArray array, String key) {
		List<JSONObject> items = sorted(array, key);
		// Reversing a stable ascending sort puts items with equal keys in the reverse of their
		// original order.
		Collections.reverse(items);
		return new JSONArray(items);
	}

	public static JSONArray mergeTwoJsonArray(JSONArray first, JSONArray second) {
		JSONArray result = new JSONArray();
		for (JSONObject item : list(first)) {
			result.put(item);
		}
		for (JSONObject item : list(second)) {
			result.put(item);
		}
		return result;
	}

	private static List<JSONObject> sorted(JSONArray array, final String key) {
		List<JSONObject> items = list(array);
		Collections.sort(items, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				// optDouble falls back to 0, so a missing key or "abc" sorts as 0, while a numeric
				// string such as "12" compares as 12.
				return Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
			}
		});
		return items;
	}

	private static List<JSONObject> list(JSONArray array) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		// A null array gives an empty list, and elements that are not objects (numbers, strings,
		// nested arrays) are skipped.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				items.add(item);
			}
		}
		return items;
	}
}
