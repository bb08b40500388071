/*
 * App-wide constants; every server endpoint is SERVER joined to a fixed path, all computed once
 * when ComValue is loaded.
 */
package com.drasafen.health.utils;

import android.os.Environment;

/**
 * 常量。服务器地址都由一个设置（系统属性 drasafen.server）得出，默认指向本机。
 */
public class Constant {
	/** 拍照、选图后压缩图片的存放目录 */
	public static final String IMAG_DIR = Environment.getExternalStorageDirectory() + "/drasafen/images";

	public static class ComValue {
		/** 服务器地址（协议、主机、端口） */
		public static final String SERVER = System.getProperty("drasafen.server", "http://127.0.0.1:8900");

		public static final String APP_ID = "drasafen_android";
		/** 会话令牌，服务器回 705 时换成新的 */
		public static String CS = "";
		public static final String DES3KEY = "drasafen#health@wire#key";
		public static final String DES3IV = "xghealth";

		/**
		 * Each endpoint is SERVER plus its path: for a SERVER s, Comm_URL is s + "/app/comm".
		 */
		public static final String Comm_URL = SERVER + "/app/comm";
		public static final String Base_URL = SERVER + "/app/base";
		public static final String url = SERVER + "/app/sync";
		public static final String WEB_URL_PRE = SERVER + "/h5/";
		public static final String IMG_URL_PRE = SERVER + "/img/";
		public static final String Auto_Kf = SERVER + "/chat/auto_kf";
		public static final String Message_MYYZ_URL = SERVER + "/chat/expert";
		public static final String Message_PJ_URL = SERVER + "/chat/evaluate";
		public static final String Message_Wait_Count = SERVER + "/chat/wait_count";
		public static final String ALIPAY_URL = SERVER + "/order/alipay";
		public static final String ALIPAY_VERIFY_URL = SERVER + "/order/alipay_verify";
		public static final String WECHAT_PAY_URL = SERVER + "/order/wechat";
		public static final String ALIPAY_FAMOUS_URL = SERVER + "/order/famous";

		/** 默认医院 */
		public static final String DEFAULT_HSP_ID = "1";
		/** 小谷客服 */
		public static final String KF_ACCOUNT = "onlinekf_cs";
		/** 医生助理 */
		public static final String YS_ACCOUNT = "onlineys";
	}

	public static class Url {
		/** 健康日报 */
		public static final String XGJK = ComValue.WEB_URL_PRE + "health_newspaper.html";
	}
}
