package cn.domob.android.ads;

import org.json.JSONObject;
import org.json.JSONTokener;

import cn.domob.android.ads.util.DebugLogger;

/**
 * Parsed server reply: an ad or an error, plus optional control data, ids and the raw JSON.
 */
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

    private boolean parseResponse(String paramString)
    {
        boolean bool;
        try
        {
            this.rawJson = paramString;
            JSONObject localJSONObject1 = new JSONObject(new JSONTokener(paramString));
            // The null fallback keeps sid and cid null when absent, rather than empty strings.
            this.sessionId = localJSONObject1.optString("sid", null);
            this.campaignId = localJSONObject1.optString("cid", null);
            JSONObject localJSONObject2 = localJSONObject1.optJSONObject("ad");
            JSONObject localJSONObject3 = localJSONObject1.optJSONObject("error");
            JSONObject localJSONObject4 = localJSONObject1.optJSONObject("control");
            // The ad object takes priority; when both ad and error are present, the error is not
            // parsed.
            if (localJSONObject2 != null)
            {
                this.ad = new AdData(this, localJSONObject2);
            } else if (localJSONObject3 != null)
            {
                this.error = new AdErrorResponse(this, localJSONObject3);
            }
            if (localJSONObject4 != null)
            {
                this.control = new AdControl(this, localJSONObject4);
            }
            // A response that parses is accepted even without an ad or an error
            bool = true;
        }
        catch (Exception localException)
        {
            // Any failure, including malformed or null input, makes parse() return null.
            bool = false;
        }
        return bool;
    }

    /**
     * Returns null when the text cannot be parsed as a JSON object, so callers must check.
     */
    public static AdResponse parse(String paramString)
    {
        AdResponse localAdResponse = new AdResponse();
        if (localAdResponse.parseResponse(paramString))
        {
            DebugLogger log = logger;
        } else
            localAdResponse = null;
        return localAdResponse;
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
