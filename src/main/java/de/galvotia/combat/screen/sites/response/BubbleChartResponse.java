package de.galvotia.combat.screen.sites.response;

import java.io.Serializable;
import java.util.List;

/**
 * Chart data, read by Gson. score_array holds one entry per finished site of the account: the
 * four risk scores (0-100) internal (x), external (y), management (relative_risk, bubble size)
 * and location (bubble colour). all_score_array holds the same scores for every finished site on
 * the server, with the country and customer id of its account. Serializable, as it travels in
 * fragment arguments to the print screen.
 */
public class BubbleChartResponse implements Serializable {

    private int result;
    private List<ScoreArrayBean> score_array;
    private List<AllScoreArrayBean> all_score_array;

    public int getResult() {
        return result;
    }

    public List<ScoreArrayBean> getScore_array() {
        return score_array;
    }

    public List<AllScoreArrayBean> getAll_score_array() {
        return all_score_array;
    }

    /**
     * One site's bubble. label, visible and xFromLocation are not sent by the server: the screen
     * sets them. visible starts true, as a site's box starts ticked.
     */
    public static class ScoreArrayBean implements Serializable {
        private String site_id;
        private String show_id;
        private String date;
        private int x;
        private int y;
        private int relative_risk;
        private int location;
        private int label;
        private boolean visible = true;
        private float xFromLocation;

        public String getSite_id() {
            return site_id;
        }

        public String getShow_id() {
            return show_id;
        }

        public String getDate() {
            return date;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getRelative_risk() {
            return relative_risk;
        }

        public int getLocation() {
            return location;
        }

        public int getLabel() {
            return label;
        }

        public void setLabel(int label) {
            this.label = label;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public float getxFromLocation() {
            return xFromLocation;
        }

        public void setxFromLocation(float xFromLocation) {
            this.xFromLocation = xFromLocation;
        }
    }

    /**
     * One finished site anywhere on the server, for the benchmark bubbles.
     */
    public static class AllScoreArrayBean implements Serializable {
        private String customer_id;
        private String country;
        private int x;
        private int y;
        private int relative_risk;

        public String getCustomer_id() {
            return customer_id;
        }

        public String getCountry() {
            return country;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getRelative_risk() {
            return relative_risk;
        }
    }
}
