/*
 * Filled through setters, field by field, rather than by reflection.
 */
package de.galvotia.combat.screen.login.response;

import de.galvotia.combat.screen.register.response.AccountsResponse;

import java.util.ArrayList;

/**
 * Filled by LoginParser: on result 1 the session hash, the usertype and the accounts, otherwise
 * the server's message.
 */
public class LoginResponse {
  /**
   * Stays 0 until a setter runs.
   */
  private int result;
  private String hash;
  private String usertype;
  private String message;
  /**
   * Same ArrayList type that MainActivity.startMain takes, so it can be handed on as the intent
   * extra unchanged.
   */
  private ArrayList<AccountsResponse> accounts;

  public int getResult() {
    return result;
  }

  public void setResult(int result) {
    this.result = result;
  }

  public String getHash() {
    return hash;
  }

  public void setHash(String hash) {
    this.hash = hash;
  }

  public String getUsertype() {
    return usertype;
  }

  public void setUsertype(String usertype) {
    this.usertype = usertype;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public ArrayList<AccountsResponse> getAccounts() {
    return accounts;
  }

  public void setAccounts(ArrayList<AccountsResponse> accounts) {
    this.accounts = accounts;
  }
}
