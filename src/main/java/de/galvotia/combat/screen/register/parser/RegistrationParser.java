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

    JSONObject jo = new JSONObject(response);
    registrationResponse.setResult(jo.getInt("result"));
    if (registrationResponse.getResult() == 1) {

      registrationResponse.setHash(jo.getString("hash"));
      registrationResponse.setUsertype(jo.getString("usertype"));

      JSONObject jo1 = jo.getJSONObject("accounts");
      JSONArray ja = jo1.length() > 0 ? jo1.names() : new JSONArray();
      ArrayList<AccountsResponse> accountsResponses = new ArrayList<>();
      for (int i = 0; i < ja.length(); i++) {
        JSONObject jo2 = jo1.getJSONObject(ja.getString(i));
        AccountsResponse accountsResponse = new AccountsResponse();
        accountsResponse.setUser_id(jo2.getString("user_id"));
        accountsResponse.setName(jo2.getString("name"));
        accountsResponse.setType(jo2.getString("type"));
        accountsResponse.setRegion(jo2.getString("region"));
        accountsResponse.setCreated_date(jo2.getString("created_date"));
        accountsResponse.setLast_update(jo2.getString("last_update"));
        accountsResponses.add(accountsResponse);
      }
      registrationResponse.setAccounts(accountsResponses);

      JSONObject jo3 = jo.getJSONObject("sites");
      JSONArray ja1 = jo3.length() > 0 ? jo3.names() : new JSONArray();
      ArrayList<SitesResponse> sitesResponses = new ArrayList<>();
      for (int i = 0; i < ja1.length(); i++) {
        JSONObject jo4 = jo3.getJSONObject(ja1.getString(i));
        SitesResponse sitesResponse = new SitesResponse();
        sitesResponse.setUser_id(jo4.getString("user_id"));
        sitesResponse.setSite_id(jo4.getString("site_id"));
        sitesResponse.setName(jo4.getString("name"));
        sitesResponse.setType(jo4.getString("type"));
        sitesResponse.setRegion(jo4.getString("region"));
        sitesResponses.add(sitesResponse);
      }
      registrationResponse.setSites(sitesResponses);

      onParserCallback.onSuccess(registrationResponse);
    } else {
      registrationResponse.setMessage(jo.getString("message"));
      onParserCallback.onError(registrationResponse.getMessage());
    }
  }
}
