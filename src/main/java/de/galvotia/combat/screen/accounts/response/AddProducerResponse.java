/*
 * Gson writes the private fields directly by name, so JSON keys must match them exactly,
 * snake_case included; with no setters, values come only from parsing.
 */
package de.galvotia.combat.screen.accounts.response;

/**
 * Reply to creating a producer, read by Gson: the result and the new account.
 */
public class AddProducerResponse {

    /**
     * Primitive, so a reply without a result key leaves 0.
     */
    private int result;
    /**
     * Null when the reply carries no account object.
     */
    private AccountBean account;

    public int getResult() {
        return result;
    }

    public AccountBean getAccount() {
        return account;
    }

    /**
     * Same seven field names as AccountsResponse, but a separate type that is not Parcelable.
     */
    public static class AccountBean {
        private String user_id;
        private String name;
        private String type;
        private String region;
        private String created_date;
        private String last_update;
        private String country;

        public String getUser_id() {
            return user_id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getRegion() {
            return region;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getLast_update() {
            return last_update;
        }

        public String getCountry() {
            return country;
        }
    }
}
