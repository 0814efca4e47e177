/*
 * Write-only holder: it has setters and no getters, so its values cannot be read back through its
 * own methods.
 */
package de.galvotia.combat.screen.login.response;

/**
 * One site of the registration reply, as RegistrationParser fills it.
 */
public class SitesResponse {
  private String user_id;
  private String site_id;
  private String name;
  private String type;
  private String region;

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public void setSite_id(String site_id) {
    this.site_id = site_id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setRegion(String region) {
    this.region = region;
  }
}
