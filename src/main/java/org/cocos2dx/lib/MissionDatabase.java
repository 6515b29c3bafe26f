/*
 * Stores a per-day counter for two mission types in a SQLite file, keyed by type and date, and
 * caches which days already have rows. openDatabase must run first: it opens or creates the file,
 * makes the table and loads missionDays, where the keys "1" and "2" map each date integer to a
 * marker of 1. getMissionCount and updateMissionCount first insert a row for a day the cache has
 * not seen, then read or write mission_count. The count is stored as Base64 text of its decimal
 * digits. Exceptions are printed and swallowed, so a failed read returns 0 and a failed write
 * leaves the row as it was.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

import org.cocos2dx.FishGame.codec.Base64Decoder;
import org.cocos2dx.FishGame.codec.Base64Encoder;

public final class MissionDatabase {
    /**
     * Created lazily by getInstance without any locking.
     */
    private static MissionDatabase instance = null;
    private SQLiteDatabase database;
    private Base64Encoder encoder = new Base64Encoder();
    private Base64Decoder decoder = new Base64Decoder();
    public static int sequenceId = 0;
    /**
     * The raw map holds one inner HashMap per type key. hasMission and insertMission look up the
     * key without a null check.
     */
    public HashMap  missionDays = new HashMap();

    private MissionDatabase() {
    }

    public static MissionDatabase getInstance() {
        if (null == instance) {
            instance = new MissionDatabase();
        }
        return instance;
    }

    private void loadMissions() {
        try {
            Cursor cursor;
            // 连接了数据库之后，先读出数据库里面的所有东西，放到类里面的一个hashmap里面
        	
        	cursor = database.rawQuery("select mission_date from mission where mission_type=1;", null);
        	while (cursor.moveToNext()) {
        		String s = "type 1: " + cursor.getString(0);
        	}
        	cursor.close();
        	
        	cursor = database.rawQuery("select mission_date from mission where mission_type=1;", null);
        	while (cursor.moveToNext()) {
        		String s = "type 2: " + cursor.getString(0);
        	}
        	cursor.close();
        	
        	HashMap hs1 = new HashMap();
            HashMap hs2 = new HashMap();
            
            // Dates are stored as text and parsed with Integer.parseInt. A non-numeric date
            // throws, and the catch then skips the rest of the load, including the type 2 map.
            cursor = database.rawQuery("select mission_date from mission where mission_type=1;", null);
            while (cursor.moveToNext()) {
            	hs1.put(Integer.parseInt(cursor.getString(0)), 1);
            }
            cursor.close();
            missionDays.put("1", hs1);
            
            cursor = database.rawQuery("select mission_date from mission where mission_type=2;", null);
            while (cursor.moveToNext()) {
            	hs2.put(Integer.parseInt(cursor.getString(0)), 1);
            }
            cursor.close();
            missionDays.put("2", hs2);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every missionType other than 1 takes the else branch and is written as type 2 with id '02'.
     * The cache is updated only after execSQL succeeds, so a primary-key clash leaves the cache
     * unchanged.
     */
    private void insertMission(int missionType, int missionDate) {
        try {
            String base64 = encoder.encode("".getBytes());
            String str = "Base64: " + base64;
            String sql;
            if (missionType == 1) {
                sql = "insert into mission values('01',1,'" + base64 + "','" + missionDate + "');";
                str = " sql " +sql;
                database.execSQL(sql);    // 插入数据库新的mission
            } else {
                sql = "insert into mission values('02',2,'" + base64 + "','" + missionDate + "');";
                str = " sql2 " +sql;
                database.execSQL(sql);    // 插入数据库新的mission
            }
            
            ((HashMap)missionDays.get(String.valueOf(missionType))).put(missionDate, 1);   // 更新这个hashmap
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The parameter order is date then type, the reverse of insertMission. Only the cache is
     * checked, not the table. If openDatabase has not filled the entry for this type, the cast
     * call throws NullPointerException, and nothing here catches it.
     */
    private boolean hasMission(int missionDate, int missionType) {
    	boolean b = ((HashMap)missionDays.get(String.valueOf(missionType))).get(missionDate) != null;
    	String s = "数据库有没有数据: " + b;
        return b;
    }

    /**
     * The parameter order is type then date. If several rows matched, the last one read would win.
     * For example, after updateMissionCount(12, 5, 1), a call to getMissionCount(1, 5) decodes the
     * stored text back to "12" and returns 12.
     */
    public int getMissionCount(int missionType, int missionDate) {
        int re = 0;
        String s = "-2";
        if (!hasMission(missionDate, missionType)) {
            insertMission(missionType, missionDate);
        }
        try {
            Cursor cursor;
            String sql = "select mission_count from mission where mission_type=" + missionType + " and mission_date=" + missionDate + ";";
            
            cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                s=cursor.getString(0);
            }
            
            cursor.close();
            // "-2" is a sentinel for no matching row, and in that case 0 is returned.
            if (s.equals("-2")) return re;    // 数据库搜索不到，读取失败
            
            
            String s2 = new String(decoder.decode(s));
            
            String st = "查询数据库成功,数据为" + Integer.parseInt(s2);
            
            re = Integer.parseInt(s2);
            
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return re;
    }
    
    /**
     * 
     * @param count 任务计数
     */
    public void updateMissionCount(int count, int missionDate, int missionType) {
        
        if (!hasMission(missionDate, missionType)) {
            insertMission(missionType, missionDate);
        }
        try {
            String sql;
            String countString = String.valueOf(count);
            String str = encoder.encode(countString.getBytes());
            sql = "update mission set mission_count='" + str + "' where mission_type=" + missionType + " and mission_date=" + missionDate + ";";
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Opens the file missiondb in the app's files directory and creates it if needed. The primary
     * key on type and date keeps at most one row per mission per day. If opening fails, the error
     * is printed and database stays null.
     */
    public void openDatabase(Context activity) {
        String filePath = activity.getFilesDir().getAbsolutePath();
        
        String str = " path " + filePath;
        
        try {
            database = SQLiteDatabase.openDatabase(filePath +"/missiondb", null, SQLiteDatabase.CREATE_IF_NECESSARY);
            database.execSQL("create table if not exists mission("
                              + "mission_id char(2),"
                              + "mission_type Integer,"
                              + "mission_count char(20),"
                              + "mission_date char(20),"
                              + "primary key(mission_type,mission_date));");
            // The cache is built only after the table is sure to exist.
            loadMissions();
           
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
