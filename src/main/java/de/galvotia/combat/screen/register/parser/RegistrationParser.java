/*
 * Turns a registration reply in JSON into a RegistrationResponse and reports it through the parser
 * callback. A "result" of 1 is success: the hash and user type are read, each entry of the keyed
 * "accounts" and "sites" objects becomes one list item, and onSuccess receives the filled
 * response. Any other result reads "message" and passes it to onError. A missing key or a value of
 * the wrong type throws a JSONException out of parseResponse, so neither callback runs.
 */
package de.galvotia.combat.screen.register.parser;

import android.content.Context;

import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.login.response.SitesResponse;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.register.response.RegistrationResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegistrationParser extends BaseParser {

  public RegistrationParser(Context context, String response,
      OnParserCallback onParserCallback) throws Exception {
    super(context, response, onParserCallback);
  }

  @Override
  public void parseResponse(Context context, String response,
      OnParserCallback onParserCallback) throws Exception {

    RegistrationResponse registrationResponse = new RegistrationResponse();

    JSONObject root = new JSONObject(response);
    registrationResponse.setResult(root.getInt("result"));
    // Only exactly 1 counts as success; 0, -1 or 2 all take the error branch.
    if (registrationResponse.getResult() == 1) {

      registrationResponse.setHash(root.getString("hash"));
      registrationResponse.setUsertype(root.getString("usertype"));

      JSONObject accountsJson = root.getJSONObject("accounts");
      // On Android, names() returns null for an empty object, so an empty array is used instead
      // and the loop runs zero times.
      JSONArray accountKeys = accountsJson.length() > 0 ? accountsJson.names() : new JSONArray();
      ArrayList<AccountsResponse> accountsResponses = new ArrayList<>();
      for (int i = 0; i < accountKeys.length(); i++) {
        // The keys only locate the entries and are not stored: {"7":{...}} yields one
        // AccountsResponse, and "7" is dropped. Each value must be an object holding all six
        // string fields.
        JSONObject accountJson = accountsJson.getJSONObject(accountKeys.getString(i));
        AccountsResponse accountsResponse = new AccountsResponse();
        accountsResponse.setUser_id(accountJson.getString("user_id"));
        accountsResponse.setName(accountJson.getString("name"));
        accountsResponse.setType(accountJson.getString("type"));
        accountsResponse.setRegion(accountJson.getString("region"));
        accountsResponse.setCreated_date(accountJson.getString("created_date"));
        accountsResponse.setLast_update(accountJson.getString("last_update"));
        accountsResponses.add(accountsResponse);
      }
      registrationResponse.setAccounts(accountsResponses);

      JSONObject sitesJson = root.getJSONObject("sites");
      // Uses the same empty-object guard as the accounts loop.
      JSONArray siteKeys = sitesJson.length() > 0 ? sitesJson.names() : new JSONArray();
      ArrayList<SitesResponse> sitesResponses = new ArrayList<>();
      for (int i = 0; i < siteKeys.length(); i++) {
        JSONObject siteJson = sitesJson.getJSONObject(siteKeys.getString(i));
        SitesResponse sitesResponse = new SitesResponse();
        sitesResponse.setUser_id(siteJson.getString("user_id"));
        sitesResponse.setSite_id(siteJson.getString("site_id"));
        sitesResponse.setName(siteJson.getString("name"));
        sitesResponse.setType(siteJson.getString("type"));
        sitesResponse.setRegion(siteJson.getString("region"));
        sitesResponses.add(sitesResponse);
      }
      registrationResponse.setSites(sitesResponses);

      // Runs only after both lists are set, so the receiver always gets a full response.
      onParserCallback.onSuccess(registrationResponse);
    } else {
      // A failure reply without "message" throws here, before onError is reached.
      registrationResponse.setMessage(root.getString("message"));
      onParserCallback.onError(registrationResponse.getMessage());
    }
  }
}
