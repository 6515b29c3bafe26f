/*
 * Holds the numeric code and text from a reply's error object, with a back reference to the
 * AdResponse that contains it.
 */
package cn.domob.android.ads;

import org.json.JSONObject;

public final class AdErrorResponse
{
    private int          code;
    private String       message;
    final AdResponse response;

    public AdErrorResponse(AdResponse adResponse, JSONObject jsonObject)
    {
        response = adResponse;
        // A null object leaves the code at 0 and the message null, and missing keys give the same
        // defaults.
        if (jsonObject != null)
        {
            code = jsonObject.optInt("code", 0);
            message = jsonObject.optString("text", null);
        }
    }

    public final int getCode()
    {
        return code;
    }

    public final String getMessage()
    {
        return message;
    }
}
