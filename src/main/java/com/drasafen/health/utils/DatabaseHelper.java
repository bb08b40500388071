/*
 * Keeps one SQLite file, aquarius.db, behind a single shared SQLiteOpenHelper. It creates the
 * hospital, area, channel, chat, news, user-info and step-count tables and offers insert, update
 * and query helpers over them. Caller JSON objects become rows by using their keys as column
 * names, and cursor rows come back as JSON, MessageItem or UserInfoItem objects by matching column
 * names. Chat and news tables share one column layout, so getMessageList serves both. Step counts
 * are rows keyed by user id and a yyyy-MM-dd day string: updateSetpCount looks the row up and then
 * inserts it or raises its count from the shared PublicClass.TOTAL_SETP. uploadYesterDaySetp reads
 * the previous day's row and hands its count to NetWorkRequest.
 */
package com.drasafen.health.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;
import android.util.Log;

import com.drasafen.health.entity.UserData;
import com.drasafen.health.entity.UserInfoItem;
import com.drasafen.health.message.MessageItem;
import com.drasafen.health.utils.http.util.DataCallBackNew;
import com.drasafen.health.utils.http.util.NetWorkRequest;
import com.drasafen.health.utils.http.util.UserCenterInfo;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Title: 数据库Helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";
    /**
     * 数据库名称
     */
    private static final String DB_NAME = "aquarius.db";
    /**
     * 用户信息数据表名称
     */
    public static final String TABLE_USER = "DB_user_info";
    /**
     * 计步数据表名称
     */
    public static final String TABLE_SETP = "DB_user_setp";
    /**
     * 计步数据表名称-新
     */
    public static final String TABLE_SETP_2 = "DB_user_setp_2";
    /**
     * 数据库版本号
     */
    private static final int DB_VERSION = 2;

    /**
     * 栏目信息
     */
    public static final String TABLE_CHANNEL = "channel"; //栏目信息
    /**
     * Column names of the channel table; insertColumn fills ID and ORDERID with the same 1-based
     * position and stores the incoming tagid value under TAGS, whose column is spelled tagls.
     */
    public static final String ID = "id"; //ID
    public static final String NAME = "name"; //名字
    public static final String TAGS = "tagls"; //标签
    public static final String ORDERID = "orderId"; //orderId
    public static final String SELECTED = "selected"; //是否是常用配置

    /**
     * 医生的数据表信息
     */
    public static final String TABLE_MESSAGE = "mesage_table"; //聊天信息
    /**
     * Column names shared by mesage_table and news_table, which have identical layouts; DOCTOR_ID
     * and DOCTOR_NAME hold the same strings as ID and NAME, and in news_table the id column is
     * written with the message type by updateNew and updateNews.
     */
    public static final String DOCTOR_ID = "id"; //医生ID
    public static final String DOCTOR_NAME = "name"; //医生名字
    public static final String MESSAGE_TYPE = "type"; //消息类型
    public static final String MESSAGE_CONTENT = "content"; //消息内容
    public static final String RECEIVE_TIME = "time"; //接收到消息的时间
    public static final String DOCTOR_HEADURL = "headurl"; // 医生头像url
    public static final String ASPECT = "aspect"; // 科室
    public static final String READ = "read"; // 是否已读
    public static final String TIME_STAMP = "timestamp"; // 时间戳
    public static final String ISSEND = "issend"; // 发送状态
    /**
     * Must stay equal to the vsdiotime column in message_sql and news_sql, because getMessageList
     * fills setVsdiotime only when a cursor column name equals this string.
     */
    public static final String VEDIOTIME = "vsdiotime";

    /**
     * 新闻的数据表信息
     */
    public static final String TABLE_NEWS = "news_table"; //新闻信息

    /**
     * 用户信息的数据表信息
     */
    public static final String USER_TYPE = "utype"; //用户类型
    /**
     * Columns of DB_user_info; USER_TYPE is the lookup key that updateUserInfo and insertUserinfo
     * match on, so each utype value is meant to map to one info row.
     */
    public static final String USER_INFO = "info"; //用户信息

    public static final String NIM_ID = "nim_id";
    public static final String NIM_TOKEN = "nim_token";


    /**
     * 创建医院相关的数据表
     */
    public static final String DB_area_list = "CREATE TABLE DB_area_list ( _id INTEGER PRIMARY KEY AUTOINCREMENT, recommend TEXT, updatetime TEXT, name TEXT, [order] TEXT, areacode TEXT, status TEXT, removemark TEXT, parentcode TEXT );";

    /**
     * Like DB_area_list, each hospital table quotes its order column as [order] because ORDER is
     * an SQL keyword; ObjectResolution and isInsert rename a JSON key "order" to "[order]" so
     * incoming objects land in that column.
     */
    public static final String DB_common_ls = "CREATE TABLE DB_common_ls (_id INTEGER PRIMARY KEY AUTOINCREMENT, recommend TEXT, updatetime TEXT, session TEXT, hsp_id TEXT, hsp_alias TEXT, hsp_grade TEXT, hsp_logo TEXT, hsp_order TEXT, location TEXT, address TEXT, businfo TEXT, telphone TEXT, status TEXT, [order] TEXT, appphone TEXT, introduction TEXT, removemark TEXT, name TEXT, tag_ls TEXT);";

    /**
     * Department rows link to a hospital through hsp_id and to a parent department through
     * dp_parent, all stored as TEXT, so comparisons on these ids are string comparisons.
     */
    public static final String DB_hospital_department_data = "CREATE TABLE DB_hospital_department_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, recommend TEXT, updatetime TEXT, removemark TEXT, category TEXT, dp_id TEXT, dp_name TEXT, dp_snt_order TEXT, tm TEXT, hsp_id TEXT, dp_parent TEXT, dp_snt_id TEXT, dp_snt_parent TEXT, status TEXT);";

    /**
     * Doctor rows carry both hsp_id and dp_id, so a doctor is found by the hospital and department
     * pair; dr_snt_id holds the department id used for ordering.
     */
    public static final String DB_hospital_doctor_data = "CREATE TABLE DB_hospital_doctor_data (_id INTEGER PRIMARY KEY AUTOINCREMENT, recommend TEXT, updatetime TEXT, removemark TEXT, hsp_id TEXT, dp_id TEXT, dr_id TEXT, dr_name TEXT, dr_sex TEXT, dr_title TEXT, dr_edu TEXT, dr_intro TEXT, dr_level TEXT, dr_photo TEXT, tm TEXT, dr_snt_order TEXT, dr_snt_id TEXT, dr_expertise TEXT, status TEXT);";

    /**
     * Same hospital columns as DB_common_ls except that this table has areacode where the common
     * list has session, so JSON for one list cannot be inserted into the other unchanged.
     */
    public static final String DB_near_ls = "CREATE TABLE DB_near_ls (_id INTEGER PRIMARY KEY AUTOINCREMENT, recommend TEXT, updatetime TEXT, areacode TEXT, hsp_id TEXT, hsp_alias TEXT, hsp_grade TEXT, hsp_logo TEXT, hsp_order TEXT, location TEXT, tag_ls TEXT, address TEXT, businfo TEXT, telphone TEXT, status TEXT, appphone TEXT, introduction TEXT, removemark TEXT, name TEXT, [order] TEXT); ";

    /**
     * 创建部分字段（ID只是作为行唯一标识时，ID列的名称必须为'_id',否则会有异常）
     */
    public static class APP_COLUMNS implements BaseColumns {
        /**
         * BaseColumns supplies _ID as "_id", matching the first column of every CREATE TABLE here.
         * RECOMMEND_INDEX 1 and UPDATETIME_INDEX 2 are cursor positions that hold only for SELECT
         * * on the hospital and area tables, where _id, recommend and updatetime are the first
         * three columns.
         */
        public static final String RECOMMEND = "recommend";//是否为推荐数据,0为否，1为是。
        public static final int RECOMMEND_INDEX = 1;//上述字段是索引
        public static final String UPDATETIME = "updatetime";//调用接口的时间（yyyymmddHHmmss）
        public static final int UPDATETIME_INDEX = 2;//上述字段索引
        public static final String SESSION = "session";//hospitalgrade为“01”，“02”，“03”时的查询条件
        public static final String NAME = "name";//医院基本信息
        public static final String ADDRESS = "address";//医院基本信息
        //索引ID
        public static final int ID_INDEX = 0;//上述字段索引
        //医院基本信息
        public static final String HSP_ID = "hsp_id";//医院ID
        public static final String HSP_ALIAS = "hsp_alias";//医院别名
        public static final String HSP_GRADE = "hsp_grade";//医院等级
        public static final String HSP_LOGO = "hsp_logo";//医院LOGO(URL)
        public static final String HSP_ORDER = "hsp_order";
        public static final String LOCATION = "location";//医院经纬度
        /**
         * The brackets are part of the constant, so it can be dropped straight into SQL text or
         * ContentValues without further quoting.
         */
        public static final String ORDER = "[order]";//医院排序标志

        //区域列表
        public static final String AREACODE = "areacode";//区域code
        public static final String STATUS = "status";
        public static final String REMOVEMARK = "removemark";//删除标识，0为有效记录，1为删除标识。本地删除数据表对应数据。
        public static final String PARENTCODE = "parentcode";//上级区域code

        //附近医院列表
        public static final String TAG_LS = "tag_ls";//医院拥有的科室名的列表
        public static final String BUSINFO = "businfo";
        public static final String TELPHONE = "telphone";
        public static final String APPPHONE = "appphone";

        //常用医院列表
        public static final String INTRODUCTION = "introduction";//医院简介

        //二级科室数据
        public static final String CATEGORY = "category";//所属科室分类，可为“base”,“major”,“other”
        public static final String DP_ID = "dp_id";//科室ID
        public static final String DP_NAME = "dp_name";//科室名称
        public static final String DP_SNT_ORDER = "dp_snt_order";//科室排序标志。
        public static final String TM = "tm";//院区标签，若为null，则该科室所有院区均有
        public static final String DP_PARENT = "dp_parent";//科室索引ID。当科室为二级科室时，表示所属一级科室的科室ID。为一级科室时，为“99999”。
        public static final String DP_SNT_ID = "dp_snt_id";
        public static final String DP_SNT_PARENT = "dp_snt_parent";//为一级科室时，为“99999”。

        //医院医生数据
        public static final String DR_ID = "dr_id";
        public static final String DR_NAME = "dr_name";//医生名称
        public static final String DR_SEX = "dr_sex";//医生性别。女为“0”，男为“1”
        public static final String DR_TITLE = "dr_title";//医生职称
        public static final String DR_EDU = "dr_edu";//医生学历
        public static final String DR_INTRO = "dr_intro";//医生简介（URL）
        public static final String DR_LEVEL = "dr_level";//医生评级
        public static final String DR_PHOTO = "dr_photo";//医生照片（URL）
        public static final String DR_SNT_ORDER = "dr_snt_order";//科室排序标志
        public static final String DR_SNT_ID = "dr_snt_id";//所属科室ID
        public static final String DR_EXPERTISE = "dr_expertise";//医生擅长


    }

    /**
     * 创建一个频道表，存放频道信息
     */
    public static final String channel_sql = "CREATE TABLE channel(_id INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER , name TEXT , tagls TEXT , orderId INTEGER , selected SELECTED)";
    /**
     * 创建聊天信息表
     */
    public static final String message_sql = "CREATE TABLE mesage_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT , name TEXT , type TEXT , content TEXT , time TEXT , aspect TEXT , read TEXT , timestamp TEXT , vsdiotime TEXT , issend TEXT , headurl TEXT )";
    /**
     * 创建新闻信息
     */
    public static final String news_sql = "CREATE TABLE news_table(_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT , name TEXT , type TEXT , content TEXT , time TEXT , aspect TEXT , read TEXT , timestamp TEXT , vsdiotime TEXT , issend TEXT , headurl TEXT )";
    /**
     * 计步数据：用户id，计步数，最后更新时间
     */
    public static final String DB_USER_SETP = "CREATE TABLE DB_user_setp ( _id INTEGER PRIMARY KEY AUTOINCREMENT, u_id TEXT , s_count INTEGER ,setp_last_time TEXT ,is_upload INTEGER)";
    /**
     * Same schema as DB_USER_SETP. selSetpData reads its columns by position, 0 to 3 being _id,
     * u_id, s_count and setp_last_time, so inserting a column before is_upload would shift those
     * reads.
     */
    public static final String DB_USER_SETP_2 = "CREATE TABLE DB_user_setp_2 ( _id INTEGER PRIMARY KEY AUTOINCREMENT, u_id TEXT , s_count INTEGER ,setp_last_time TEXT ,is_upload INTEGER)";
    //用户信息表
    public static final String DB_user_data = "CREATE TABLE DB_user_info ( _id INTEGER PRIMARY KEY AUTOINCREMENT, info TEXT , utype TEXT )";
    /**
     * Column names of the step tables; insertSetpData spells them out again in literal SQL, so a
     * rename has to change that statement too.
     */
    public static final String SETP_USER_ID = "u_id";
    public static final String SETP_COUNT = "s_count";
    public static final String SETP_LAST_TIME = "setp_last_time";
    public static final String SETP_IS_UPLOAD = "is_upload";

    /**
     * 单例实例
     */
    private static DatabaseHelper mInstance;

    /**
     * Holds the updatetime value of the first row seen by the latest getArrayFromCursor call; it
     * stays "" until such a call meets an updatetime column.
     */
    private String updatetime = "";

    /**
     * The file is not opened here; SQLiteOpenHelper opens it on the first getWritableDatabase or
     * getReadableDatabase call, which is when onCreate or onUpgrade runs for DB_VERSION 2.
     */
    public DatabaseHelper(Context context) {
        //CursorFactory设置为null,使用默认值
        super(context, DB_NAME, null, DB_VERSION);
    }

    //单例获取该类实例
    public static synchronized DatabaseHelper getInstance(Context context) {
        // Synchronized, so two threads cannot build two helpers; the Context from the first call
        // is kept and the argument of later calls is ignored.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(context);
        }
        return mInstance;
    }

    /**
     * Closes the shared helper's open database but leaves mInstance set, so a later getInstance
     * returns the same helper and its next get*Database call opens the file again.
     */
    public static synchronized void destoryInstance() {
        if (mInstance != null) {
            mInstance.close();
        }
    }


    //数据库第一次被创建时onCreate会被调用
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because db is typed SQLiteDatabase, the instanceof test holds for any non-null db and
        // each statement is handed to NBSSQLiteInstrumentation.execSQL; the same two-branch
        // pattern wraps every database call in this class.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_area_list);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_area_list);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_near_ls);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_near_ls);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_common_ls);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_common_ls);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_hospital_department_data);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_hospital_department_data);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_hospital_doctor_data);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_hospital_doctor_data);
        }

        // Channel, chat and news tables; chat and news share one column list so both can be read
        // by getMessageList and written with the same eleven ContentValues keys.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(channel_sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, channel_sql);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(message_sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, message_sql);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(news_sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, news_sql);
        }
        // User info and both step tables are created last; a fresh install gets DB_user_setp_2
        // here, while an older database gets it from onUpgrade.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_user_data);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_user_data);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_USER_SETP);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_USER_SETP);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_USER_SETP_2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_USER_SETP_2);
        }
    }

    //如果DB_VERSION值被改变,系统发现现有数据库版本不同,即会调用onUpgrade
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change runs only this statement, whatever oldVersion and newVersion are: it
        // adds DB_user_setp_2 and leaves every existing table and its rows as they are.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(DB_USER_SETP_2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, DB_USER_SETP_2);
        }
    }

    /**
     * 检查表字段是否存在
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return
     */
    private boolean checkColumnExist1(SQLiteDatabase db, String tableName, String columnName) {
        // Stays false unless the query succeeds and the column is found; any exception, such as a
        // missing table, is swallowed and also gives false.
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询一行
            String s = "SELECT * FROM " + tableName + " LIMIT 0";
            // LIMIT 0 returns no rows, but the cursor still carries the table's column names, so
            // getColumnIndex can answer without reading data.
            cursor =NBSSQLiteInstrumentation.rawQuery(db, s, null );
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            // 查询失败时视为字段不存在
        } finally {
            // Closed in finally so the cursor is released even when the query throws; the null
            // check covers a failed rawQuery.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 获取用户的网易Nim通讯ID，当前固定返回空字符串
     *
     * @return nim  id
     */
    public String getUserNimId() {

        return "";
    }

    /**
     * Builds one JSONObject per row, keyed by column name with every value read as a string, and
     * also records the first row's updatetime in the updatetime field; for rows whose updatetime
     * is "A" then "B", the field ends as "A".
     */
    private JSONArray getArrayFromCursor(Cursor cursor) throws JSONException {

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject;
        String[] ColumnName;
        int count;
        int number = 1;

        count = cursor.getColumnCount();
        ColumnName = cursor.getColumnNames();

        while (cursor.moveToNext())//循环每个对象
        {
            jsonObject = new JSONObject();
            // Starts at 1 to leave out column 0, which is _id in every table here; a query that
            // does not put _id first would lose a real column instead.
            for (int i = 1; i < count; i++)//输出对象的每个键值
            {
                // number is 1 only while the first row is read, so later rows never overwrite
                // updatetime.
                if ((number == 1) && (APP_COLUMNS.UPDATETIME.equals(ColumnName[i]))) {
                    updatetime = cursor.getString(i);
                }
                // A NULL column yields null from getString, and JSONObject.put with a null value
                // leaves that key out of the object.
                jsonObject.put(ColumnName[i], cursor.getString(i));
            }
            number += 1;
            jsonArray.put(jsonObject);
        }

        return jsonArray;
    }

    /**
     * Inserts one row into TabName from a flat JSON object: every key is used as a column name,
     * every value as text via getString, so numbers arrive as their string form. Keys that are not
     * columns of TabName make the insert fail, and SQLiteDatabase.insert reports that as -1, which
     * is not checked here.
     */
    public void ObjectResolution(JSONObject jsonObject, String TabName) throws JSONException {
        Iterator it;
        ContentValues values;
        it = jsonObject.keys();
        values = new ContentValues();
        while (it.hasNext()) {
            String key = it.next().toString();
            String value = jsonObject.getString(key).toString();
            // Only the exact key "order" is renamed; the table columns are declared as [order],
            // and the bracketed form is what reaches ContentValues.
            if ("order".equals(key)) {
                key = "[" + key + "]";
            }
            // An empty string is stored as SQL NULL rather than as "", so later reads of that
            // column give null.
            if ((value == null) || ("".equals(value))) {
                value = null;
            }
            values.put(key, value);
        }
        // All rows go through separate insert calls, each in its own implicit transaction.
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         writableDatabase.insert(TabName,
				 null, values);
		 }else{
		 NBSSQLiteInstrumentation.insert((SQLiteDatabase)writableDatabase,

		TabName,
		null, values);
		 }

    }

    /**
     * Each array element becomes one channel row; only the keys tagid and tagname are copied, into
     * tagls and name, and every other key is dropped. For a three-element array the rows get id
     * and orderId 1, 2 and 3 and selected "1". Rows already in the table are left in place, so a
     * second call adds another set numbered from 1.
     */
    public synchronized boolean insertColumn(JSONArray JsonArray) throws JSONException {
        int length;
        JSONObject oj;
        Iterator it;
        ContentValues values;
        int number = 1;
        length = JsonArray.length();
        for (int i = 0; i < length; i++) {
            oj = JsonArray.getJSONObject(i);
            it = oj.keys();
            values = new ContentValues();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = oj.getString(key).toString();
                if ("tagid".equals(key)) {
                    values.put(TAGS, value);
                } else if ("tagname".equals(key)) {
                    values.put(NAME, value);
                }
            }
            //插入数据
            values.put(ID, number);
            // orderId takes the array position, so the incoming order of the array is the stored
            // display order.
            values.put("orderId", number);
            values.put("selected", "1");
            SQLiteDatabase writableDatabase = getWritableDatabase();
			if(!(writableDatabase instanceof SQLiteDatabase)){
             writableDatabase.insert(TABLE_CHANNEL,
					 null, values);
			 }else{
			 NBSSQLiteInstrumentation.insert((SQLiteDatabase)writableDatabase,

			TABLE_CHANNEL,
			null, values);
			 }
            // Advanced only after the insert, so the first element gets 1, not 0.
            number += 1;
        }
        return true;
    }

    /**
     * Delegates to ObjectResolution, which inserts a new channel row built from the JSON keys;
     * existing channel rows are not modified, and the keys must be channel column names.
     */
    public synchronized boolean updateColumn(JSONObject jsonObject) throws JSONException {
        ObjectResolution(jsonObject, TABLE_CHANNEL);
        return true;
    }

    /**
     * Performs the same steps as ObjectResolution: JSON keys as column names, "order" renamed to
     * "[order]", empty strings stored as NULL, then one insert into TabName.
     */
    public void isInsert(JSONObject jsonObject, String TabName) throws JSONException {
        Iterator it;
        ContentValues values;
        it = jsonObject.keys();
        values = new ContentValues();
        while (it.hasNext()) {
            String key = it.next().toString();
            String value = jsonObject.getString(key).toString();
            if ("order".equals(key)) {
                key = "[" + key + "]";
            }
            if ((value == null) || ("".equals(value))) {
                value = null;
            }
            values.put(key, value);
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         writableDatabase.insert(TabName,
				 null, values);
		 }else{
		 NBSSQLiteInstrumentation.insert((SQLiteDatabase)writableDatabase,

		TabName,
		null, values);
		 }
    }

    /**
     * Passes a null where clause, so every row of TabName receives these values. Keys are used
     * exactly as given, with no [order] rename and no empty-to-NULL conversion, unlike isInsert.
     */
    public void update(JSONObject jsonObject, String TabName) throws JSONException {
        Iterator it;
        ContentValues cv;
        it = jsonObject.keys();
        cv = new ContentValues();
        while (it.hasNext()) {
            String key = it.next().toString();
            String value = jsonObject.getString(key).toString();
            cv.put(key, value);
        }
        SQLiteDatabase writableDatabase = getWritableDatabase();
		long l = !(writableDatabase instanceof SQLiteDatabase)?writableDatabase.update(TabName,
				
		
		cv,
		null, null) : NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,

		TabName,
		cv,
		null, null);
    }

    /**
     * 根据医生ID查询聊天信息
     *
     * @return
     */
    public synchronized List<MessageItem> selectMesage(String doctor_id) throws JSONException {
        // Returns the chat rows whose id column equals doctor_id, mapped by getMessageList; the
        // query runs on the writable database and the cursor is closed after mapping.
        Cursor cursor = null;
        List<MessageItem> values = new ArrayList<MessageItem>();
        // Bound through selectionArgs, so doctor_id is passed as a value and not spliced into the
        // SQL; the extra spaces have no effect on the query.
        String selection = DatabaseHelper.DOCTOR_ID + "   =  ?  ";
        String[] selectionArgs = {doctor_id};
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         cursor =writableDatabase.query(
                TABLE_MESSAGE, null, selection, selectionArgs, null,
                null, null);
		 }else{
		 cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)writableDatabase,
		 
		TABLE_MESSAGE,
		null, selection, selectionArgs, null,
                null, null);
		 }
        values = getMessageList(cursor);
        cursor.close();
        return values;
    }

    /**
     * 查询(查询所有的数据)
     *
     * @return
     */
    public List<MessageItem> selectAllMesage() throws JSONException {
        // Not synchronized, unlike selectMesage; no ORDER BY is given, so callers get rows in
        // whatever order SQLite returns them.
        Cursor cursor = null;
        List<MessageItem> values = new ArrayList<MessageItem>();
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         cursor =writableDatabase.query(
                TABLE_MESSAGE, null, null, null, null,
                null, null);
		 }else{
		 cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)writableDatabase,
		 
		TABLE_MESSAGE,
		null, null ,null, null,
                null, null);
		 }
        values = getMessageList(cursor);
        cursor.close();
        return values;
    }

    /**
     * Maps by column name, not position, so it works for mesage_table and news_table alike and
     * ignores any column it does not know. Column 0 (_id) is skipped. The cursor is left open;
     * every caller closes it.
     */
    private synchronized List<MessageItem> getMessageList(Cursor cursor) throws JSONException {
        List<MessageItem> values = new ArrayList<MessageItem>();
        int count;
        String[] ColumnName;
        count =cursor.getColumnCount();
        ColumnName =cursor.getColumnNames();
        while (cursor.moveToNext())//循环每个对象
        {
            // A fresh item per row, so fields missing from the cursor stay at whatever MessageItem
            // sets by default.
            MessageItem messageItem = new MessageItem();
            for (int i = 1; i < count; i++)
            {
                if (DOCTOR_ID.equals(ColumnName[i])) {
                    messageItem.setId(cursor.getString(i));
                } else if (DOCTOR_NAME.equals(ColumnName[i])) {
                    messageItem.setName(cursor.getString(i));
                } else if (MESSAGE_TYPE.equals(ColumnName[i])) {
                    messageItem.setType(cursor.getString(i));
                } else if (MESSAGE_CONTENT.equals(ColumnName[i])) {
                    messageItem.setContent(cursor.getString(i));
                } else if (RECEIVE_TIME.equals(ColumnName[i])) {
                    messageItem.setTime(cursor.getString(i));
                } else if (DOCTOR_HEADURL.equals(ColumnName[i])) {
                    messageItem.setHeadurl(cursor.getString(i));
                } else if (ASPECT.equals(ColumnName[i])) {
                    messageItem.setAspect(cursor.getString(i));
                } else if (READ.equals(ColumnName[i])) {
                    messageItem.setRead(cursor.getString(i));
                } else if (ISSEND.equals(ColumnName[i])) {
                    messageItem.setIssend(cursor.getString(i));
                } else if (VEDIOTIME.equals(ColumnName[i])) {
                    messageItem.setVsdiotime(cursor.getString(i));
                } else if (TIME_STAMP.equals(ColumnName[i])) {
                    messageItem.setTimestamp(cursor.getString(i));
                }
            }
            values.add(messageItem);
        }
        return values;
    }

    /**
     * Copies all eleven chat fields from the item; a null getter result is stored as NULL. Returns
     * true whatever the insert reports.
     */
    public synchronized boolean insertMessageColumn(MessageItem messageItem) throws JSONException {
        ContentValues values = new ContentValues();
        values.put(DOCTOR_ID, messageItem.getId());
        values.put(DOCTOR_NAME, messageItem.getName());
        values.put(MESSAGE_TYPE, messageItem.getType());
        values.put(MESSAGE_CONTENT, messageItem.getContent());
        values.put(RECEIVE_TIME, messageItem.getTime());
        values.put(DOCTOR_HEADURL, messageItem.getHeadurl());
        values.put(ASPECT, messageItem.getAspect());
        values.put(READ, messageItem.getRead());
        values.put(ISSEND, messageItem.getIssend());
        values.put(VEDIOTIME, messageItem.getVsdiotime());
        values.put(TIME_STAMP, messageItem.getTimestamp());
        //插入数据
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         writableDatabase.insert(TABLE_MESSAGE,
				 null, values);
		 }else{
		 NBSSQLiteInstrumentation.insert((SQLiteDatabase)writableDatabase,

		TABLE_MESSAGE,
		null, values);
		 }
        return true;
    }

    /**
     * Each item updates every row with the same timestamp. The id column is replaced by the given
     * id. The given name is used when AppUtil.hasContent(name) is true; otherwise the item's own
     * name is kept. A null or empty list changes nothing.
     */
    public void updateMessage(List<MessageItem> listChatEntity, String id, String name) throws JSONException {
        // One ContentValues is reused across items; each iteration puts all eleven keys again, so
        // no value from a previous item carries over.
        ContentValues values = new ContentValues();
        if (listChatEntity != null && listChatEntity.size() > 0) {
            //有数据时走修改
            for (int i = 0; i < listChatEntity.size(); i++) {
                MessageItem messageItem = listChatEntity.get(i);
                if (messageItem != null) {
                    // Rows are matched by timestamp alone, so every row sharing that timestamp,
                    // with any doctor id, is rewritten with this item's values.
                    String selection = "  " + DatabaseHelper.TIME_STAMP + "=  ?  ";
                    String[] selectionArgs = {messageItem.getTimestamp()};
                    values.put(DOCTOR_ID, id);
                    if (AppUtil.hasContent(name)) {
                        values.put(DOCTOR_NAME, name);
                    } else {
                        values.put(DOCTOR_NAME, messageItem.getName());
                    }

                    values.put(MESSAGE_TYPE, messageItem.getType());

                    values.put(MESSAGE_CONTENT, messageItem.getContent());

                    values.put(RECEIVE_TIME, messageItem.getTime());

                    values.put(DOCTOR_HEADURL, messageItem.getHeadurl());

                    values.put(ASPECT, messageItem.getAspect());

                    values.put(READ, messageItem.getRead());

                    values.put(ISSEND, messageItem.getIssend());

                    values.put(VEDIOTIME, messageItem.getVsdiotime());

                    // Written back with the same value used in the match, so the row can still be
                    // found by its timestamp afterwards.
                    values.put(TIME_STAMP, messageItem.getTimestamp());

                    //修改数据
                    SQLiteDatabase writableDatabase = getWritableDatabase();
					long l = !(writableDatabase instanceof SQLiteDatabase)?writableDatabase.update(
                            TABLE_MESSAGE, values, selection, selectionArgs) : NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,
							
					TABLE_MESSAGE,
					values, selection, selectionArgs);
                }
            }
        }
    }

    /**
     * Rewrites the id and name of every chat row whose id is the literal "kf". After one call
     * those rows carry the new id, so a second call changes only "kf" rows inserted since.
     */
    public void updateKFMessage(String id, String name) throws JSONException {
        ContentValues values = new ContentValues();
        String selection = "  " + DatabaseHelper.DOCTOR_ID + "=  ?  ";
        String[] selectionArgs = {"kf"};
        values.put(DOCTOR_ID, id);
        values.put(DOCTOR_NAME, name);

        //修改数据
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         writableDatabase.update(TABLE_MESSAGE,
                values, selection, selectionArgs);
		 }else{
		 NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,

		TABLE_MESSAGE,
		values, selection, selectionArgs);
		 }
    }

    /**
     * 查询(查询新闻列表)
     *
     * @return
     */
    public List<MessageItem> selectAllNews() throws JSONException {
        // Reads every news row; news_table has the chat column layout, so getMessageList fills
        // MessageItem objects for it too.
        Cursor cursor = null;
        List<MessageItem> values = new ArrayList<MessageItem>();
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         cursor =writableDatabase.query(
                TABLE_NEWS, null, null, null, null,
                null, null);
		 }else{
		 cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)writableDatabase,
		 
		TABLE_NEWS,
		null, null ,null, null,
                null, null);
		 }
        values = getMessageList(cursor);
        cursor.close();
        return values;
    }

    /**
     * Keeps news rows keyed by type: if any stored row has the item's type, updateNew rewrites all
     * rows of that type; otherwise one new row is inserted. messageItem.getType() must be
     * non-null, since equals is called on it.
     */
    public synchronized boolean insertNewsColumn(MessageItem messageItem) throws JSONException {
        boolean isupdate = false;
        List<MessageItem> values1 = selectAllNews();
        ContentValues values;
        // The insert built in the inner branch and in the outer else is the same eleven-column
        // row; only the route to it differs.
        if (AppUtil.hasContent(values1)) {
            for (int i = 0; i < values1.size(); i++) {
                if (messageItem.getType().equals(values1.get(i).getType())) {
                    isupdate = true;

                    // Runs once for each stored row with a matching type; since updateNew selects
                    // by type, every run writes the same values to the same rows.
                    updateNew(messageItem);
                }
            }
            // Reached only when no stored row matched, so a type is inserted at most once per
            // call.
            if (!isupdate) {
                values = new ContentValues();
                values.put(DOCTOR_ID, messageItem.getId());
                values.put(DOCTOR_NAME, messageItem.getName());
                values.put(MESSAGE_TYPE, messageItem.getType());
                values.put(MESSAGE_CONTENT, messageItem.getContent());
                values.put(RECEIVE_TIME, messageItem.getTime());
                values.put(DOCTOR_HEADURL, messageItem.getHeadurl());
                values.put(ASPECT, messageItem.getAspect());
                values.put(READ, messageItem.getRead());
                values.put(ISSEND, messageItem.getIssend());
                values.put(VEDIOTIME, messageItem.getVsdiotime());
                values.put(TIME_STAMP, messageItem.getTimestamp());
                //插入数据
                SQLiteDatabase writableDatabase = getWritableDatabase();
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.insert(TABLE_NEWS,
                            null, values);
                } else {
                    NBSSQLiteInstrumentation.insert((SQLiteDatabase) writableDatabase,

                            TABLE_NEWS,
                            null, values);
                }

            }
        } else {
            // Taken when AppUtil.hasContent rejects the list read from news_table, and inserts the
            // item without any comparison.
            values = new ContentValues();
            values.put(DOCTOR_ID, messageItem.getId());
            values.put(DOCTOR_NAME, messageItem.getName());
            values.put(MESSAGE_TYPE, messageItem.getType());
            values.put(MESSAGE_CONTENT, messageItem.getContent());
            values.put(RECEIVE_TIME, messageItem.getTime());
            values.put(DOCTOR_HEADURL, messageItem.getHeadurl());
            values.put(ASPECT, messageItem.getAspect());
            values.put(READ, messageItem.getRead());
            values.put(ISSEND, messageItem.getIssend());
            values.put(VEDIOTIME, messageItem.getVsdiotime());
            values.put(TIME_STAMP, messageItem.getTimestamp());
            //插入数据
            SQLiteDatabase writableDatabase = getWritableDatabase();
			if(!(writableDatabase instanceof SQLiteDatabase)){
             writableDatabase.insert(TABLE_NEWS,
					 null, values);
			 }else{
			 NBSSQLiteInstrumentation.insert((SQLiteDatabase)writableDatabase,

			TABLE_NEWS,
			null, values);
			 }

        }
        return true;
    }

    /**
     * Like updateMessage but for news_table: rows are matched by timestamp, and one ContentValues
     * is reused with all eleven keys put on every pass.
     */
    public void updateNews(List<MessageItem> listChatEntity) throws JSONException {
        ContentValues values = new ContentValues();
        if (listChatEntity != null && listChatEntity.size() > 0) {
            //有数据时走修改
            for (int i = 0; i < listChatEntity.size(); i++) {
                MessageItem messageItem = listChatEntity.get(i);
                if (messageItem != null) {
                    String selection = "  " + DatabaseHelper.TIME_STAMP + "=  ?  ";
                    String[] selectionArgs = {messageItem.getTimestamp()};
                    // The id column gets the item's type, matching what updateNew writes, so news
                    // rows keep id and type equal.
                    values.put(DOCTOR_ID, messageItem.getType());
                    values.put(DOCTOR_NAME, messageItem.getName());

                    values.put(MESSAGE_TYPE, messageItem.getType());

                    values.put(MESSAGE_CONTENT, messageItem.getContent());

                    values.put(RECEIVE_TIME, messageItem.getTime());

                    values.put(DOCTOR_HEADURL, messageItem.getHeadurl());

                    values.put(ASPECT, messageItem.getAspect());

                    values.put(READ, messageItem.getRead());

                    values.put(ISSEND, messageItem.getIssend());

                    values.put(VEDIOTIME, messageItem.getVsdiotime());

                    values.put(TIME_STAMP, messageItem.getTimestamp());

                    //修改数据
                    SQLiteDatabase writableDatabase = getWritableDatabase();
					long l = !(writableDatabase instanceof SQLiteDatabase)?writableDatabase.update(
                            TABLE_NEWS, values, selection, selectionArgs) : NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,
							
					TABLE_NEWS,
					values, selection, selectionArgs);
                }
            }
        }
    }

    /**
     * Updates every news row whose type equals the item's type with all eleven fields; the id
     * column is set to that type too. A null item changes nothing.
     */
    public void updateNew(MessageItem messageItem) throws JSONException {
        ContentValues values = new ContentValues();
        if (messageItem != null) {
            //有数据时走修改
            String selection = "  " + DatabaseHelper.MESSAGE_TYPE + "=  ?  ";
            String[] selectionArgs = {messageItem.getType()};
            values.put(DOCTOR_ID, messageItem.getType());
            values.put(DOCTOR_NAME, messageItem.getName());

            values.put(MESSAGE_TYPE, messageItem.getType());

            values.put(MESSAGE_CONTENT, messageItem.getContent());

            values.put(RECEIVE_TIME, messageItem.getTime());

            values.put(DOCTOR_HEADURL, messageItem.getHeadurl());

            values.put(ASPECT, messageItem.getAspect());

            values.put(READ, messageItem.getRead());

            values.put(ISSEND, messageItem.getIssend());

            values.put(VEDIOTIME, messageItem.getVsdiotime());

            values.put(TIME_STAMP, messageItem.getTimestamp());

            //修改数据
            SQLiteDatabase writableDatabase = getWritableDatabase();
			long l = !(writableDatabase instanceof SQLiteDatabase)?writableDatabase.update(
                    TABLE_NEWS, values, selection, selectionArgs) : NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,
					
			TABLE_NEWS,
			values, selection, selectionArgs);
        }
    }

    /**
     * 查询用户信息
     *
     * @return
     */
    public List<UserInfoItem> selectAllinfo() throws JSONException {
        // Reads all user-info rows; getUserInfoList closes the cursor itself before this method
        // closes it.
        Cursor cursor = null;
        List<UserInfoItem> values = new ArrayList<UserInfoItem>();
        SQLiteDatabase writableDatabase = getWritableDatabase();
		if(!(writableDatabase instanceof SQLiteDatabase)){
         cursor =writableDatabase.query(
                TABLE_USER, null, null, null, null,
                null, null);
		 }else{
		 cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase)writableDatabase,
		 
		TABLE_USER,
		null, null ,null, null,
                null, null);
		 }
        values = getUserInfoList(cursor);
        cursor.close();
        return values;
    }

    /**
     * Only the info and utype columns are copied; column 0 (_id) is skipped and other columns are
     * ignored. Unlike getMessageList, this method closes the cursor before returning.
     */
    private synchronized List<UserInfoItem> getUserInfoList(Cursor cursor) throws JSONException {
        List<UserInfoItem> values = new ArrayList<UserInfoItem>();
        int count;
        String[] ColumnName;
        count =cursor.getColumnCount();
        ColumnName =cursor.getColumnNames();
        while (cursor.moveToNext())//循环每个对象
        {
            UserInfoItem UserItem = new UserInfoItem();
            for (int i = 1; i < count; i++)
            {
                if (USER_INFO.equals(ColumnName[i])) {
                    UserItem.setuesrinfo(cursor.getString(i));
                } else if (USER_TYPE.equals(ColumnName[i])) {
                    UserItem.setuesrtype(cursor.getString(i));
                }
            }
            values.add(UserItem);
        }
        cursor.close();
        return values;
    }

    /**
     * Rewrites info for every row whose utype equals the item's type; a null item changes nothing,
     * and a type with no row is not inserted here.
     */
    public void updateUserInfo(UserInfoItem userItem) {
        ContentValues values = new ContentValues();
        if (userItem != null) {
            String selection = " " + DatabaseHelper.USER_TYPE + "=  ?  ";
            String[] selectionArgs = {userItem.getusertype()};
            values.put(USER_INFO, userItem.getuserinfo());
            values.put(USER_TYPE, userItem.getusertype());

            //修改数据
            SQLiteDatabase writableDatabase = getWritableDatabase();
			if(!(writableDatabase instanceof SQLiteDatabase)){
             writableDatabase.update(TABLE_USER,
                    values, selection, selectionArgs);
			 }else{
			 NBSSQLiteInstrumentation.update((SQLiteDatabase)writableDatabase,

			TABLE_USER,
			values, selection, selectionArgs);
			 }
        }
    }


    /**
     * Keeps one row per utype: an update when the type exists, an insert otherwise. Any exception
     * is printed and the result is then false.
     */
    public synchronized boolean insertUserinfo(UserInfoItem item) {
        // Any exception in the lookup or writes, including a null utype reaching equals, is caught
        // below and turns into a false return.
        try {
            List<UserInfoItem> values1 = selectAllinfo();
            ContentValues values;
            SQLiteDatabase writableDatabase;
            boolean isupdate = false;
            if (AppUtil.hasContent(values1)) {
                for (int i = 0; i < values1.size(); i++) {
                    // updateUserInfo runs once per stored row with this utype; each run updates
                    // the same rows with the same values.
                    if (item.getusertype().equals(values1.get(i).getusertype())) {
                        isupdate = true;
                        updateUserInfo(item);
                    }
                }
                if (!isupdate) {
                    values = new ContentValues();
                    values.put(USER_INFO, item.getuserinfo());
                    values.put(USER_TYPE, item.getusertype());
                    //插入数据
                    writableDatabase = getWritableDatabase();
                    if (!(writableDatabase instanceof SQLiteDatabase)) {
                        writableDatabase.insert(TABLE_USER,
                                null, values);
                    } else {
                        NBSSQLiteInstrumentation.insert((SQLiteDatabase) writableDatabase,

                                TABLE_USER,
                                null, values);
                    }
                }
            } else {
                // Taken when AppUtil.hasContent rejects the stored list, and inserts the item
                // directly.
                values = new ContentValues();
                values.put(USER_INFO, item.getuserinfo());
                values.put(USER_TYPE, item.getusertype());
                //插入数据
                writableDatabase = getWritableDatabase();
                if (!(writableDatabase instanceof SQLiteDatabase)) {
                    writableDatabase.insert(TABLE_USER,
                            null, values);
                } else {
                    NBSSQLiteInstrumentation.insert((SQLiteDatabase) writableDatabase,

                            TABLE_USER,
                            null, values);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 删除(删除所有数据)
     *
     * @return
     */
    public synchronized int deleteUserinfo() {
        // A null where clause removes every row of DB_user_info; the returned int is whatever
        // count the delete call reports.
        int i;
        SQLiteDatabase db = getWritableDatabase();
		if(!(db instanceof SQLiteDatabase)){
         i =db.delete(TABLE_USER,
                null, null);
		 }else{
		 i = NBSSQLiteInstrumentation.delete((SQLiteDatabase)db,

		TABLE_USER,
		null, null);
		 }
        return i;
    }

    /**
     * 查询指定用户某天的计步数据
     */
    public static UserData selSetpData(Context context, UserData userData) {
        // Returns the DB_user_setp_2 row for this user id and setp_last_time, or null if none. If
        // several rows match, each overwrites userData1, so the last row read wins. is_upload
        // (column 4) is not read.
        UserData userData1 = null;
        SQLiteDatabase db = getInstance(context).getReadableDatabase();
        Cursor c ;
        // Both values are bound as strings; updateSetpCount replaces a null or "null" user id with
        // "" before calling here.
        String[] ss = {userData.getUserId(), userData.getLastTime()};
		if(!(db instanceof SQLiteDatabase)){
         c =db.rawQuery("select * from DB_user_setp_2 where u_id = ? and setp_last_time = ? ", ss);
		 }else{
		 c = NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase)db,

		"select * from DB_user_setp_2 where u_id = ? and setp_last_time = ? ", ss);
		 }
        // Column indexes follow DB_USER_SETP_2: 0 _id, 1 u_id, 2 s_count, 3 setp_last_time.
        while (c.moveToNext()) {
            userData1 = new UserData();
            userData1.setId(c.getInt(0));
            userData1.setUserId(c.getString(1));
            userData1.setSetpCount(c.getInt(2));
            userData1.setLastTime(c.getString(3));
        }
        c.close();
        return userData1;
    }

    /**
     * 插入用户数据
     *
     * @param context
     */
    public static void insertSetpData(Context context, UserData userData) {
        // Runs execSQL on the database from getReadableDatabase, which SQLiteOpenHelper opens for
        // writing when it can. This write uses db.execSQL directly instead of
        // NBSSQLiteInstrumentation.
        Log.i("1.8版本测试用户插入数据", "用户信息：" + userData.toString());
        SQLiteDatabase db = getInstance(context).getReadableDatabase();
        // The shared counter is zeroed first and then written as s_count, so a new user-day row
        // always starts at 0 and counting restarts from it.
        PublicClass.TOTAL_SETP = 0;
        // is_upload starts as 0 and setp_last_time takes the caller's day string as given.
        db.execSQL("insert into DB_user_setp_2(u_id, s_count, setp_last_time, is_upload) values(?, ?, ?, ?)", new Object[]{userData.getUserId(), PublicClass.TOTAL_SETP, userData.getLastTime(), 0});
    }

    /**
     * Static synchronized, so it locks on the class, apart from the instance-level locks of the
     * other methods. Order: normalize the user id, look up the user-day row, then insert it or
     * raise its count. With a stored count of 500, a TOTAL_SETP of 480 writes nothing, while 620
     * sets s_count to 620.
     */
    public synchronized static void updateSetpCount(Context context, UserData userData) {
        SQLiteDatabase db = getInstance(context).getReadableDatabase();
        // A null id and the text "null" both become "", changing the caller's userData so the
        // later lookup and insert use the same key.
        if (userData.getUserId() == null || userData.getUserId().equals("null")) {
            userData.setUserId("");
        }
        if (selSetpData(context, userData) == null) {
            Log.i("计步bug大搜查", "插入数据");
            insertSetpData(context, userData);
        } else {
            Log.i("计步bug大搜查", "更新数据");
            // The row is read a second time; the update below targets its _id, so only that one
            // row changes even if duplicates exist.
            UserData data = selSetpData(context, userData);
            // The stored count only moves up; a lower in-memory total, such as after a counter
            // reset, never overwrites a higher saved value.
            if (PublicClass.TOTAL_SETP >= data.getSetpCount()) {
                ContentValues cv = new ContentValues();
                cv.put(DatabaseHelper.SETP_COUNT, PublicClass.TOTAL_SETP);
                // _id is turned into a string because selection arguments are bound as text.
                String[] ss = {"" + data.getId()};
                if (!(db instanceof SQLiteDatabase)) {
                    db.update(DatabaseHelper.TABLE_SETP_2, cv, "_id = ? ", ss);
                } else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) db, DatabaseHelper.TABLE_SETP_2, cv, "_id = ? ", ss);
                }
            }
        }
    }


    /**
     * 获取当前日期
     *
     * @return
     */
    public static String getCurrentTime() {
        // Same yyyy-MM-dd pattern as uploadYesterDaySetp, so strings from here match step rows
        // keyed by day; the default time zone of the device decides the date.
        DateFormat df;
        Calendar c;
        df = new SimpleDateFormat("yyyy-MM-dd");
        c = Calendar.getInstance();
        return df.format(c.getTime());
    }

    /**
     * 上传昨天的计步数据。
     *
     * @param context
     */
    public static void uploadYesterDaySetp(Context context) {
        // Looks up the current user's row for the previous day and uploads its s_count; with no
        // such row nothing is sent.
        UserData userData;
        UserData data;
        DateFormat df;
        Calendar c;
        df = new SimpleDateFormat("yyyy-MM-dd");
        c = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so on the first day of a year this
        // gives the last day of the previous year.
        c.add(Calendar.DAY_OF_YEAR, -1);
        String yesterday = df.format(c.getTime());
        userData = new UserData();
        userData.setUserId(UserCenterInfo.getUserId());
        userData.setLastTime(yesterday);
        data = selSetpData(context, userData);
        // Only the count is sent; the row's is_upload column is not changed here.
        if (data != null) {
            uploadingSetpCount(context, data.getSetpCount());
        }
    }

    /**
     * Builds the request arguments as a method name followed by key-value pairs, with the step
     * count turned into a string, so a count of 3200 is sent as "3200".
     */
    private static void uploadingSetpCount(Context context, int count) {
        Object[] object = {"step.add",
                "session", UserCenterInfo.getSession(),
                "accounttype", UserCenterInfo.getAccounttype(),
                "step_num", "" + count};
        // Neither callback touches the database; success and failure are only logged.
        new NetWorkRequest(new DataCallBackNew() {

            @Override
            public void onSuccess(JSONObject object) {
                // The response object is turned into text through
                // NBSJSONObjectInstrumentation.toString before logging.
                Log.i("测试上传成功", NBSJSONObjectInstrumentation.toString(object));
            }

            @Override
            public void onFail(String error_code, String response_msg) {
                Log.e("uploadingSetpCount方法", response_msg);
            }
        }, context, Constant.ComValue.Base_URL, false).started(object);
    }
}
