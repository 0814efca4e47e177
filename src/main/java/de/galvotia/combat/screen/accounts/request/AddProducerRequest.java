/*
 * Plain mutable holder with no checks: any field stays null until set, and setters store empty
 * strings as given.
 */
package de.galvotia.combat.screen.accounts.request;

/**
 * Form for a new producer account. AddProducerView fills the five fields; the user hash is set
 * just before sending.
 */
public class AddProducerRequest {
    /**
     * Not one of the view's fields, so an instance fresh from the view still holds null here until
     * the sender sets it.
     */
    private String userHash;
    private String name;
    private String phone;
    private String address;
    private String city;
    /**
     * Kept as a String, so leading zeros in a postal code survive.
     */
    private String zip;

    public String getUserHash() {
        return userHash;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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
