/*
 * Plain mutable holder for a new-site request: six text values, a user hash, a customer id and a
 * for-test flag. AddSiteView.isValidAddSite fills name through boarstud and forTest from its
 * inputs but never sets userHash or customerId, so whoever receives the request has to set those
 * two before it is used.
 */
package de.galvotia.combat.screen.sites.request;

public class AddSiteRequest {
    /**
     * Starts null, as does customerId; neither is written by AddSiteView.
     */
    private String userHash;
    private String customerId;
    private String name;
    private String sows;
    private String nursery;
    private String finisher;
    private String gdu;
    private String boarstud;
    /**
     * Primitive, so false until set; AddSiteView overwrites it from its checkbox on each
     * validation.
     */
    private boolean forTest;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSows() {
        return sows;
    }

    public void setSows(String sows) {
        this.sows = sows;
    }

    public String getNursery() {
        return nursery;
    }

    public void setNursery(String nursery) {
        this.nursery = nursery;
    }

    public String getFinisher() {
        return finisher;
    }

    public void setFinisher(String finisher) {
        this.finisher = finisher;
    }

    public String getGdu() {
        return gdu;
    }

    public void setGdu(String gdu) {
        this.gdu = gdu;
    }

    public String getBoarstud() {
        return boarstud;
    }

    public void setBoarstud(String boarstud) {
        this.boarstud = boarstud;
    }

    public boolean getForTest() {
        return forTest;
    }

    public void setForTest(boolean forTest) {
        this.forTest = forTest;
    }
}
