/*
 * Turns a JSON ad reply into its parts: session and campaign ids, either an ad or an error, and
 * optional control settings. The static parse method creates an empty instance and fills it
 * through parseResponse. It returns null when the text is not valid JSON or a part's constructor
 * throws. Each part receives a back reference to this response.
 */
package cn.domob.android.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

import cn.domob.android.ads.util.DebugLogger;

public class AdResponse
{
    private static DebugLogger logger;
    private AdData             ad;
    private AdControl          control;
    private String             rawJson;
    private AdErrorResponse    error;
    private String             sessionId;
    private String             campaignId;

    static
    {
        logger = new DebugLogger(AdResponse.class.getSimpleName());
    }

    private AdResponse()
    {
        sessionId = null;
        campaignId = null;
    }

    private boolean parseResponse(String json)
    {
        boolean parsed;
        try
        {
            this.rawJson = json;
            JSONObject reply = new JSONObject(new JSONTokener(json));
            // optString with a null fallback leaves sessionId and campaignId null when "sid" or
            // "cid" is absent.
            this.sessionId = reply.optString("sid", null);
            this.campaignId = reply.optString("cid", null);
            JSONObject adJson = reply.optJSONObject("ad");
            JSONObject errorJson = reply.optJSONObject("error");
            JSONObject controlJson = reply.optJSONObject("control");
            // The ad takes precedence. When a reply holds both "ad" and "error", only the ad is
            // built and getError returns null.
            if (adJson != null)
            {
                this.ad = new AdData(this, adJson);
            } else if (errorJson != null)
            {
                this.error = new AdErrorResponse(this, errorJson);
            }
            // Control settings are read whether the reply carried an ad, an error or neither.
            if (controlJson != null)
            {
                this.control = new AdControl(this, controlJson);
            }
            // A response that parses is accepted even without an ad or an error
            parsed = true;
        }
        catch (Exception e)
        {
            parsed = false;
        }
        return parsed;
    }

    public static AdResponse parse(String json)
    {
        AdResponse response = new AdResponse();
        if (response.parseResponse(json))
        {
            DebugLogger log = logger;
        } else
            response = null;
        return response;
    }

    public final AdData getAd()
    {
        return this.ad;
    }

    public final String getCampaignId()
    {
        return this.campaignId;
    }

    public final AdControl getControl()
    {
        return this.control;
    }

    public final AdErrorResponse getError()
    {
        return this.error;
    }
}
