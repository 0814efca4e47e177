/*
 * Holds an add-site reply: an integer result code and the new site's numeric id, each zero until
 * set.
 */
package de.galvotia.combat.screen.sites.response;

public class AddSiteResponse {

    private int result;
    private int site_id;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }
}
