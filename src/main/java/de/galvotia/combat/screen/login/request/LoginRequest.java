package de.galvotia.combat.screen.login.request;

/**
 * Login form: the user's address and the password as sent (with the ConstantURL.PASSWORD_SHA1
 * prefix).
 */
public class LoginRequest {
  private String userId;
  private String password;

  public LoginRequest() {
  }

  public LoginRequest(String userId, String password) {
    this.userId = userId;
    this.password = password;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }
}
