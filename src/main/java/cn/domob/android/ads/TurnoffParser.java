/*
 * Reads the turnoff array from a JSON config reply and hands it out as a list of strings. The
 * constructor keeps an empty array when the text fails to parse or the key is absent, so
 * getTurnoffs returns a list in every case, possibly empty.
 */
package cn.domob.android.ads;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import cn.domob.android.ads.util.DebugLogger;

class TurnoffParser
{
    private static DebugLogger  logger;
    private final String        turnoffKey  = "turnoff";
    private JSONArray           turnoffs    = new JSONArray();

    static
    {
        logger = new DebugLogger(TurnoffParser.class.getSimpleName());
    }

    public TurnoffParser(String str)
    {
        try
        {
            JSONObject resp = new JSONObject(new JSONTokener(str));
            JSONArray array = resp.optJSONArray("turnoff");
            // Keep the empty list when the response has no turnoff entry
            if (array != null)
                turnoffs = array;
        }
        catch (JSONException e)
        {
            // a malformed reply keeps the empty list
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static ArrayList toStringList(JSONArray banners)
    {
        ArrayList turnoffs = new ArrayList();
        // An entry that getString rejects is printed and skipped, so the list can be shorter than
        // the array.
        for (int i = 0; i < banners.length(); i++)
        {
            try
            {
                turnoffs.add(banners.getString(i));
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return turnoffs;
    }

    /**
     * Builds a new list from the stored array on each call, so changes to the returned list do not
     * affect this parser.
     */
    public final ArrayList getTurnoffs()
    {
        return toStringList(turnoffs);
    }
}
