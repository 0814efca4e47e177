/*
 * Holds the eight registration values with no checks: any may be null or empty until set.
 */
package de.galvotia.combat.screen.register.request;

/**
 * Registration form as RegistrationView fills it.
 */
public class RegistrationRequest {
  private String name;
  private String email;
  /**
   * Stored exactly as set; nothing here adds the ConstantURL.PASSWORD_SHA1 prefix that
   * LoginRequest's password carries.
   */
  private String password;
  /**
   * A String, so a leading "+" or spaces in a number are kept.
   */
  private String phone;
  private String country;
  private String address;
  private String city;
  /**
   * A String, so leading zeros in a postal code survive.
   */
  private String zip;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  public String getZip() {
    return zip;
  }

  public void setZip(String zip) {
    this.zip = zip;
  }
}
