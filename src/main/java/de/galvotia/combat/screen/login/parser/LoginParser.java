/*
 * Turns the login server's JSON reply into a LoginResponse and reports it through the callback. A
 * result of 1 leads to onSuccess with the hash, user type and account list. Any other value leads
 * to onError with the server's message. Every field is read with a get call, so a missing key
 * throws and no callback runs.
 */
package de.galvotia.combat.screen.login.parser;

import android.content.Context;

import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.login.response.LoginResponse;
import de.galvotia.combat.screen.register.response.AccountsResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginParser extends BaseParser {
  public LoginParser(Context context, String response, OnParserCallback callback) throws Exception {
    super(context, response, callback);
  }

  @Override public void parseResponse(Context context, String response,
      OnParserCallback callback) throws Exception {

    LoginResponse loginResponse = new LoginResponse();

    JSONObject root = new JSONObject(response);
    loginResponse.setResult(root.getInt("result"));
    // Only the exact value 1 counts as success. For example, 0 or 2 both fall through to the
    // message branch.
    if (loginResponse.getResult() == 1) {
      loginResponse.setHash(root.getString("hash"));
      loginResponse.setUsertype(root.getString("usertype"));

      // Accounts arrive as a JSON object keyed by some identifier, not as an array, so they are
      // walked through their key names.
      JSONObject json = root.getJSONObject("accounts");

      // org.json's names() returns null for an empty object. The length check swaps in an empty
      // array so the loop runs zero times.
      JSONArray jsonArray = json.length() > 0 ? json.names() : new JSONArray();

      ArrayList<AccountsResponse> accounts = new ArrayList<>();

      // Key order follows what names() returns, which need not match the server's text order.
      for (int i = 0; i < jsonArray.length(); i++) {
        String key = jsonArray.getString(i);

        JSONObject value = json.getJSONObject(key);
        AccountsResponse accountsResponse = new AccountsResponse();
        accountsResponse.setUser_id(value.getString("user_id"));
        accountsResponse.setName(value.getString("name"));
        accountsResponse.setCountry(value.getString("country"));
        accountsResponse.setType(value.getString("type"));
        accountsResponse.setRegion(value.getString("region"));
        accountsResponse.setCreated_date(value.getString("created_date"));
        accountsResponse.setLast_update(value.getString("last_update"));

        accounts.add(accountsResponse);
      }

      loginResponse.setAccounts(accounts);

      callback.onSuccess(loginResponse);
    } else {

      // The message is read only on failure, so a success reply does not need one.
      loginResponse.setMessage(root.getString("message"));

      callback.onError(loginResponse.getMessage());
    }
  }
}
