/*
 * Keeps the app's local SQLite store behind one shared helper object. Five tables hold the
 * logged-in user, the message home list, chat details, system and activity notices, and
 * health-record advice. onCreate builds the schema from the DDL constants, and onUpgrade brings
 * older files forward with ALTER statements, most of them guarded by a column check so they can
 * run again safely. Most writes are upserts: an existence query keyed on user and record id
 * decides between update and insert. Many queries key on the current user from UserCenterInfo, and
 * perfectWaitDate fetches the open consultation from the server and stores it through
 * insertNewsEntity.
 */
package com.drasafen.health.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.drasafen.health.MyApplication;
import com.drasafen.health.description.entity.SymptomEntity;
import com.drasafen.health.entity.ActiveCenterEntity;
import com.drasafen.health.entity.ChatUserInfo;
import com.drasafen.health.entity.HealthRecordEntity;
import com.drasafen.health.entity.NewsEntity;
import com.drasafen.health.entity.UserInfoEntity;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataBaseHelp extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new numbers.
	 * oldVersionColumnInsertCheck compares newVersion with 6 and 7 directly, so each new version
	 * needs its own branch there.
	 */
	private static final int DB_VERSION = 7;
	/**
	 * File name of the database in the app's database directory. Changing it starts a fresh, empty
	 * store instead of upgrading the existing one.
	 */
	private static final String DB_NAME = "xghealth.db";
	/**
	 * Shared helper returned by getInstance. destoryInstance closes it but leaves this reference
	 * set, so later getInstance calls hand back the same object.
	 */
	private static DataBaseHelp mInstance = null; // 构造单例
	public static final String TAG = "DataBaseHelp";
	/**
	 * Overwritten by every getInstance call, so it always holds the most recent caller's context;
	 * perfectWaitDate passes it to the network request.
	 */
	private static Context context;
	
	/**
	 * Fixed newsid of the "waiting" placeholder row in bus_news. insertWaitTempData,
	 * getUserQusetion, deleteWaitData and getChatStartTime each find that row by this id together
	 * with the current user id, so there is one such row per user.
	 */
	public String defRecordId = "88888888-8888-8888-8888-888888888888";

	/**
	 * Column names shared by all five tables. The string values, not the constant names, must
	 * match the DDL below, and several constants deliberately point at the same column.
	 */
	public static class APP_COLUMNS implements BaseColumns {

		/**
		 * Shadows BaseColumns._ID with "id", the AUTOINCREMENT key that every table here declares.
		 */
		public static final String _ID = "id";
		public static final String USER_ID = "userid"; // 用户ID
		public static final String KF_ID = "kfid";// 接入的客服ID,消息查询制定用户对话时
		public static final String USER_INFO = "userinfo";// 用户信息

		public static final String NEWS_ID = "newsid"; // 消息ID
		public static final String NEWS_CODE = "newscode"; // 消息类型
		public static final String NEWS_NAME = "newsname"; // 消息名称
		public static final String NEWS_MSG = "newsmsg"; // 消息内容
		public static final String NEWS_NUM = "newsnum"; // 消息未读数量
		public static final String NEWS_ICON = "newsicon"; // 消息icon地址
		public static final String NEWS_URL = "newsurl"; // 消息url地址
		public static final String KF_EVALUATE = "kfevaluate"; // 消息评价id
		public static final String DECODE_TYPE = "decode_type";	// 医生的系统类型
		public static final String EVALUATE_FALG = "evaluateflag"; // 消息评价状态
		public static final String READ_FLAG = "readflag"; // 消息是否已读
		public static final String NEWS_TIME = "newstime"; // 消息更新时间
		/**
		 * The column really is spelled "deletefalag" in CREATE_BUS_NEWS, so this value must stay
		 * exactly as written.
		 */
		public static final String DELETE_FLAG = "deletefalag"; // 消息删除状态
		public static final String TIME_STAMP = "timestamp"; // 消息时间标识码
		public static final String RESERVE1 = "reserve1"; // 预留字段1
		public static final String RESERVE2 = "reserve2"; // 预留字段2
		public static final String KF_ACCOUNT = "kfaccount"; // 默认添加的客服的用户账号
		/**
		 * Same string as KF_ACCOUNT, so bus_news and bus_sys_active both keep the doctor account
		 * in a column called kfaccount.
		 */
		public static final String KF_ACCOUNT_SYS = "kfaccount"; // 系统消息的客服账号冗余
		public static final String KF_LEVEL = "kflevel";	// 关联客服的等级
		/**
		 * Same string as KF_LEVEL; one column name serves both bus_news and bus_sys_active.
		 */
		public static final String KF_LEVEL_SYS = "kflevel";	// 系统消息中推送的客服等级
		public static final String MSG_BUS_SOURCE = "msg_bus_source";	// 消息来源
		public static final String MSG_TAG_NAME = "msgtagname";	// 标签
		public static final String KF_HEAD_URL = "kfheadurl";	// 消息系统的宣传中心，医生头像
		public static final String START_TIME = "starttime";	// 关联医生开始时间
		public static final String END_TIME = "endtime";	// 关联医生的结束时间
		public static final String DEPT_ID = "dept_id";	// 科室ID
		public static final String DEPT_NAME = "dept_name";	// 科室名称

		public static final String NTID = "ntid"; // appcenter的信息id
		public static final String NT_TYPE = "nt_type"; // appcenter的类型
		public static final String NT_CONTENT = "nt_content"; // appcenter的展示内容
		public static final String NT_TITLE = "nt_title"; // appcenter的title
		public static final String CONTENT_TYPE = "msg_type"; // appcenter的消息类型
		public static final String ISNEW = "isnew"; // appcenter的更新状态
		public static final String CREATE_TIME = "create_time"; // appcenter的创建时间
		public static final String SKIP_URL = "skip_url"; // appcenter的跳转地址
		public static final String IMG_URL = "img_url"; // appcenter消息体内部的ICON地址
		public static final String KF_ICON = "kficon";// 消息关联客服的ICON
		public static final String KF_NAME = "kfname";  // 消息关联客服的昵称
		/**
		 * Equal to KF_NAME ("kfname") and used for bus_sys_active. KF_NAME_ADVISE ("kf_name") is
		 * the separate column used by bus_health_record.
		 */
		public static final String KF_NAME_SYS = "kfname";  // appcenter系统中关联的客服昵称
		public static final String KF_NAME_ADVISE = "kf_name";  // 关联的客服名称
		public static final String KF_USERNAME = "kf_username";  // 关联的客服账号
		public static final String KF_HEADURL = "kf_headurl";  // 关联的客服头像


		public static final String USER_NAME = "username";// 当前登录用户的昵称
		public static final String USER_ICON = "usericon";// 当前登录用户的ICON

		public static final String MSG_TYPE = "msgtype"; // 聊天类型值
		public static final String MSG_CONTENT = "msgcontent"; // 聊天内容
		public static final String MSG_SIZE = "msgsize";// 聊天时语音大小
		public static final String MSG_SEND_FLAG = "msgsendflag";// 信息是否发送,已发送(1)或者处于发送中(0)
		public static final String MSG_FROM = "msgfrom";// 信息是否接收,接收(0)或者发送(1)
		public static final String MSG_TIME = "msgtime";// 聊天接收或者发送的时间戳

		public static final String ADVISE_ID = "adviseid";
		public static final String CREATE_TIME_ADVISE = "createtime";
		public static final String QUESTION = "question";
		public static final String ADVISE_CONTENT = "advise";
		public static final String PRAISE_FLAG = "praiseflag";
		public static final String EVAL_STATUS = "evalstatus";
		
	}

	/**
	 * Table names used by the query helpers. The DDL strings below spell the same names literally,
	 * so renaming a table means changing both places.
	 */
	public static class Table_Name {

		public static final String BUS_USER_INFO = "bus_user_info";
		public static final String BUS_NEWS = "bus_news";
		public static final String BUS_MSG_DETAILS = "bus_msg_details";
		public static final String BUS_SYS_ACTIVE = "bus_sys_active";
		public static final String BUS_HEALTH_RECORD = "bus_health_record";
	}

	// SQL create
	public static final String CREATE_BUS_USER_INFO = "CREATE TABLE IF NOT EXISTS bus_user_info ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " userid TEXT , userinfo TEXT , reserve1 TEXT , reserve2 TEXT )";

	// 当前业务信息
	public static final String CREATE_BUS_NEWS = "CREATE TABLE IF NOT EXISTS bus_news ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " userid TEXT , newsid TEXT , newscode TEXT , newsname TEXT , "
			+ "newsmsg TEXT , newsnum TEXT , newsicon TEXT , newsurl TEXT , "
			+ "kfevaluate TEXT , evaluateflag TEXT , readflag TEXT , "
			+ "newstime TEXT , timestamp TEXT , deletefalag TEXT , reserve1 TEXT "
			+ ", reserve2 TEXT ,kfaccount TEXT ,kflevel TEXT ,"
			+"starttime TEXT , endtime TEXT , dept_id TEXT , dept_name TEXT ,decode_type TEXT )";

	// 当前业务全部消息详情
	public static final String CREATE_BUS_MSG_DETAILS = "CREATE TABLE IF NOT EXISTS bus_msg_details ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " userid TEXT , kfid TEXT , kfname TEXT , kficon TEXT , username TEXT , "
			+ "usericon TEXT , msgtype TEXT , msgcontent TEXT , msgsize TEXT , "
			+ "msgsendflag TEXT , msgfrom TEXT , timestamp TEXT , msgtime TEXT , "
			+ "reserve1 TEXT , reserve2 TEXT )";

	// 系统活动的信息提示
	public static final String CREATE_BUS_SYS_ACTIVE = "CREATE TABLE IF NOT EXISTS bus_sys_active ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " userid TEXT , ntid TEXT , nt_content TEXT , nt_type TEXT , nt_title TEXT , "
			+ "msg_type TEXT , create_time TEXT , isnew TEXT , skip_url TEXT , "
			+ "img_url TEXT , timestamp TEXT , reserve1 TEXT , reserve2 TEXT , "
			+ "msg_bus_source TEXT , kfaccount TEXT , kfname TEXT , kfheadurl TEXT , "
			+ "kflevel TEXT , msgtagname TEXT )";

	// 健康档案
	public static final String CREATE_BUS_HEALTH_RECORD = "CREATE TABLE IF NOT EXISTS bus_health_record ("
			+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ " userid TEXT , adviseid TEXT , kf_username TEXT , kf_headurl TEXT , kf_name TEXT , "
			+ "praiseflag TEXT , createtime TEXT , question TEXT , advise TEXT , "
			+ "timestamp TEXT , reserve1 TEXT , reserve2 TEXT , "
			+ "evalstatus TEXT )";

	// 构造单例
	public static synchronized DataBaseHelp getInstance(Context current) {
		// The static context is replaced on every call, but only the first call builds the helper.
		// The helper therefore stays bound to the first context it was given.
		context = current;
		// The synchronized class lock stops two threads from both seeing null and building two
		// helpers over the same file.
		if (mInstance == null) {
			mInstance = new DataBaseHelp(context);
		}
		return mInstance;
	}

	// 销毁单例
	public static synchronized void destoryInstance() {

		// The reference is not cleared after close. SQLiteOpenHelper reopens the file on the next
		// getWritableDatabase, so calls made afterwards still work on this same instance.
		if (mInstance != null) {
			mInstance.close();
		}

	}

	/**
	 * The constructor is public, so code can still build a separate helper over the same file
	 * instead of going through getInstance.
	 */
	public DataBaseHelp(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs only when the file has no schema yet. It builds all five tables with their full column
	 * sets, so a fresh install never needs the ALTER steps in onUpgrade.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建用户信息
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(CREATE_BUS_USER_INFO);
		} else {
			// db is declared as SQLiteDatabase, so the instanceof test is true for any real handle
			// and the statement runs through NBSSQLiteInstrumentation. The same two-way split
			// appears before every database call in this class.
			NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_USER_INFO);
		}
		// 创建消息主页新闻表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(CREATE_BUS_NEWS);
		} else {
			NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_NEWS);
		}
		// 创建消息详情聊天表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(CREATE_BUS_MSG_DETAILS);
		} else {
			NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_MSG_DETAILS);
		}
		// 创建活动页面的系统与活动页面
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(CREATE_BUS_SYS_ACTIVE);
		} else {
			NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_SYS_ACTIVE);
		}
		// 创建健康档案的数据表
		if (!(db instanceof SQLiteDatabase)) {
			db.execSQL(CREATE_BUS_HEALTH_RECORD);
		} else {
			NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_HEALTH_RECORD);
		}
	}

	/**
	 * SQLiteOpenHelper calls this when the stored version is lower than DB_VERSION. Steps for
	 * files older than version 3 run first, then oldVersionColumnInsertCheck runs for every
	 * upgrade, whatever the old version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Files below version 3 lack bus_sys_active and six bus_news columns. The table is created
		// first. The bus_news ALTERs below have no existence check, so they rely on such a file
		// really missing those columns; SQLite rejects adding a column name that already exists.
		if (oldVersion < 3) {

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(CREATE_BUS_SYS_ACTIVE);
			} else {
				// CREATE_BUS_SYS_ACTIVE already lists kfaccount, kflevel, kfname, kfheadurl,
				// msg_bus_source and msgtagname. On this path the column checks in
				// oldVersionColumnInsertCheck find them all and add nothing.
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), CREATE_BUS_SYS_ACTIVE);
			}

			// 参数1.表名 2.列名 3.类型和长度
			String column1 = "ALTER TABLE bus_news ADD kfaccount TEXT";
			String column2 = "ALTER TABLE bus_news ADD kflevel TEXT";
			String column3 = "ALTER TABLE bus_news ADD starttime TEXT";
			String column4 = "ALTER TABLE bus_news ADD endtime TEXT";
			String column5 = "ALTER TABLE bus_news ADD dept_id TEXT";
			String column6 = "ALTER TABLE bus_news ADD dept_name TEXT";

			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column1);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column1);
			}
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column2);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column2);
			}
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column3);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column3);
			}
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column4);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column4);
			}
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column5);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column5);
			}
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column6);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column6);
			}
		}
		// Runs last, so bus_sys_active exists before its columns are checked, even for files
		// coming from below version 3.
		oldVersionColumnInsertCheck(db, newVersion);

	}

	/**
	 * Catches up columns and the health-record table in a way that can be repeated. Each ALTER
	 * runs only when checkColumnExist1 reports the column missing, so the same file can pass
	 * through again without duplicate-column errors. Example: a version-5 file whose bus_news
	 * already has decode_type skips column7, and with newVersion 7 it only creates
	 * bus_health_record if that table is absent.
	 */
	public void oldVersionColumnInsertCheck(SQLiteDatabase db, int newVersion) {

		// 参数1.表名 2.列名 3.类型和长度
		String column1 = "ALTER TABLE bus_sys_active ADD kfaccount TEXT";
		String column2 = "ALTER TABLE bus_sys_active ADD kflevel TEXT";
		String column3 = "ALTER TABLE bus_sys_active ADD kfname TEXT";
		String column4 = "ALTER TABLE bus_sys_active ADD msg_bus_source TEXT";
		String column5 = "ALTER TABLE bus_sys_active ADD msgtagname TEXT";
		String column6 = "ALTER TABLE bus_sys_active ADD kfheadurl TEXT";
		// Each check reads the table's live column set, so these blocks are independent of one
		// another and their order does not matter.
		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.KF_ACCOUNT)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column1);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column1);
			}
		}
		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.KF_LEVEL)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column2);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column2);
			}
		}
		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.KF_NAME_SYS)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column3);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column3);
			}
		}

		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.MSG_BUS_SOURCE)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column4);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column4);
			}
		}

		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.MSG_TAG_NAME)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column5);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column5);
			}
		}

		if (!checkColumnExist1(db, Table_Name.BUS_SYS_ACTIVE,
				APP_COLUMNS.KF_HEAD_URL)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column6);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column6);
			}
		}

		// cursor2Entity reads decode_type for every bus_news row it maps, so files that predate
		// this column get it here.
		String column7 = "ALTER TABLE bus_news ADD decode_type TEXT";
		if (!checkColumnExist1(db, Table_Name.BUS_NEWS,
				APP_COLUMNS.DECODE_TYPE)) {
			// 如果不存在列
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(column7);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), column7);
			}
		}

		// 最新加的版本，创建健康档案
		if (newVersion == 6) {
			String sql8 = "CREATE TABLE IF NOT EXISTS bus_health_record ("
					+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " userid TEXT , adviseid TEXT , kf_username TEXT , kf_headurl TEXT , kf_name TEXT , "
					+ "praiseflag TEXT , createtime TEXT , question TEXT , advise TEXT , "
					+ "timestamp TEXT , reserve1 TEXT , reserve2 TEXT , "
					+ "evalstatus TEXT )";
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql8);
			} else {
				NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), sql8);
			}
		}

		// 最新加的版本，创建健康档案
		if (newVersion == 7) {
			// tableIsExist opens its own handle through the helper instead of using db, and it
			// returns false if its query throws. In either case the IF NOT EXISTS clause makes the
			// CREATE a no-op when the table is already present.
			if (!tableIsExist("bus_health_record")) {
				String sql9 = "CREATE TABLE IF NOT EXISTS bus_health_record ("
						+ " id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " userid TEXT , adviseid TEXT , kf_username TEXT , kf_headurl TEXT , kf_name TEXT , "
						+ "praiseflag TEXT , createtime TEXT , question TEXT , advise TEXT , "
						+ "timestamp TEXT , reserve1 TEXT , reserve2 TEXT , "
						+ "evalstatus TEXT )";
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(sql9);
				} else {
					NBSSQLiteInstrumentation.execSQL(((SQLiteDatabase)db), sql9);
				}
			}
		}
	}

	/**
	 * Checks whether a column exists by running a query that returns no rows but still carries the
	 * table's column names, then looking the name up with getColumnIndex, which gives -1 when the
	 * column is absent. A missing table or any other exception is logged and reported as false.
	 * The cursor is closed in finally on every path.
	 */
	private boolean checkColumnExist1(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 stops the query from reading any data row; only the result's column metadata
			// is used.
			String sql = "SELECT * FROM " + tableName + " LIMIT 0";
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, null);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(((SQLiteDatabase)db), sql,
						null);
			}
			result = cursor != null
					&& cursor.getColumnIndex(columnName) != -1 ? true : false;
		} catch (Exception e) {
			Log.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * An alternative check that searches the table's CREATE text in sqlite_master with LIKE
	 * '%name%'. It matches substrings, so asking bus_sys_active about "name" returns true because
	 * its text contains "kfname". Names containing _ or % act as LIKE wildcards.
	 */
	private boolean checkColumnExists2(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "select * from sqlite_master where name = ? and sql like ?";
			String[] selectionArgs = { tableName, "%" + columnName + "%" };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, selectionArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(((SQLiteDatabase)db), sql,
						selectionArgs);
			}
			// moveToFirst is true only when sqlite_master held a row for that table whose SQL text
			// contained the pattern.
			result = null != cursor && cursor.moveToFirst() ? true : false;
		} catch (Exception e) {
			Log.e(TAG, "checkColumnExists2..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * Counts sqlite_master entries of type 'table' with the trimmed name, so " bus_news " and
	 * "bus_news" give the same answer. A null name returns false at once. Any exception is
	 * swallowed and also yields false, so false means "missing or could not tell".
	 */
	public boolean tableIsExist(String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// Uses the helper's own readable handle rather than one passed in by the caller.
			db = getReadableDatabase();
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name = ? ";
			String[] selectionArgs = { tableName.trim() };
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.rawQuery(sql, selectionArgs);
			} else {
				cursor = NBSSQLiteInstrumentation.rawQuery(((SQLiteDatabase)db), sql,
						selectionArgs);
			}
			// count(*) returns exactly one row, so moveToNext is true whenever the query ran; the
			// count alone decides the result.
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
			cursor.close();

		} catch (Exception e) {
		}
		return result;
	}

	// ////////////////////////////////////////////////////////////
	// BUS_USER_INFO 的所有数据库操作
	// ///////////////////////////////////////////////////////////

	private synchronized UserInfoEntity getUserInfo(Cursor cursor) {
		// Maps only userid and userinfo, matching each column by name; reserve1 and reserve2 are
		// fetched but not copied. Every row is collected, yet only the first is returned, or null
		// when the table is empty. The caller must close the cursor.
		List<UserInfoEntity> mList = new ArrayList<UserInfoEntity>();
		int Count = cursor.getColumnCount();
		String[] ColumnName = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			UserInfoEntity infoitem = new UserInfoEntity();
			for (int i = 0; i < Count; i++) {
				if (APP_COLUMNS.USER_ID.equals(ColumnName[i])) {
					infoitem.setUserid(cursor.getString(i));
				} else if (APP_COLUMNS.USER_INFO.equals(ColumnName[i])) {
					infoitem.setuesrinfo(cursor.getString(i));
				}
			}
			mList.add(infoitem);
		}

		return mList.size() > 0 ? mList.get(0) : null;
	}

	public synchronized UserInfoEntity selectUserInfo() {
		// Returns null when the table is empty, because getUserInfo does. The empty entity created
		// here survives only if something throws before the assignment. Callers can therefore see
		// three outcomes: a filled entity, null, or an empty entity.
		UserInfoEntity infoitem = new UserInfoEntity();

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = null;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query(Table_Name.BUS_USER_INFO, null, null, null,
						null, null, null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_USER_INFO, null, null,
						null, null, null, null);
			}
			infoitem = getUserInfo(cursor);
			cursor.close();
		} catch (Exception e) {
			e.toString();
		}
		return infoitem;
	}

	/**
	 * Appends a row with no duplicate check. selectUserInfo returns only the first row the query
	 * yields, so the stored user changes only after deleteUserinfo has removed the old row.
	 */
	public synchronized void insertUserinfo(UserInfoEntity infoitem) {
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.USER_ID, infoitem.getUserid());
		cv.put(APP_COLUMNS.USER_INFO, infoitem.getuserinfo());
		cv.put(APP_COLUMNS.RESERVE1, infoitem.getReserve1());
		cv.put(APP_COLUMNS.RESERVE2, infoitem.getReserve2());

		try {

			// Exceptions from opening the database or inserting are printed and not rethrown, so
			// the caller gets no signal.
			SQLiteDatabase db = this.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.insert(Table_Name.BUS_USER_INFO, null, cv);
			} else {
				NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db), Table_Name.BUS_USER_INFO, null,
						cv);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// /清除用户登陆账信息content
	public synchronized int deleteUserinfo() {
		// A null where clause deletes every row, so this clears all stored user info at once and
		// returns the number of rows removed.
		SQLiteDatabase db = this.getWritableDatabase();
		int result = 0;
		if (!(db instanceof SQLiteDatabase)) {
			result = db.delete(Table_Name.BUS_USER_INFO, null, null);
		} else {
			result = NBSSQLiteInstrumentation.delete(((SQLiteDatabase)db), Table_Name.BUS_USER_INFO, null,
					null);
		}
		return result;
	}

	// ////////////////////////////////////////////////////////////
	// BUS_NEWS 接下来获取消息主页数据操作
	// ///////////////////////////////////////////////////////////

	public synchronized List<NewsEntity> getNewsList(Cursor cursor) {
		// Maps bus_news rows by comparing every column name with the known constants, so it works
		// with any projection. decode_type, dept_id and dept_name have no branch and stay unset.
		// Unlike cursor2Entity, it returns null for an empty cursor and leaves the cursor open.
		List<NewsEntity> mList = new ArrayList<NewsEntity>();
		int Count = cursor.getColumnCount();
		String[] ColumnName = cursor.getColumnNames();
		while (cursor.moveToNext()) {
			NewsEntity newsitem = new NewsEntity();
			for (int i = 0; i < Count; i++) {
				if (APP_COLUMNS.USER_ID.equals(ColumnName[i])) {
					newsitem.setUserid(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_ID.equals(ColumnName[i])) {
					newsitem.setNewsid(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_CODE.equals(ColumnName[i])) {
					newsitem.setNewscode(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_NAME.equals(ColumnName[i])) {
					newsitem.setNewsname(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_MSG.equals(ColumnName[i])) {
					newsitem.setNewsmsg(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_NUM.equals(ColumnName[i])) {
					newsitem.setNewsnum(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_ICON.equals(ColumnName[i])) {
					newsitem.setNewsicon(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_URL.equals(ColumnName[i])) {
					newsitem.setNewsurl(cursor.getString(i));
				} else if (APP_COLUMNS.KF_EVALUATE.equals(ColumnName[i])) {
					newsitem.setKfevaluate(cursor.getString(i));
				} else if (APP_COLUMNS.EVALUATE_FALG.equals(ColumnName[i])) {
					newsitem.setEvaluateflag(cursor.getString(i));
				} else if (APP_COLUMNS.READ_FLAG.equals(ColumnName[i])) {
					newsitem.setReadflag(cursor.getString(i));
				} else if (APP_COLUMNS.NEWS_TIME.equals(ColumnName[i])) {
					newsitem.setNewstime(cursor.getString(i));
				} else if (APP_COLUMNS.DELETE_FLAG.equals(ColumnName[i])) {
					newsitem.setDeleteflag(cursor.getString(i));
				} else if (APP_COLUMNS.TIME_STAMP.equals(ColumnName[i])) {
					newsitem.setTimestamp(cursor.getString(i));
				} else if (APP_COLUMNS.RESERVE1.equals(ColumnName[i])) {
					newsitem.setReserve1(cursor.getString(i));
				} else if (APP_COLUMNS.RESERVE2.equals(ColumnName[i])) {
					newsitem.setReserve2(cursor.getString(i));
				} else if (APP_COLUMNS.KF_ACCOUNT.equals(ColumnName[i])) {
					newsitem.setKfAccount(cursor.getString(i));
				} else if (APP_COLUMNS.KF_LEVEL.equals(ColumnName[i])) {
					newsitem.setKfLevel(cursor.getString(i));
				} else if (APP_COLUMNS.START_TIME.equals(ColumnName[i])) {
					newsitem.setStartTime(cursor.getString(i));
				} else if (APP_COLUMNS.END_TIME.equals(ColumnName[i])) {
					newsitem.setEndTime(cursor.getString(i));
				}
			}
			mList.add(newsitem);
		}

		if (mList.size() > 0) {
			return mList;
		} else {
			return null;
		}
	}

	/**
	 * Marks the row instead of removing it: every row with this newsid gets deletefalag = 1, for
	 * all users. cursor2Entity overwrites the flag with "0" when reading, so lists built through
	 * it do not show this mark.
	 */
	public void newsSoftDelete(String newsId) {
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.DELETE_FLAG, 1);
		String whereClause = " newsid = ? ";
		String[] whereArgs = { newsId };
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, whereClause,
					whereArgs);
		}
	}

	/**
	 * Removes the row outright, and only for the given user, unlike newsSoftDelete, which marks
	 * every user's row with that newsid.
	 */
	public void newsDelete(String userid, String newsId) {
		String whereClause = " userid = ? and newsid = ? ";
		String[] whereArgs = { userid, newsId };
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(Table_Name.BUS_NEWS, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.delete(((SQLiteDatabase)db), Table_Name.BUS_NEWS, whereClause,
					whereArgs);
		}
	}

	/**
	 * Builds the message home list in a fixed order. First come the header rows with codes "1",
	 * "2", "3" and "-1", not filtered by user. Then come this user's rows with code "99", "12",
	 * "16", "88" or "1000". Never returns null: when there are none of those, or nobody is logged
	 * in, the last entry is an in-memory placeholder with code "-2" that is never written to the
	 * table.
	 */
	public synchronized List<NewsEntity> selectNewsList(String userid) {

		List<NewsEntity> resList = new ArrayList<NewsEntity>();

		// The four header codes. They are queried one at a time so the result keeps this order,
		// whatever order SQLite returns rows in.
		String[] selectionArgs1 = new String[4];
		selectionArgs1[0] = "1";
		selectionArgs1[1] = "2";
		selectionArgs1[2] = "3";

		// 软件维护的消息业务
		selectionArgs1[3] = "-1";

		String selectWhere1 = " newscode = ? ";
		// 依次取系统、活动、客服和维护消息
		for (int i = 0; i < selectionArgs1.length; i++) {
			String[] selectionArgs2 = new String[1];
			selectionArgs2[0] = selectionArgs1[i];
			// Header rows are filtered by code only, so a row stored under another user id still
			// appears here.
			SQLiteDatabase db2 = this.getWritableDatabase();
			Cursor cursor = null;
			if (!(db2 instanceof SQLiteDatabase)) {
				cursor = db2.query(Table_Name.BUS_NEWS, null, selectWhere1,
						selectionArgs2, null, null, null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db2), Table_Name.BUS_NEWS, null,
						selectWhere1, selectionArgs2, null, null, null);
			}
			// cursor2Entity closes each cursor, so opening a fresh cursor for each code leaves
			// nothing open between passes.
			List<NewsEntity> tmpList = cursor2Entity(cursor);
			// 判断是否取出值，

			if (tmpList.size() > 0) {
				resList.addAll(tmpList);
			} else {
				TestLogUtils
						.i("DataBaseHelp类中selectNewsList方法：游标不存在");
			}
		}

		// The login test reads UserCenterInfo, while the query below filters on the userid
		// argument; the two are expected to name the same user. Rows must carry a code from this
		// fixed set, so the wait row from insertWaitTempData, which has no newscode, is never
		// listed.
		if (!"".equals(UserCenterInfo.getUserid())
				&& UserCenterInfo.getUserid() != null) {
			String selectWhere2 = " userid = ? and newscode in (?, ?, ?, ?, ?) ";
			String[] selectionArgs3 = { userid, "99", "12", "16", "88", "1000" };
			// starttime is TEXT, so the sort compares strings: in descending order "9" comes
			// before "10". Millisecond strings of equal length, such as those stored by
			// insertWaitTempData, compare the same way numbers would.
			String orderBy = "starttime desc";
			SQLiteDatabase db3 = this.getWritableDatabase();
			Cursor cursor = null;
			if (!(db3 instanceof SQLiteDatabase)) {
				cursor = db3.query(Table_Name.BUS_NEWS, null, selectWhere2,
						selectionArgs3, null, null, orderBy);
			} else {

				cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db3), Table_Name.BUS_NEWS, null,
						selectWhere2, selectionArgs3, null, null, orderBy);
			}
			// This second cursor2Entity pass can also update the MyApplication globals, if one of
			// the user's rows is an open type "5" consultation.
			List<NewsEntity> tmpList = cursor2Entity(cursor);
			if (tmpList.size() > 0) {
				// 用户的聊天记录
				deleteNotDateIcon();
				resList.addAll(tmpList);
			} else {
				// 没有聊天记录时加一个占位项
				NewsEntity newsitem = new NewsEntity();
				newsitem.setUserid(UserCenterInfo.getUserid());
				newsitem.setNewscode("-2");
				resList.add(newsitem);
			}
		} else {
			// Not logged in: the same in-memory "-2" placeholder is added, carrying the empty or
			// null user id.
			NewsEntity newsitem = new NewsEntity();
			newsitem.setUserid(UserCenterInfo.getUserid());
			newsitem.setNewscode("-2");
			resList.add(newsitem);
		}

		return resList;

	}

	/**
	 * 把游标转换成消息实体列表，并关闭游标
	 * 
	 * @param cursor
	 * @return
	 */
	private List<NewsEntity> cursor2Entity(Cursor cursor) {
		// Reads every column by name, sets deleteflag to "0", and closes the cursor. It returns an
		// empty list, never null, when no row matched. Every named column must exist in the table;
		// older files get decode_type only from oldVersionColumnInsertCheck.
		List<NewsEntity> res = new ArrayList<NewsEntity>();

		while (cursor.moveToNext()) {
			NewsEntity newsitem = new NewsEntity();
			newsitem.setUserid(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.USER_ID)));
			newsitem.setNewsid(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_ID)));
			newsitem.setNewscode(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_CODE)));
			newsitem.setEndTime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.END_TIME)));
			newsitem.setStartTime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.START_TIME)));
			newsitem.setKfAccount(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_ACCOUNT)));
			newsitem.setNewsicon(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_ICON)));
			newsitem.setNewsurl(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_URL)));
			newsitem.setNewsmsg(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_MSG)));
			newsitem.setNewsname(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_NAME)));
			newsitem.setRecodingType(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.DECODE_TYPE)));
			newsitem.setNewsnum(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_NUM)));
			newsitem.setNewstime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_TIME)));
			newsitem.setEvaluateflag(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.EVALUATE_FALG)));
			newsitem.setKfevaluate(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_EVALUATE)));
			newsitem.setKfLevel(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_LEVEL)));
			newsitem.setTimestamp(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.TIME_STAMP)));
			newsitem.setReadflag(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.READ_FLAG)));
			// The stored deletefalag value is ignored, so soft-deleted rows come back looking
			// undeleted.
			newsitem.setDeleteflag("0");
			newsitem.setReserve1(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.RESERVE1)));

			// 如果这条问诊没有结束
			if (newsitem.getRecodingType() != null&&newsitem.getRecodingType().equals("5")) {
				if(newsitem.getEndTime().equals("0")){
					// 全局变量赋值，好全程序通用
					MyApplication.chat_help_username = newsitem.getKfAccount();
					MyApplication.current_news_id = newsitem.getNewsid();
				}
			}
			res.add(newsitem);
		}

		cursor.close();

		return res;
	}

	/**
	 * True when at least one row has this user and newsid. The loop only drains the cursor, so
	 * duplicates still give a single true.
	 */
	public synchronized boolean selectNewsEntity(String userId, String newsId) {
		boolean res = false;
		String whereClause = " userid =  ?  and newsid = ? ";
		String[] whereArgs = { userId, newsId };
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, whereClause, whereArgs,
					null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					whereClause, whereArgs, null, null, null);
		}
		while (cursor.moveToNext()) {
			res = true;
		}
		cursor.close();
		return res;
	}

	// 更新消息主页最新一条的 title + time + timestamp
	public synchronized void updateNewsEntity(NewsEntity newsitem) {
		// Matches this user's row whose newsid is the literal "kf" and writes the item's own
		// newsid into it. Afterwards that row carries the new id and no longer matches "kf",
		// unless the item's id is itself "kf". Only name, message, icon, time and timestamp
		// change.
		String whereClause = " userid =  ?  and newsid  =  ?  ";
		String[] whereArgs = { newsitem.getUserid(), "kf", };

		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.NEWS_ID, newsitem.getNewsid());
		cv.put(APP_COLUMNS.NEWS_NAME, newsitem.getNewsname());
		cv.put(APP_COLUMNS.NEWS_MSG, newsitem.getNewsmsg());
		cv.put(APP_COLUMNS.NEWS_ICON, newsitem.getNewsicon());
		cv.put(APP_COLUMNS.NEWS_TIME, newsitem.getNewstime());
		cv.put(APP_COLUMNS.TIME_STAMP, newsitem.getTimestamp());

		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.update(Table_Name.BUS_NEWS, cv, whereClause, whereArgs);
			} else {
				NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv,
						whereClause, whereArgs);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 更新未读数量
	 * 
	 * @param userId
	 *            userId
	 * @param newsId
	 *            新闻Id
	 * @param kf_account
	 *            客服账号
	 * @param newsnum
	 *            新闻未读数量
	 */
	public synchronized void updateUnreadCount(String userId, String newsId,
			String kf_account, String newsnum) {
		// All three keys must match; a row with the right newsid but a different kfaccount keeps
		// its count. newsnum is stored exactly as given, as text like every column here.
		String whereClause = " userid =  ?  and newsid  =  ?  and kfaccount = ?";
		String[] whereArgs = { userId, newsId, kf_account, };

		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.NEWS_NUM, newsnum);
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv,
					whereClause, whereArgs);
		}
	}
	
	// 数据库插入消息主页内部新闻集合
		public synchronized void insertNewsList(List<NewsEntity> newslist) {
			// Each item goes through insertNewsEntity, so the list is upserted one row at a time.
			// Java monitors are reentrant, so the nested synchronized call on the same object does
			// not block. An empty list does nothing.
			if (newslist.size() > 0) {
				for (int i = 0; i < newslist.size(); i++) {
					insertNewsEntity(newslist.get(i));
				}
			}
		}

	// 数据库插入消息消息主页内部新闻
	public synchronized void insertNewsEntity(NewsEntity newsitem) {
		// 按 userid 和 newsid 判断是更新还是插入
		if (selectNewsEntity(newsitem.getUserid(), newsitem.getNewsid())) {
			// Upsert keyed on userid plus newsid, as decided by selectNewsEntity. An empty news
			// name is not written, so the stored name survives. newsnum is always written in this
			// update branch, while the insert branch skips an empty value and leaves the column
			// NULL.
			TestLogUtils.i("消息主页数据要更新: " + newsitem.toString());
			String whereClause = "userid  =  ?  and newsid  =  ? ";
			String[] whereArgs = { newsitem.getUserid(), newsitem.getNewsid() };
			// The update branch leaves newscode as stored, so an existing row keeps its type.
			// dept_id and dept_name are written by neither branch.
			ContentValues cv = new ContentValues();
			cv.put(APP_COLUMNS.USER_ID, newsitem.getUserid());
			cv.put(APP_COLUMNS.NEWS_ID, newsitem.getNewsid());
			// equals is called on the name here and in the insert branch, and on newsnum for
			// inserts, so these fields must not be null.
			if (!newsitem.getNewsname().equals(""))
				cv.put(APP_COLUMNS.NEWS_NAME, newsitem.getNewsname());
			cv.put(APP_COLUMNS.NEWS_MSG, newsitem.getNewsmsg());
			cv.put(APP_COLUMNS.NEWS_ICON, newsitem.getNewsicon());
			cv.put(APP_COLUMNS.NEWS_URL, newsitem.getNewsurl());
			cv.put(APP_COLUMNS.KF_EVALUATE, newsitem.getKfevaluate());
			cv.put(APP_COLUMNS.DECODE_TYPE, newsitem.getRecodingType());
			cv.put(APP_COLUMNS.EVALUATE_FALG, newsitem.getEvaluateflag());
			//自定义状态已读标志位
			cv.put(APP_COLUMNS.READ_FLAG, newsitem.getReadflag());
			 cv.put(APP_COLUMNS.KF_ACCOUNT, newsitem.getKfAccount());
			 cv.put(APP_COLUMNS.KF_LEVEL, newsitem.getKfLevel());
			 cv.put(APP_COLUMNS.START_TIME, newsitem.getStartTime());
			 cv.put(APP_COLUMNS.END_TIME, newsitem.getEndTime());
			 cv.put(APP_COLUMNS.RESERVE1, newsitem.getReserve1());
			cv.put(APP_COLUMNS.NEWS_NUM, newsitem.getNewsnum());
			cv.put(APP_COLUMNS.NEWS_TIME, newsitem.getNewstime());
			cv.put(APP_COLUMNS.TIME_STAMP, newsitem.getTimestamp());
			SQLiteDatabase db = this.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.update(Table_Name.BUS_NEWS, cv, whereClause,
						whereArgs);
			} else {
				NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv,
						whereClause, whereArgs);
			}

		} else {
			// New row: this is the only branch that sets newscode, so an entity's code matters
			// only the first time it is stored.
			TestLogUtils.i("消息主页数据要插入: " + newsitem.toString());
			ContentValues cv = new ContentValues();
			cv.put(APP_COLUMNS.USER_ID, newsitem.getUserid());
			cv.put(APP_COLUMNS.NEWS_ID, newsitem.getNewsid());
	        if (!newsitem.getNewsname().equals(""))
				cv.put(APP_COLUMNS.NEWS_NAME, newsitem.getNewsname());
			if (!newsitem.getNewsnum().equals(""))
				cv.put(APP_COLUMNS.NEWS_NUM, newsitem.getNewsnum());
	        cv.put(APP_COLUMNS.NEWS_CODE, newsitem.getNewscode());
	        cv.put(APP_COLUMNS.NEWS_MSG, newsitem.getNewsmsg());
	        cv.put(APP_COLUMNS.NEWS_ICON, newsitem.getNewsicon());
	        cv.put(APP_COLUMNS.NEWS_URL, newsitem.getNewsurl());
	        cv.put(APP_COLUMNS.KF_EVALUATE, newsitem.getKfevaluate());
	        cv.put(APP_COLUMNS.DECODE_TYPE, newsitem.getRecodingType());
	        cv.put(APP_COLUMNS.EVALUATE_FALG, newsitem.getEvaluateflag());
	        cv.put(APP_COLUMNS.READ_FLAG, newsitem.getReadflag());
	        cv.put(APP_COLUMNS.KF_ACCOUNT, newsitem.getKfAccount());
	        cv.put(APP_COLUMNS.KF_LEVEL, newsitem.getKfLevel());
	        cv.put(APP_COLUMNS.START_TIME, newsitem.getStartTime());
	        cv.put(APP_COLUMNS.END_TIME, newsitem.getEndTime());
	        cv.put(APP_COLUMNS.RESERVE1, newsitem.getReserve1());
	        cv.put(APP_COLUMNS.NEWS_TIME, newsitem.getNewstime());
	        cv.put(APP_COLUMNS.TIME_STAMP, newsitem.getTimestamp());
	        SQLiteDatabase db = this.getWritableDatabase();
			if (!(db instanceof SQLiteDatabase)) {
				db.insert(Table_Name.BUS_NEWS, null, cv);
			} else {
				NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null, cv);
			}
		}
	}

	/**
	 * Refreshes the time and timestamp of one user's row. If no row matches, zero rows are updated
	 * and nothing else happens.
	 */
	public void updateTimeStamp(String userid, String newsid, String currentDate, String timestamp) {
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.TIME_STAMP, timestamp);
		cv.put(APP_COLUMNS.NEWS_TIME, currentDate);
		String whereCLose = " userid =  ?  and newsid  =  ? ";
		String[] whereArgs = { userid, newsid };
		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereCLose, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, whereCLose,
					whereArgs);
		}

	}

	/**
	 * Seeds the four header rows with codes "1", "2", "3" and "-1" under the current user id. For
	 * each code it looks for rows with that code, from any user; when one is found, all of them
	 * are updated and the whole method returns. Example: if a "1" row is stored, the first pass
	 * refreshes it and returns, so "2", "3" and "-1" are neither checked nor inserted in that
	 * call.
	 */
	public void initNewsData() {
		// 初始化数据，遇到已存在的类型时更新该条并结束
		for (int i = 1; i <= 4; i++) {
			ContentValues cv = new ContentValues();
			cv.put(APP_COLUMNS.USER_ID, UserCenterInfo.getUserid());
			switch (i) {
			case 1:
				cv.put(APP_COLUMNS.NEWS_ID, "");
				cv.put(APP_COLUMNS.NEWS_CODE, "1");
				cv.put(APP_COLUMNS.NEWS_NAME, "系统消息");
				cv.put(APP_COLUMNS.NEWS_MSG, "...");
				cv.put(APP_COLUMNS.NEWS_NUM, "0");
				cv.put(APP_COLUMNS.NEWS_ICON, "http://203.0.113.10:9010/notification/xtxx.png");
				cv.put(APP_COLUMNS.READ_FLAG, "0");
				cv.put(APP_COLUMNS.KF_EVALUATE, "");
				cv.put(APP_COLUMNS.EVALUATE_FALG, "");
				cv.put(APP_COLUMNS.NEWS_TIME, "");
				cv.put(APP_COLUMNS.TIME_STAMP, "256");
				cv.put(APP_COLUMNS.KF_ACCOUNT, "");
				cv.put(APP_COLUMNS.KF_LEVEL, "");
				cv.put(APP_COLUMNS.START_TIME, "");
				cv.put(APP_COLUMNS.END_TIME, "");
				break;
			case 2:
				cv.put(APP_COLUMNS.NEWS_ID, "");
				cv.put(APP_COLUMNS.NEWS_CODE, "2");
				cv.put(APP_COLUMNS.NEWS_NAME, "活动消息");
				cv.put(APP_COLUMNS.NEWS_MSG, "...");
				cv.put(APP_COLUMNS.NEWS_NUM, "0");
				cv.put(APP_COLUMNS.NEWS_ICON, "http://203.0.113.10:9010/notification/hdxx.png");
				cv.put(APP_COLUMNS.READ_FLAG, "0");
				cv.put(APP_COLUMNS.KF_EVALUATE, "");
				cv.put(APP_COLUMNS.EVALUATE_FALG, "");
				cv.put(APP_COLUMNS.NEWS_TIME, "");
				cv.put(APP_COLUMNS.TIME_STAMP, "128");
				cv.put(APP_COLUMNS.KF_ACCOUNT, "");
				cv.put(APP_COLUMNS.KF_LEVEL, "");
				cv.put(APP_COLUMNS.START_TIME, "");
				cv.put(APP_COLUMNS.END_TIME, "");
				break;
			case 3:
				cv.put(APP_COLUMNS.NEWS_ID, "");
				cv.put(APP_COLUMNS.NEWS_CODE, "3");
				cv.put(APP_COLUMNS.NEWS_NAME, "小谷客服");
				cv.put(APP_COLUMNS.NEWS_MSG, "有疑问、建议或投诉，欢迎咨询");
				cv.put(APP_COLUMNS.NEWS_ICON,
						"http://203.0.113.11:9010/head/7cfa09a7-5879-4ebb-86ad-186a4a45d924.png");
				cv.put(APP_COLUMNS.READ_FLAG, "0");
				cv.put(APP_COLUMNS.KF_EVALUATE, "");
				cv.put(APP_COLUMNS.EVALUATE_FALG, "");
				cv.put(APP_COLUMNS.NEWS_TIME, "");
				cv.put(APP_COLUMNS.TIME_STAMP, "64");
				cv.put(APP_COLUMNS.RESERVE1, "");
				// Code "3" is the only seeded row given a doctor account, taken from
				// Constant.ComValue.KF_ACCOUNT.
				cv.put(APP_COLUMNS.KF_ACCOUNT,
						Constant.ComValue.KF_ACCOUNT);
				cv.put(APP_COLUMNS.KF_LEVEL, "");
				cv.put(APP_COLUMNS.START_TIME, "");
				cv.put(APP_COLUMNS.END_TIME, "");
				break;
			case 4:
				// 软件维护的消息业务
				cv.put(APP_COLUMNS.NEWS_ID, "");
				cv.put(APP_COLUMNS.NEWS_CODE, "-1");
				cv.put(APP_COLUMNS.NEWS_NAME, "");
				cv.put(APP_COLUMNS.NEWS_MSG, "");
				cv.put(APP_COLUMNS.NEWS_NUM, "");
				cv.put(APP_COLUMNS.NEWS_ICON, "");
				cv.put(APP_COLUMNS.READ_FLAG, "");
				cv.put(APP_COLUMNS.KF_EVALUATE, "");
				cv.put(APP_COLUMNS.EVALUATE_FALG, "");
				cv.put(APP_COLUMNS.NEWS_TIME, "");
				cv.put(APP_COLUMNS.TIME_STAMP, "32");
				cv.put(APP_COLUMNS.RESERVE1, "");
				cv.put(APP_COLUMNS.KF_ACCOUNT, "");
				cv.put(APP_COLUMNS.KF_LEVEL, "");
				cv.put(APP_COLUMNS.START_TIME, "");
				cv.put(APP_COLUMNS.END_TIME, "");
				break;
			default:
				break;
			}

			String selectWhere = " newscode = ?";

			String[] selectionArgs = new String[1];

			// i runs from 1 to 4 while the stored codes are 1, 2, 3 and -1, so the fourth pass
			// maps to "-1" to match case 4.
			selectionArgs[0] = i == 4 ? "-1" : "" + i;

			SQLiteDatabase db = this.getWritableDatabase();

			Cursor cursor = null;
			if (!(db instanceof SQLiteDatabase)) {
				cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
						selectionArgs, null, null, null);
			} else {
				cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
						selectWhere, selectionArgs, null, null, null);
			}

			// A row exists, so every row with this code is updated and the method ends after
			// closing the cursor.
			while (cursor.moveToNext()) {
				SQLiteDatabase db20 = this.getWritableDatabase();
				if (!(db20 instanceof SQLiteDatabase)) {
					db20.update(Table_Name.BUS_NEWS, cv, selectWhere,
							selectionArgs);
				} else {
					NBSSQLiteInstrumentation.update(((SQLiteDatabase)db20), Table_Name.BUS_NEWS, cv,
							selectWhere, selectionArgs);
				}
				cursor.close();
				return;
			}
			// No row with this code exists, so it is inserted and the loop moves on to the next
			// code.
			cursor.close();
			SQLiteDatabase db21 = this.getWritableDatabase();
			if (!(db21 instanceof SQLiteDatabase)) {
				db21.insert(Table_Name.BUS_NEWS, null, cv);
			} else {
				NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db21), Table_Name.BUS_NEWS, null, cv);
			}
		}
	}

	// msgTypeCode 值
	// 1.系统消息
	// 2.活动信息
	// 3.小谷客服
	private boolean checkNewsTopData(String msgTypeCode) {

		// True when any row, from any user, carries this code; the cursor is drained and then
		// closed.
		boolean res = false;

		String selectWhere = " newscode = ? ";

		String[] selectionArgs = new String[1];

		selectionArgs[0] = msgTypeCode;

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null);
		}

		while (cursor.moveToNext()) {
			res = true;
		}

		cursor.close();

		return res;

	}

	// 删除 newscode 为 -2 的占位数据
	public void deleteNotDateIcon() {
		// Removes every "-2" row regardless of user. selectNewsList calls this once real chat rows
		// exist.
		String whereClause = "newscode = ? ";

		String[] whereArgs = { "-2" };
		SQLiteDatabase db = this.getWritableDatabase();

		if (!(db instanceof SQLiteDatabase)) {
			db.delete(Table_Name.BUS_NEWS, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.delete(((SQLiteDatabase)db), Table_Name.BUS_NEWS, whereClause, whereArgs);
		}

	}

	// /////////////////////////////////////////////////////////////
	// BUS_SYS_ACTIVETable
	// /////////////////////////////////////////////////////////////
	/**
	 * activityID -> 整理后的游标，如果游标存在 -> Update ；如果游标不存在 -> Insert
	 * 
	 * @param list
	 */
	public void checkSysActiveData(List<ActiveCenterEntity> list) {
		// Upsert for notices: each entity is looked up by current user and activity id, then
		// updated or inserted. Entities are handled in list order, so a later entity with the same
		// id overwrites the row the earlier one produced.
		TestLogUtils.i(list.size() + "条数据正在进行检索操作");

		for (int i = 0; i < list.size(); i++) {
			if (dataNeedUpdate(list.get(i))) {
				updateSysOrActive(list.get(i));
			} else {
				insertSysOrActive(list.get(i));
			}
		}
	}

	/**
	 * Looks rows up with UserCenterInfo.getUserId(), while insertSysOrActive stores
	 * UserCenterInfo.getUserid(). A stored row is found again only when both accessors return the
	 * same string.
	 */
	private boolean dataNeedUpdate(ActiveCenterEntity entity) {

		boolean res = false;

		String selectWhere = " userid = ? and ntid = ? ";

		TestLogUtils.i("活动列表测试1：" + entity.getActiveId());

		String[] selectionArgs = { UserCenterInfo.getUserId(),
				entity.getActiveId() };

		SQLiteDatabase db = getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_SYS_ACTIVE, null, selectWhere,
					selectionArgs, null, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_SYS_ACTIVE,
					null, selectWhere, selectionArgs, null, null, null, null);
		}

		while (cursor.moveToNext()) {
			res = true;
		}

		cursor.close();

		return res;
	}

	/**
	 * New rows carry the current user id. nt_type is taken from getIden, which is the value
	 * getAllActiveOrSysItem filters on.
	 */
	private void insertSysOrActive(ActiveCenterEntity entity) {

		ContentValues cv = new ContentValues();

		cv.put(APP_COLUMNS.USER_ID, UserCenterInfo.getUserid());
		cv.put(APP_COLUMNS.NTID, entity.getActiveId());
		cv.put(APP_COLUMNS.NT_CONTENT, entity.getActiveContent());
		cv.put(APP_COLUMNS.NT_TITLE, entity.getActiveTitle());
		cv.put(APP_COLUMNS.NT_TYPE, entity.getIden());
		cv.put(APP_COLUMNS.CONTENT_TYPE, entity.getActiveType());
		cv.put(APP_COLUMNS.ISNEW, entity.getIsnews());
		cv.put(APP_COLUMNS.CREATE_TIME, entity.getActivtDate());
		cv.put(APP_COLUMNS.TIME_STAMP, entity.getActiveTimeStemp());
		cv.put(APP_COLUMNS.SKIP_URL, entity.getActiveSkipUrl());
		cv.put(APP_COLUMNS.IMG_URL, entity.getActiveImgUrl());
		cv.put(APP_COLUMNS.KF_ACCOUNT, entity.getKfAccount());
		cv.put(APP_COLUMNS.KF_NAME_SYS, entity.getKfName());
		cv.put(APP_COLUMNS.KF_LEVEL, entity.getKfLevel());
		cv.put(APP_COLUMNS.KF_HEAD_URL, entity.getKfHeadUrl());
		cv.put(APP_COLUMNS.MSG_BUS_SOURCE, entity.getMsgBusSource());
		cv.put(APP_COLUMNS.MSG_TAG_NAME, entity.getMsgTagName());

		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(Table_Name.BUS_SYS_ACTIVE, null, cv);
		} else {
			NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db), Table_Name.BUS_SYS_ACTIVE, null, cv);
		}

	}

	/**
	 * Rewrites every field except userid on the row matched by current user and activity id.
	 */
	private void updateSysOrActive(ActiveCenterEntity entity) {
		String selectWhere = " userid = ? and ntid = ? ";

		String[] selectionArgs = { UserCenterInfo.getUserId(),
				entity.getActiveId() };

		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.NTID, entity.getActiveId());
		cv.put(APP_COLUMNS.NT_CONTENT, entity.getActiveContent());
		cv.put(APP_COLUMNS.NT_TITLE, entity.getActiveTitle());
		cv.put(APP_COLUMNS.NT_TYPE, entity.getIden());
		cv.put(APP_COLUMNS.CONTENT_TYPE, entity.getActiveType());
		cv.put(APP_COLUMNS.ISNEW, entity.getIsnews());
		cv.put(APP_COLUMNS.CREATE_TIME, entity.getActivtDate());
		cv.put(APP_COLUMNS.TIME_STAMP, entity.getActiveTimeStemp());
		cv.put(APP_COLUMNS.SKIP_URL, entity.getActiveSkipUrl());
		cv.put(APP_COLUMNS.IMG_URL, entity.getActiveImgUrl());
		cv.put(APP_COLUMNS.KF_ACCOUNT, entity.getKfAccount());
		cv.put(APP_COLUMNS.KF_NAME_SYS, entity.getKfName());
		cv.put(APP_COLUMNS.KF_LEVEL, entity.getKfLevel());
		cv.put(APP_COLUMNS.KF_HEAD_URL, entity.getKfHeadUrl());
		cv.put(APP_COLUMNS.MSG_BUS_SOURCE, entity.getMsgBusSource());
		cv.put(APP_COLUMNS.MSG_TAG_NAME, entity.getMsgTagName());

		SQLiteDatabase db = this.getWritableDatabase();

		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_SYS_ACTIVE, cv, selectWhere, selectionArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_SYS_ACTIVE, cv, selectWhere,
					selectionArgs);
		}

	}

	/**
	 * 按类型获取当前用户的系统或活动消息，时间戳倒序
	 * 
	 * @param iden
	 * @return
	 */
	public synchronized List<ActiveCenterEntity> getAllActiveOrSysItem(
			String iden) {

		// Filters rows by current user and nt_type and sorts them by timestamp descending as text,
		// so "9" sorts above "10". Each entity's userId comes from UserCenterInfo, not from the
		// row. An empty result is an empty list, never null.
		List<ActiveCenterEntity> resList = new ArrayList<ActiveCenterEntity>();

		String whereClause = " userid = ? and nt_type = ?";

		String[] whereArgs = new String[] { UserCenterInfo.getUserId(), iden };

		String orderBy = "timestamp desc";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_SYS_ACTIVE, null, whereClause,
					whereArgs, null, null, orderBy);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_SYS_ACTIVE,
					null, whereClause, whereArgs, null, null, orderBy);
		}

		while (cursor.moveToNext()) {
			ActiveCenterEntity entity = new ActiveCenterEntity();
			entity.setUserId(UserCenterInfo.getUserId());
			entity.setActiveContent(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NT_CONTENT)));
			entity.setIden(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NT_TYPE)));
			entity.setActivtDate(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.CREATE_TIME)));
			entity.setActiveId(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NTID)));
			entity.setActiveType(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.CONTENT_TYPE)));
			entity.setIsnews(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.ISNEW)));
			entity.setActiveImgUrl(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.IMG_URL)));
			entity.setActiveSkipUrl(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.SKIP_URL)));
			entity.setActiveTitle(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NT_TITLE)));
			entity.setActiveTimeStemp(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.TIME_STAMP)));
			entity.setKfLevel(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_LEVEL)));
			entity.setKfAccount(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_ACCOUNT)));
			entity.setKfName(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_NAME_SYS)));
			entity.setKfHeadUrl(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_HEAD_URL)));
			entity.setMsgBusSource(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.MSG_BUS_SOURCE)));
			entity.setMsgTagName(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.MSG_TAG_NAME)));
			resList.add(entity);
			TestLogUtils.i("活动界面测试tiem" + entity);
		}
		cursor.close();
		return resList;
	}

	// ///////////////////////////////////////////////////////////////////
	// BUS
	// /////////////////////////////////////////////////////////////////

	public void checkedNewsTop(List<NewsEntity> sysList) {
		// Updates header rows whose code already exists and skips the rest without inserting. Only
		// codes already stored, for example by initNewsData, change.
		for (int i = 0; i < sysList.size(); i++) {

			NewsEntity entity = sysList.get(i);
			if (newsTopIsExist(entity)) {
				TestLogUtils.i("要更新的顶部数据：" + entity.toString());
				updateNewsTop(entity);
			}
		}
	}

	/**
	 * Matches on newscode alone, so every row with that code, from any user, is overwritten and
	 * takes the entity's user id. Timestamp is forced to "64", and reserve1, kflevel, starttime
	 * and endtime are cleared, whatever the entity holds. Code "3" also gets a fixed icon instead
	 * of the entity's own.
	 */
	private void updateNewsTop(NewsEntity entity) {
		ContentValues cv = new ContentValues();
		String whereClause = " newscode = ? ";
		String[] whereArgs = new String[] { entity.getNewscode() };
		cv.put(APP_COLUMNS.USER_ID, entity.getUserid());
		cv.put(APP_COLUMNS.NEWS_NAME, entity.getNewsname());
		cv.put(APP_COLUMNS.NEWS_MSG, entity.getNewsmsg());
		cv.put(APP_COLUMNS.NEWS_ICON,
				entity.getNewscode().equals("3") ? "http://203.0.113.11:9010/head/7cfa09a7-5879-4ebb-86ad-186a4a45d924.png"
						: entity.getNewsicon());
		cv.put(APP_COLUMNS.READ_FLAG, entity.getReadflag());
		cv.put(APP_COLUMNS.NEWS_TIME, entity.getNewstime());
		cv.put(APP_COLUMNS.TIME_STAMP, "64");
		cv.put(APP_COLUMNS.RESERVE1, "");
		cv.put(APP_COLUMNS.KF_ACCOUNT, entity.getKfAccount());
		cv.put(APP_COLUMNS.KF_LEVEL, "");
		cv.put(APP_COLUMNS.START_TIME, "");
		cv.put(APP_COLUMNS.END_TIME, "");
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv,
					whereClause, whereArgs);
		}
	}

	/**
	 * Checks existence by code only, like checkNewsTopData, to decide whether updateNewsTop runs.
	 */
	private boolean newsTopIsExist(NewsEntity entity) {
		boolean res = false;
		String selectWhere = " newscode = ?";
		String[] selectionArgs = new String[] { entity.getNewscode() };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null);
		}
		while (cursor.moveToNext()) {
			res = true;
		}
		cursor.close();
		return res;
	}

	/**
	 * The value passed as KF_ACCOUNT is compared with the newsid column, and the caller's
	 * ContentValues are written as given. These may include dept_id and dept_name, which getDeptId
	 * reads back.
	 */
	public void updateKfMsg(String KF_ACCOUNT, ContentValues cv) {

		String whereClose = " newsid = ?";

		String[] whereArgs = { KF_ACCOUNT };

		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClose, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, whereClose,
					whereArgs);
		}
	}

	/**
	 * Returns a new entity holding dept_id and dept_name. If several rows share the newsid, the
	 * last one read wins; with no match, both fields stay unset and the entity is still returned,
	 * not null.
	 */
	public NewsEntity getDeptId(String newsId) {

		String whereClose = " newsid = ?";

		String[] whereArgs = { newsId };

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, whereClose, whereArgs,
					null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					whereClose, whereArgs, null, null, null);
		}

		NewsEntity entity = new NewsEntity();

		while (cursor.moveToNext()) {
			entity.setDeptId(cursor.getString(cursor.
					getColumnIndex(APP_COLUMNS.DEPT_ID)));
			entity.setDeptName(cursor.
					getString(cursor.
					getColumnIndex(APP_COLUMNS.DEPT_NAME)));
		}

		cursor.close();

		return entity;
	}

	/**
	 * 按消息类型设置未读数量
	 * 
	 * @param userId
	 * @param newsCode
	 * @param newsNum
	 */
	public void updateUnreadCountForKf(String userId, String newsCode,
			String newsNum) {

		// Sets the unread count on every row with this code, whatever its user.
		String whereClause = " newscode = ?";

		String[] whereArgs = { newsCode };

		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.NEWS_NUM, newsNum);

		SQLiteDatabase db = this.getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClause, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, whereClause,
					whereArgs);
		}

	}

	/**
	 * 筛选对应的URL，然后在角标中快速显示
	 * 
	 * @param kfaccount
	 *            关联云客服的Kfaccount
	 * @return
	 */

	public String getHeadUrl(String kfaccount) {

		// Returns the first non-empty newsicon among rows with this kfaccount, in the order SQLite
		// returns them, or "" when none qualify. Null and empty icons are skipped.
		String selectWhere = " kfaccount = ?";

		String[] selectionArgs = { kfaccount };

		SQLiteDatabase db = getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null, null);
		}

		String headUrl = "";

		while (cursor.moveToNext()) {
			String icon = cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_ICON));
			if (icon != null && !icon.equals("")) {
				headUrl = icon;
				break;
			}
		}

		return headUrl;
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ////HEALTH_RECORD
	// ///////////////////////////////////////////////////////////////////////////

	/**
	 * 根据UserId查找所对应档案建议
	 * 
	 * @param userid
	 * @return
	 */

	public List<HealthRecordEntity> getHealthRecordData(String userid) {

		// Returns every stored advice for the user, in no set order; an unknown user gives an
		// empty list. Neither insertHealthRecordItem nor updateHealthRecordItem writes timestamp,
		// reserve1 or reserve2.
		String selectWhere = " userid = ?";

		String[] selectionArgs = { userid };

		List<HealthRecordEntity> data = new ArrayList<HealthRecordEntity>();

		SQLiteDatabase db = getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_HEALTH_RECORD, null, selectWhere,
					selectionArgs, null, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD,
					null, selectWhere, selectionArgs, null, null, null, null);
		}

		while (cursor.moveToNext()) {
			HealthRecordEntity entity = new HealthRecordEntity();
			entity.setAdviseId(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.ADVISE_ID)));
			entity.setAdvise(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.ADVISE_CONTENT)));
			entity.setPraiseFlag(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.PRAISE_FLAG)));
			entity.setQuestion(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.QUESTION)));
			entity.setKfUsername(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_USERNAME)));
			entity.setKfName(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_NAME_ADVISE)));
			entity.setCreateTime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.CREATE_TIME_ADVISE)));
			entity.setEvalStatus(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.EVAL_STATUS)));
			entity.setTimeStamp(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.TIME_STAMP)));
			entity.setKfHeadurl(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_HEADURL)));
			data.add(entity);
		}
		return data;
	}

	/**
	 * 插入健康档案集合数据
	 * 
	 * @param data
	 */
	public void insertHealthRecordData(List<HealthRecordEntity> data) {
		// Upsert keyed on each entity's user id and advise id, so sending the same list again
		// updates rows instead of duplicating them.
		for (int i = 0; i < data.size(); i++) {
			String userId = data.get(i).getUserId();
			String adviseId = data.get(i).getAdviseId();
			if (healthRecordDataIsExist(userId, adviseId)) {
				updateHealthRecordItem(data.get(i));
			} else {
				insertHealthRecordItem(data.get(i));
			}
		}
	}

	/**
	 * True as soon as the first matching row is read. Inside the loop getCount is at least 1, so
	 * the test passes on the first pass.
	 */
	public boolean healthRecordDataIsExist(String userId, String adviseId) {

		boolean res = false;

		String selectWhere = " userid = ? and adviseid = ? ";

		String[] selectionArgs = { userId, adviseId };

		SQLiteDatabase db = getWritableDatabase();

		Cursor cursor = null;

		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_HEALTH_RECORD, null, selectWhere,
					selectionArgs, null, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD,
					null, selectWhere, selectionArgs, null, null, null, null);
		}

		while (cursor.moveToNext()) {
			TestLogUtils.i("健康档案数据测试，cursor有" + cursor.getCount() + "条");
			if (cursor.getCount() > 0) {
				res = true;
				break;
			}
		}

		return res;

	}

	/**
	 * Called only after healthRecordDataIsExist found no row, which keeps one row per user and
	 * advise id.
	 */
	private void insertHealthRecordItem(HealthRecordEntity entity) {
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.USER_ID, entity.getUserId());
		cv.put(APP_COLUMNS.ADVISE_ID, entity.getAdviseId());
		cv.put(APP_COLUMNS.ADVISE_CONTENT, entity.getAdvise());
		cv.put(APP_COLUMNS.QUESTION, entity.getQuestion());
		cv.put(APP_COLUMNS.CREATE_TIME_ADVISE, entity.getCreateTime());
		cv.put(APP_COLUMNS.EVAL_STATUS, entity.getEvalStatus());
		cv.put(APP_COLUMNS.KF_HEADURL, entity.getKfHeadurl());
		cv.put(APP_COLUMNS.KF_USERNAME, entity.getKfUsername());
		cv.put(APP_COLUMNS.KF_NAME_ADVISE, entity.getKfName());
		cv.put(APP_COLUMNS.PRAISE_FLAG, entity.getPraiseFlag());
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.insert(Table_Name.BUS_HEALTH_RECORD, null, cv);
		} else {
			NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD, null,
					cv);
		}
	}

	/**
	 * Overwrites all ten fields, including the two key columns, with the values they were matched
	 * on.
	 */
	private void updateHealthRecordItem(HealthRecordEntity entity) {
		String selectWhere = " userid = ? and adviseid = ? ";
		String[] selectionArgs = { entity.getUserId(), entity.getAdviseId() };
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.USER_ID, entity.getUserId());
		cv.put(APP_COLUMNS.ADVISE_ID, entity.getAdviseId());
		cv.put(APP_COLUMNS.ADVISE_CONTENT, entity.getAdvise());
		cv.put(APP_COLUMNS.QUESTION, entity.getQuestion());
		cv.put(APP_COLUMNS.CREATE_TIME_ADVISE, entity.getCreateTime());
		cv.put(APP_COLUMNS.EVAL_STATUS, entity.getEvalStatus());
		cv.put(APP_COLUMNS.KF_HEADURL, entity.getKfHeadurl());
		cv.put(APP_COLUMNS.KF_USERNAME, entity.getKfUsername());
		cv.put(APP_COLUMNS.KF_NAME_ADVISE, entity.getKfName());
		cv.put(APP_COLUMNS.PRAISE_FLAG, entity.getPraiseFlag());
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_HEALTH_RECORD, cv, selectWhere,
					selectionArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD, cv,
					selectWhere, selectionArgs);
		}
	}

	/**
	 * 删除一条健康档案数据
	 * 
	 * @param userId
	 * @param adviceId
	 */
	public void deleteHealthRecordItem(String userId, String adviceId) {
		// Deletes by both keys, so the same advise id stored for another user is kept.
		String selectWhere = " userid = ? and adviseid = ? ";
		String[] selectionArgs = { userId, adviceId };
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.delete(Table_Name.BUS_HEALTH_RECORD, selectWhere, selectionArgs);
		} else {
			NBSSQLiteInstrumentation.delete(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD, selectWhere,
					selectionArgs);
		}
	}

	/**
	 * 是否是当前的聊天对象
	 * 
	 * @param kfAccount
	 * @return
	 */
	public boolean isCurrentChatObj(String kfAccount) {
		// An open consultation is a row for the current user and this doctor account whose endtime
		// is exactly "0"; any such row makes the result true. updateLastNewsTime ends a
		// consultation by replacing that "0".
		String selectWhere = " userid = ? AND kfaccount = ? AND endtime = ?";
		String[] selectionArgs = { UserCenterInfo.getUserid(), kfAccount, "0" };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null);
		}
		boolean res = false;
		if (cursor.moveToNext()) {
			res = true;
		}
		return res;
	}

	/**
	 * 插入临时数据，为了底部“等待更新”
	 * 
	 * @param waitDate
	 * @param currentTimestamp
	 */
	public void insertWaitTempData(String waitDate, long currentTimestamp) {
		// Keeps one placeholder row per user, keyed by defRecordId: an existing row gets its start
		// time and name overwritten, otherwise a new row is inserted. waitDate goes into newsname,
		// which getUserQusetion reads back. No newscode is set, so selectNewsList never lists this
		// row.
		boolean tempDataIsExist = false;
		String selectWhere = " userid = ? AND newsid = ? ";
		String[] selectionArgs = { UserCenterInfo.getUserid(), defRecordId };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null);
		}
		while (cursor.moveToNext()) {
			tempDataIsExist = true;
			cursor.close();
			break;
		}
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.USER_ID, UserCenterInfo.getUserid());
		cv.put(APP_COLUMNS.NEWS_ID, defRecordId);
		// 开启时间 Timestamp
		cv.put(APP_COLUMNS.START_TIME, currentTimestamp + "");
		cv.put(APP_COLUMNS.NEWS_NAME, waitDate);
		// The update uses the same two keys, so only this user's wait row changes; other users'
		// wait rows share defRecordId but are untouched.
		if (tempDataIsExist) {
			selectWhere = " userid = ? AND newsid = ? ";
			selectionArgs[0] = UserCenterInfo.getUserid();
			selectionArgs[1] = defRecordId;
			SQLiteDatabase db2 = getWritableDatabase();
			if (!(db2 instanceof SQLiteDatabase)) {
				db2.update(Table_Name.BUS_NEWS, cv, selectWhere, selectionArgs);
			} else {
				NBSSQLiteInstrumentation.update(((SQLiteDatabase)db2), Table_Name.BUS_NEWS, cv, selectWhere,
						selectionArgs);
			}

		} else {
			SQLiteDatabase db2 = getWritableDatabase();
			if (!(db2 instanceof SQLiteDatabase)) {
				db2.insert(Table_Name.BUS_NEWS, null, cv);
			} else {
				NBSSQLiteInstrumentation.insert(((SQLiteDatabase)db2), Table_Name.BUS_NEWS, null, cv);
			}
		}
	}

	/**
	 * 完善问诊记录，接口请求
	 */
	public void perfectWaitDate(String kfAccount) {
		// Same request with no question, so the stored newsname comes from the wait row through
		// getUserQusetion.
		perfectWaitDate(kfAccount, null);
	}

	/**
	 * 完善问诊记录，接口请求
	 */

	public void perfectWaitDate(final String kfAccount, final String question) {

		// Request parameters: an unpaired first entry followed by name and value pairs for notice
		// type "0", location, page one with ten items, and the user's account id.
		Object[] params = new Object[] { "notification.msg.list", "nttype",
				"0", "longitude", MyApplication.longitude, "latitude",
				MyApplication.latitude, "pagecount", "1", "number", "10",
				"accountid", UserCenterInfo.getUserId() };

		// The callback runs when the request completes, so the stored row appears some time after
		// this method returns. The context used is the static one from the latest getInstance
		// call.
		new NetWorkRequest(new DataCallBackNew() {
			@Override
			public void onSuccess(JSONObject result) {
				JSONObject adviseinfo = result.optJSONObject("adviseinfo");
				// A missing adviseinfo object or advisels array leaves quertionList null, and that
				// null is what AppUtil.hasContent is then given.
				JSONArray quertionList = adviseinfo == null ? null : adviseinfo.optJSONArray("advisels");
				TestLogUtils.i("到底有没有捏："
						+ (!(quertionList instanceof JSONArray) ? String.valueOf(quertionList)
								: NBSJSONArrayInstrumentation.toString((JSONArray) quertionList))
						+ ",\n"
						+ " question: " + question);
				// Takes the first list entry that is still open (endtime "0") and belongs to
				// kfAccount, stores it, and stops; any later matches are ignored.
				if (AppUtil.hasContent(quertionList)) {
					for (int i = 0; i < quertionList.length(); i++) {
						JSONObject jsonObject = quertionList.optJSONObject(i);
						if (jsonObject.optString("endtime").equals("0")
								&& jsonObject.optString("kf").equals(kfAccount)) {
							NewsEntity newsitem = new NewsEntity();
							// The user id is read from UserCenterInfo when the callback runs, not
							// when the request was sent.
							newsitem.setUserid(UserCenterInfo.getUserid());
							newsitem.setNewsid(jsonObject.optString
									("recordid"));
							newsitem.setRecodingType(jsonObject.optString
									("recordtype"));
							// Code "99" is one of the user codes selectNewsList queries, so this
							// row appears in the user's part of the list.
							newsitem.setNewscode("99");
							newsitem.setNewsmsg(jsonObject.optString
									("kf_name"));
							newsitem.setNewsnum("");
							newsitem.setNewsicon(jsonObject.optString
									("kf_headurl"));
							newsitem.setRecodingType(jsonObject.optString
									("recordtype"));
							// 问诊未结束时评价标志为 -1
							if (jsonObject.optString("endtime").equals("0")) {
								// The outer test already requires endtime "0", so on this path the
								// flag is always "-1".
								newsitem.setEvaluateflag("-1");
							} else {
								newsitem.setEvaluateflag(jsonObject.optString
										("eval_val"));
							}
							TestLogUtils
									.i("到底有没有捏："
											+ NBSJSONObjectInstrumentation.toString(jsonObject)
											+ ", question: " + question);
							// Without an explicit question, the text cached in the wait row's
							// newsname is used, or "" when no wait row exists.
							if (question == null) {
								newsitem.setNewsname(getUserQusetion(UserCenterInfo
										.getUserid()));
							} else {
								newsitem.setNewsname(question);
							}
							newsitem.setEndTime(jsonObject.optString("endtime"));
							newsitem.setKfevaluate(jsonObject.optString
									("evalid"));
							newsitem.setKfAccount(jsonObject.optString("kf"));
							newsitem.setKfLevel(jsonObject.optString
									("kf_yzksname"));
							newsitem.setStartTime(jsonObject.optString
									("starttime"));
							newsitem.setReserve1(jsonObject.optString
									("eval_text"));
							newsitem.setReadflag("1");
							newsitem.setDeleteflag("0");
							// 已存在则更新，否则插入
							insertNewsEntity(newsitem);
							break;
						}
					}
				}
			}

			@Override
			public void onFail(String errCode, String errMsg) {
				// Failures go only to the base callback; nothing is written to the database.
				super.onFail(errCode, errMsg);
			}
		}, context, Constant.ComValue.Base_URL, false).started(params);
	}

	/**
	 * 临时缓存Question
	 */

	public String getUserQusetion(String userid) {
		// Reads newsname from the current wait row for this user. Returns "" when there is no such
		// row, and null if the row exists without a name.
		String question = "";
		String selectWhere = " userid = ? AND newsid = ? ";
		String[] selectionArgs = { userid, defRecordId };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					selectionArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, selectionArgs, null, null, null);
		}
		while (cursor.moveToNext()) {
			question = cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_NAME));
			break;
		}
		cursor.close();
		TestLogUtils.i("我查到用户问题了吗？" + question + "。");
		return question;
	}

	/**
	 * 删除“等待客服返回”的临时数据
	 */
	public void deleteWaitData() {
		// Removes this user's wait row; the deleted-row count is only logged.
		String selectWhere = " userid = ? AND newsid = ?";
		String[] whereArgs = { UserCenterInfo.getUserid(), defRecordId };
		SQLiteDatabase db = getWritableDatabase();
		long deleteCount = 0;
		if (!(db instanceof SQLiteDatabase)) {
			deleteCount = db.delete(Table_Name.BUS_NEWS, selectWhere, whereArgs);
		} else {
			deleteCount = NBSSQLiteInstrumentation.delete(((SQLiteDatabase)db), Table_Name.BUS_NEWS,
					selectWhere, whereArgs);
		}
		TestLogUtils.i("删除数据测试：删除了" + deleteCount + "行");
	}

	/**
	 * 获取临时数据中的聊天开始时间
	 */

	public String getChatStartTime() {
		// Returns the start time from the wait row, or "" when no wait row exists.
		String startTime = "";
		String selectWhere = " userid = ? AND newsid = ?";
		String[] whereArgs = { UserCenterInfo.getUserid(), defRecordId, };
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					whereArgs, null, null, null);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, whereArgs, null, null, null);
		}
		if (cursor.moveToNext()) {
			startTime = cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.START_TIME));
		}
		cursor.close();
		return startTime;
	}

	/**
	 * 把当前未结束聊天的结束时间设为现在
	 * 
	 * @param kf_account
	 */

	public void updateLastNewsTime(String kf_account) {
		// Ends every open consultation with this doctor for the current user by storing the
		// current time in milliseconds as text. After this, isCurrentChatObj and getChatUserData
		// no longer find those rows.
		String whereClose = " userid = ? AND kfaccount = ? AND endtime = ? ";
		String[] whereArgs = { UserCenterInfo.getUserid(), kf_account, "0" };
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.END_TIME, System.currentTimeMillis() + "");
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, whereClose, whereArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, whereClose,
					whereArgs);
		}
	}

	/**
	 * 拉取用户Data
	 * 
	 * @return
	 */
	public ChatUserInfo getChatUserData(String kfAccount) {
		// Builds the info from the open consultation with this doctor that has the latest
		// starttime, compared as text; returns null when none is open. The doctor name is read
		// from newsmsg, where perfectWaitDate stores kf_name, and the icon from newsicon.
		TestLogUtils.i("找事情？" + UserCenterInfo.getUserid() + ", " + kfAccount);
		String selectWhere = " userid = ? AND kfaccount = ? AND endtime = ? ";
		String[] whereArgs = { UserCenterInfo.getUserid(), kfAccount, "0", };
		String orderBy = "starttime desc";
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		if (!(db instanceof SQLiteDatabase)) {
			cursor = db.query(Table_Name.BUS_NEWS, null, selectWhere,
					whereArgs, null, null, orderBy);
		} else {
			cursor = NBSSQLiteInstrumentation.query(((SQLiteDatabase)db), Table_Name.BUS_NEWS, null,
					selectWhere, whereArgs, null, null, orderBy);
		}
		ChatUserInfo info = null;
		while (cursor.moveToNext()) {
			info = new ChatUserInfo();
			info.setKfAccount(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.KF_ACCOUNT)));
			info.setKfName(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_MSG)));
			info.setStartTime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.START_TIME)));
			info.setKfIcon(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_ICON)));
			info.setEndTime(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.END_TIME)));
			info.setNewId(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.NEWS_ID)));
			info.setDecodeType(cursor.getString(cursor
					.getColumnIndex(APP_COLUMNS.DECODE_TYPE)));
			// break keeps only the first row, which the orderBy makes the one with the latest
			// start time.
			break;
		}
		cursor.close();
		return info;
	}

	/**
	 * 更新名医提问
	 * 
	 * @param entity
	 */

	public void updateFamousMsg(SymptomEntity entity) {
		// Replaces newsname on open consultations with this doctor. This is the same column the
		// wait row and perfectWaitDate use for the question text.
		String selectWhere = " userid = ? AND kfaccount = ? AND endtime = ? ";
		String[] selectionArgs = { UserCenterInfo.getUserid(),
				entity.getKfAccount(), "0" };
		ContentValues cv = new ContentValues();
		cv.put(APP_COLUMNS.NEWS_NAME, entity.getDescMsg());
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_NEWS, cv, selectWhere, selectionArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_NEWS, cv, selectWhere,
					selectionArgs);
		}
	}

	/**
	 * Only the current user's rows with this advise id are touched, and state is stored as given.
	 */
	public void updatePraiseFlag(String adviseId, String state) {
		String selectWhere = " userid = ? AND adviseid = ? ";
		String[] selectionArgs = { UserCenterInfo.getUserid(), adviseId };
		ContentValues values = new ContentValues();
		values.put(APP_COLUMNS.PRAISE_FLAG, state);
		SQLiteDatabase db = getWritableDatabase();
		if (!(db instanceof SQLiteDatabase)) {
			db.update(Table_Name.BUS_HEALTH_RECORD, values, selectWhere,
					selectionArgs);
		} else {
			NBSSQLiteInstrumentation.update(((SQLiteDatabase)db), Table_Name.BUS_HEALTH_RECORD, values,
					selectWhere, selectionArgs);
		}
	}
}
