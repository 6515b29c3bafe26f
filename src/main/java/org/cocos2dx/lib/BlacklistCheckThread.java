/*
 * Background thread that fetches a JSON reply from the given URL and, when its status field is
 * "ok", adds the current user to the local blacklist if info equals 1, or removes them otherwise.
 */
package org.cocos2dx.lib;

import org.json.JSONObject;

final class BlacklistCheckThread extends Thread
{
    private final String requestUrl;

    BlacklistCheckThread(String url)
    {
        requestUrl = url;
    }

    @Override
    public final void run()
    {
        try
        {
            String resp = HttpUtil.get(requestUrl);
            JSONObject json_root = new JSONObject(resp);

            if (json_root.getString("status").equals("ok"))
            {
                boolean ret = (json_root.getInt("info") == 1);
                if (ret)
                {
                    ResourceLoader.addUserBlacklist();
                }
                else
                {
                    ResourceLoader.removeUserBlacklist();
                }
            }
        }
        catch (Exception e)
        {
            // Network, parse and missing-field errors all end here, so the table is left
            // unchanged.
            e.printStackTrace();
        }
    }
}
