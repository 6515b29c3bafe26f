/*
 * Keeps a per-device blacklist in a bundled SQLite database and answers whether the current user,
 * or an entry in a supplied list, is blacklisted. openBlacklistDatabase must run first, because
 * every database method does nothing or reports false while the static handle is null.
 * requestBlacklistCheck starts a BlacklistCheckThread, which later calls addUserBlacklist or
 * removeUserBlacklist from its own thread to update the userBlackList table. Both checks cache
 * their answer in a state field, so later table changes are not seen by an answer already given.
 */
package org.cocos2dx.lib;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResourceLoader
{
    /**
     * requestBlacklistCheck appends query parameters directly after this base address.
     */
    private static String CHECK_URL = "http://game.example/bydr/index.php?Payblacklist/checkIsLimit/";

    private static SQLiteDatabase database = null;
    /**
     * Shared values for userState and listState: UNKNOWN means not yet evaluated, CHECKED means
     * evaluated and not blacklisted.
     */
    private static int STATE_UNKNOWN = 0;
    private static int STATE_BLACKLISTED = 1;
    private static int STATE_CHECKED = 2;

    private static int userState = STATE_UNKNOWN;
    private static int listState = STATE_UNKNOWN;

    public static void openBlacklistDatabase()
    {
        String databaseLocation = CocosAppHelper.getActivity().getDatabasePath("Blacklist.sqlite").getParent() + "/";

        File dbFile = new File(databaseLocation + "Blacklist.sqlite");
        // On later runs the existing file is opened read-write. On the first run the copy bundled
        // in the assets is written to the app's database directory first.
        if (dbFile.exists())
            database = SQLiteDatabase.openDatabase(databaseLocation
                    + "Blacklist.sqlite", null, SQLiteDatabase.OPEN_READWRITE);
        else
        {
            File dir = new File(databaseLocation);
            if (!dir.exists())
            {
                // mkdir creates only the last directory level.
                dir.mkdir();
            }
            try
            {
                // copy the bundled database out of the assets
                InputStream inStream = null;
                inStream = CocosAppHelper.getActivity().getBaseContext().getAssets()
                        .open("Blacklist.sqlite");
                OutputStream outStream = new FileOutputStream(databaseLocation
                        + "Blacklist.sqlite");
                byte[] buf = new byte[1024];
                int bytes;
                // Copies in 1024-byte chunks until read returns -1. Any failure in the copy or
                // open leaves database null and is only printed.
                while ((bytes = inStream.read(buf)) > 0)
                {
                    outStream.write(buf, 0, bytes);
                }
                outStream.flush();
                outStream.close();
                inStream.close();

                database = SQLiteDatabase.openDatabase(databaseLocation
                        + "Blacklist.sqlite", null,
                        SQLiteDatabase.OPEN_READWRITE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Evaluated once: the first call splits the list on ";" and stops at the first entry
     * matchesEntry accepts, and later calls return the cached result whatever list they pass. E.g.
     * "a;b" where only b matches gives BLACKLISTED.
     */
    public static boolean isBlacklisted(String list)
    {
        if (listState == STATE_UNKNOWN)
        {
            // Set before scanning, so a null list or disabled checking is cached as not
            // blacklisted.
            listState = STATE_CHECKED;

            if (list != null && CocosAppHelper.isListCheckEnabled())
            {
                String[] items = list.split(";");
                for (int i = 0; i < items.length; i++)
                {
                    if (CocosAppHelper.matchesEntry(items[i]))
                    {
                        listState = STATE_BLACKLISTED;
                        break;
                    }
                }
            }
        }

        return (listState == STATE_BLACKLISTED);
    }

    public static void closeBlacklistDatabase()
    {
        if (database != null)
        {
            database.close();
            database = null;
        }
    }

    public static void requestBlacklistCheck()
    {
        // Does nothing offline or before the database is open, so there is a table for the reply
        // to update.
        if (CocosAppHelper.isNetworkAvailable())
        {
            if (database != null)
            {
                StringBuilder sb = new StringBuilder();
                sb.append(CHECK_URL);
                // The device identifiers follow as query parameters in this order: appid, appver,
                // mac, phone, imsi.
                sb.append("appid=").append(CocosAppHelper.getAppId());
                sb.append("&appver=").append(CocosAppHelper.getVersionName());
                sb.append("&mac=").append(CocosAppHelper.getMacAddress());
                sb.append("&phone=").append(CocosAppHelper.getPhoneNumber());
                sb.append("&imsi=").append(CocosAppHelper.getImsi());

                BlacklistCheckThread t = new BlacklistCheckThread(sb.toString());
                t.start();
            }
        }
    }

    public static boolean isUserBlacklisted()
    {
        // Queries only once while the database is open. A call made before openBlacklistDatabase
        // returns false without caching, so a later call can still query.
        if (database != null && userState == STATE_UNKNOWN)
        {
            userState = STATE_CHECKED;

            String imsi = CocosAppHelper.getImsi();
            String phone = CocosAppHelper.getPhoneNumber();
            // When both identifiers are empty no query runs and the state stays CHECKED.
            if ((imsi != null && !imsi.equals(""))
                    || (phone != null && !phone.equals("")))
            {
                String query_string = "select count(*) from userBlackList where imsi=? or phone=?";
                Cursor cursor = database.rawQuery(query_string,
                        new String[] { String.valueOf(imsi), String.valueOf(phone) });
                int count = 0;
                if (cursor != null)
                {
                    if (cursor.moveToNext())
                    {
                        count = cursor.getInt(0);
                    }
                }
                cursor.close();

                if (count > 0)
                {
                    userState = STATE_BLACKLISTED;
                }
            }
        }

        return (userState == STATE_BLACKLISTED);
    }

    /**
     * Inserts one row for the current IMSI and stores null identifiers as empty strings. userState
     * is not changed, so an earlier isUserBlacklisted answer stays cached.
     */
    public static void addUserBlacklist()
    {
        if (database != null)
        {
            String imsi = CocosAppHelper.getImsi();
            if (imsi == null)
            {
                imsi = "";
            }
            String phone = CocosAppHelper.getPhoneNumber();
            if (phone == null)
            {
                phone = "";
            }

            String query_string = "select count(*) from userBlackList where imsi=?";
            Cursor cursor = database.rawQuery(query_string, new String[] { imsi });
            int count = 0;
            if (cursor != null)
            {
                if (cursor.moveToNext())
                {
                    count = cursor.getInt(0);
                }
            }
            cursor.close();

            // Duplicates are checked on imsi alone, so a row with the same imsi but another phone
            // still blocks the insert.
            if (count <= 0)
            {
                String sql_string = "INSERT INTO userBlackList (imsi, phone) VALUES (?, ?)";
                try
                {
                    database.execSQL(sql_string, new Object[] { imsi, phone });
                }
                catch (SQLException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes every row whose IMSI or phone matches the device. Empty values become "none", so an
     * empty identifier does not match rows that addUserBlacklist stored with empty strings.
     */
    public static void removeUserBlacklist()
    {
        if (database != null)
        {
            String imsi = CocosAppHelper.getImsi();
            if (imsi == null || imsi.equals(""))
            {
                imsi = "none";
            }
            String phone = CocosAppHelper.getPhoneNumber();
            if (phone == null || phone.equals(""))
            {
                phone = "none";
            }

            String query_string = "delete from userBlackList where imsi=? or phone=?";
            try
            {
                database.execSQL(query_string, new Object[] { imsi, phone });
            }
            catch (SQLException e)
            {
                e.printStackTrace();
            }
        }
    }
}
