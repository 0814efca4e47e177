/*
 * Reads the delete-site reply as JSON. A result of 1 calls onSuccess with null and any other value
 * calls onError with an empty message. A missing or non-integer result throws a JSONException out
 * of parseResponse.
 */
package de.galvotia.combat.screen.sites.parser;

import android.content.Context;

import de.galvotia.combat.base.BaseParser;

import org.json.JSONObject;

public class SiteDeleteParser extends BaseParser {

    public SiteDeleteParser(Context context, String response, OnParserCallback callback) throws Exception {
        super(context, response, callback);
    }

    @Override
    public void parseResponse(Context context, String response, OnParserCallback callback) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        if (jsonObject.getInt("result") == 1) {
            callback.onSuccess(null);
        } else {
            callback.onError("");
        }
    }
}
