/*
 * Turns the JSON reply to a sites request into a SitesResponse for the callback. A result other
 * than 1 calls onError with an empty message. Otherwise "sites" is an object keyed by names, each
 * holding site_id, name and last_finished, and every entry becomes one SitesBean in the list. A
 * missing field or a wrong type throws a JSONException out of parseResponse instead of reaching
 * either callback.
 */
package de.galvotia.combat.screen.sites.parser;

import android.content.Context;

import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.sites.response.SitesResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SitesParser extends BaseParser {

    public SitesParser(Context context, String response, OnParserCallback callback) throws Exception {
        super(context, response, callback);
    }

    @Override
    public void parseResponse(Context context, String response, OnParserCallback callback) throws Exception {
        SitesResponse sitesResponse = new SitesResponse();

        JSONObject jsonObject = new JSONObject(response);
        sitesResponse.setResult(jsonObject.getInt("result"));

        if (sitesResponse.getResult() == 1) {

            JSONObject sites = jsonObject.getJSONObject("sites");
            // names() returns null for an empty object, so an empty array is used instead, giving
            // an empty list and still a success.
            JSONArray keys = sites.length() > 0 ? sites.names() : new JSONArray();
            ArrayList<SitesResponse.SitesBean> list = new ArrayList<>();

            for (int i = 0; i < keys.length(); i++) {
                JSONObject siteJson = sites.getJSONObject(keys.getString(i));

                SitesResponse.SitesBean sitesBean = new SitesResponse.SitesBean();
                sitesBean.setSite_id(siteJson.getString("site_id"));
                sitesBean.setName(siteJson.getString("name"));
                // Kept as text, which is what SitesAdapter compares against "false" to treat a
                // site as unfinished.
                sitesBean.setLast_finished(siteJson.getString("last_finished"));

                list.add(sitesBean);
            }
            sitesResponse.setSites(list);
            callback.onSuccess(sitesResponse);

        } else {
            callback.onError("");
        }
    }
}
