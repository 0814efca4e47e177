/*
 * Parcelable site-list reply made of an integer result and a list of SitesBean entries, each with
 * an id, a name, last-finished text and two selection flags. Both classes write their fields in a
 * fixed order in writeToParcel, and their Parcel constructors read them back in exactly that
 * order. Adding or reordering a field therefore needs the same change on both sides. The outer
 * list is written with writeTypedList and rebuilt through SitesBean.CREATOR.
 */
package de.galvotia.combat.screen.sites.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SitesResponse implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an empty array
     * of the given size.
     */
    public static final Creator<SitesResponse> CREATOR = new Creator<SitesResponse>() {
        @Override
        public SitesResponse createFromParcel(Parcel in) {
            return new SitesResponse(in);
        }

        @Override
        public SitesResponse[] newArray(int size) {
            return new SitesResponse[size];
        }
    };
    private int result;
    private ArrayList<SitesResponse.SitesBean> sites;

    public SitesResponse() {
    }

    protected SitesResponse(Parcel in) {
        result = in.readInt();
        // Must stay second, after the int, to match writeToParcel; a null list written there comes
        // back as null rather than as an empty list.
        sites = in.createTypedArrayList(SitesBean.CREATOR);
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public ArrayList<SitesBean> getSites() {
        return sites;
    }

    public void setSites(ArrayList<SitesBean> sites) {
        this.sites = sites;
    }

    @Override
    public int describeContents() {
        // Zero because neither class holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(result);
        dest.writeTypedList(sites);
    }

    public static class SitesBean implements Parcelable {

        public static final Creator<SitesBean> CREATOR = new Creator<SitesBean>() {
            @Override
            public SitesBean createFromParcel(Parcel in) {
                return new SitesBean(in);
            }

            @Override
            public SitesBean[] newArray(int size) {
                return new SitesBean[size];
            }
        };
        private String site_id;
        private String name;
        private String last_finished;
        /**
         * Defaults to true for beans built by the no-arg constructor, while isSelected defaults to
         * false; the Parcel constructor overwrites both.
         */
        private boolean isChecked = true;
        private boolean isSelected;

        public SitesBean() {
        }

        protected SitesBean(Parcel in) {
            site_id = in.readString();
            name = in.readString();
            last_finished = in.readString();
            // Booleans travel as one byte each, 1 for true and 0 for false, and any nonzero byte
            // reads back as true.
            isChecked = in.readByte() != 0;
            isSelected = in.readByte() != 0;
        }

        public String getSite_id() {
            return site_id;
        }

        public void setSite_id(String site_id) {
            this.site_id = site_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLast_finished() {
            return last_finished;
        }

        public void setLast_finished(String last_finished) {
            this.last_finished = last_finished;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(site_id);
            dest.writeString(name);
            dest.writeString(last_finished);
            dest.writeByte((byte) (isChecked ? 1 : 0));
            dest.writeByte((byte) (isSelected ? 1 : 0));
        }
    }
}
