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

    public static void sortingCountries(final List<String> countries) {
        Collections.sort(countries, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareToIgnoreCase(rhs);
            }
        });
    }

    public static void sortingSitesByLastFinished(final List<SitesResponse.SitesBean> sites) {
        Collections.sort(sites, (lhs, rhs) -> {
            boolean r1 = lhs.getLast_finished().equals("false");
            boolean r2 = rhs.getLast_finished().equals("false");
            if (r1 && !r2) {
                return 1;
            }
            if (!r1 && r2) {
                return -1;
            }
            return 0;
        });
    }

    public static void sortingSitesByDate(Context context, final List<SitesResponse.SitesBean> sites) {
        Collections.sort(sites, (Sites1, Sites2) -> {
            try {
                return DateUtil.getDateFromTemplate(Sites2.getLast_finished(), context.getString(R.string.date_template_accounts)).compareTo(DateUtil.getDateFromTemplate(Sites1.getLast_finished(), context.getString(R.string.date_template_accounts)));
            } catch (ParseException e) {
                e.printStackTrace();
                // An unfinished site ("false") has no date and comes after every dated one
                return Boolean.compare(Sites1.getLast_finished().equals("false"), Sites2.getLast_finished().equals("false"));
            }
        });
    }


    public static void sortingAccountsByDate(Context context, final List<AccountsResponse> accountsList) {
        Collections.sort(accountsList, (lhs, rhs) -> {
            try {
                return DateUtil.getDateFromTemplate(rhs.getLast_update(), context.getString(R.string.date_template_accounts)).compareTo(DateUtil.getDateFromTemplate(lhs.getLast_update(), context.getString(R.string.date_template_accounts)));
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        });
    }
}
