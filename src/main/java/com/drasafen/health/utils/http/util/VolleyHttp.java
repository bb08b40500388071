/*
 * Each call builds and starts a new Volley request queue with its own threads, so callers should
 * keep and reuse one.
 */
package com.drasafen.health.utils.http.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyHttp {
	public static RequestQueue newRequestQueue(Context context) {
		return Volley.newRequestQueue(context);
	}
}
