/*
 * The Creator rebuilds instances from a Parcel by reading the seven strings back in field order.
 * The no-argument constructor gives an account whose fields are all null, which is what
 * MainActivity passes for the farmer login.
 */
package de.galvotia.combat.screen.register.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One farm account (producer). Its user_id is the customer id the sites, chart and questionnaire
 * requests send. Parcelable, as it travels in fragment arguments; writeToParcel and the Parcel
 * constructor must keep the same order.
 */
public class AccountsResponse implements Parcelable {

  /**
   * Android looks up this public static field, by the name CREATOR, when it unparcels, as
   * getParcelableArrayListExtra does.
   */
  public static final Creator<AccountsResponse> CREATOR = new Creator<AccountsResponse>() {
    @Override
    public AccountsResponse createFromParcel(Parcel in) {
      return new AccountsResponse(in);
    }

    @Override
    public AccountsResponse[] newArray(int size) {
      // Only allocates the array; its entries stay null.
      return new AccountsResponse[size];
    }
  };

  private String user_id;
  private String name;
  private String type;
  private String region;
  private String created_date;
  private String last_update;
  private String country;

  /**
   * Every field null, for screens that need an account object before a real one is known.
   */
  public AccountsResponse() {
  }

  public AccountsResponse(String user_id, String name, String type, String region,
      String created_date, String last_update, String country) {
    this.user_id = user_id;
    this.name = name;
    this.type = type;
    this.region = region;
    this.created_date = created_date;
    this.last_update = last_update;
    this.country = country;
  }

  /**
   * Reads in the order writeToParcel writes, user_id first and country last. All seven are
   * strings, so swapping two reads would raise no error and would, say, put the name into type.
   */
  protected AccountsResponse(Parcel in) {
    user_id = in.readString();
    name = in.readString();
    type = in.readString();
    region = in.readString();
    created_date = in.readString();
    last_update = in.readString();
    country = in.readString();
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Type and region have setters but no getters, so they can be set and parcelled but not read
   * from outside.
   */
  public void setType(String type) {
    this.type = type;
  }

  public void setRegion(String region) {
    this.region = region;
  }

  public String getCreated_date() {
    return created_date;
  }

  public void setCreated_date(String created_date) {
    this.created_date = created_date;
  }

  public String getLast_update() {
    return last_update;
  }

  public void setLast_update(String last_update) {
    this.last_update = last_update;
  }

  public String getCountry() {
    return country;
  }

  public void setCountry(String country) {
    this.country = country;
  }

  @Override
  public int describeContents() {
    // 0, since none of the fields is a file descriptor.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeString and readString carry null, so an empty account keeps its nulls when rebuilt.
    dest.writeString(user_id);
    dest.writeString(name);
    dest.writeString(type);
    dest.writeString(region);
    dest.writeString(created_date);
    dest.writeString(last_update);
    dest.writeString(country);
  }
}
