package de.galvotia.combat.api.request;

/**
 * Session state shared by the screens: the hash the server handed out at login or registration,
 * the account (customer id) being worked on, the questionnaire type and region, and whether the
 * sites screen was entered from the accounts grid.
 */
public class CombatRequest {
  private String userHash;
  private String customerId;
  private String type;
  private String region;
  private boolean fromAccount;

  public String getUserHash() {
    return userHash;
  }

  public void setUserHash(String userHash) {
    this.userHash = userHash;
  }

  public String getCustomerId() {
    return customerId;
  }

  public void setCustomerId(String customerId) {
    this.customerId = customerId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getRegion() {
    return region;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public void setFromAccount(boolean fromAccount) {
    this.fromAccount = fromAccount;
  }
}
