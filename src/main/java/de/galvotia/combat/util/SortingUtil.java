/*
 * Sorts lists in place with Collections.sort. Country names sort alphabetically, ignoring case.
 * Sites and accounts sort newest first by dates parsed through DateUtil with the
 * date_template_accounts string resource. sortingSitesByLastFinished only moves sites whose
 * last_finished is "false" behind the rest.
 */
package de.galvotia.combat.util;

import android.content.Context;

import de.galvotia.combat.R;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.sites.response.SitesResponse;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortingUtil {

    /**
     * Case-insensitive, so "austria" and "Austria" compare equal and keep their input order, since
     * Collections.sort is stable.
     */
    public static void sortingCountries(final List<String> countries) {
        Collections.sort(countries, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
    }

    /**
     * Partitions only: sites with last_finished "false" go to the end and all other pairs compare
     * equal, so the stable sort keeps each group's original order. Example: [false, d1, false, d2]
     * becomes [d1, d2, false, false].
     */
    public static void sortingSitesByLastFinished(final List<SitesResponse.SitesBean> sites) {
        Collections.sort(sites, (lhs, rhs) -> {
            boolean lhsUnfinished = lhs.getLast_finished().equals("false");
            boolean rhsUnfinished = rhs.getLast_finished().equals("false");
            if (lhsUnfinished && !rhsUnfinished) {
                return 1;
            }
            if (!lhsUnfinished && rhsUnfinished) {
                return -1;
            }
            return 0;
        });
    }

    public static void sortingSitesByDate(Context context, final List<SitesResponse.SitesBean> sites) {
        Collections.sort(sites, (lhs, rhs) -> {
            try {
                // rhs is compared to lhs, reversing the natural order so later dates come first.
                return DateUtil.getDateFromTemplate(rhs.getLast_finished(), context.getString(R.string.date_template_accounts)).compareTo(DateUtil.getDateFromTemplate(lhs.getLast_finished(), context.getString(R.string.date_template_accounts)));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unfinished site ("false") has no date and comes after every dated one
                return Boolean.compare(lhs.getLast_finished().equals("false"), rhs.getLast_finished().equals("false"));
            }
        });
    }


    public static void sortingAccountsByDate(Context context, final List<AccountsResponse> accountsList) {
        Collections.sort(accountsList, (lhs, rhs) -> {
            try {
                // Newest last_update first; any exception while parsing makes that pair compare as
                // equal.
                return DateUtil.getDateFromTemplate(rhs.getLast_update(), context.getString(R.string.date_template_accounts)).compareTo(DateUtil.getDateFromTemplate(lhs.getLast_update(), context.getString(R.string.date_template_accounts)));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });
    }
}
