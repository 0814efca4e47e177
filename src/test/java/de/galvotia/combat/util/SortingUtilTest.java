/*
 * Checks SortingUtil's in-place sorts: accounts by last_update newest first, sites by
 * last_finished newest first with sites marked false after the dated ones in their original order,
 * and country names alphabetically regardless of case. Timestamps are "yyyy-MM-dd HH:mm:ss" text.
 */
package de.galvotia.combat.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.sites.response.SitesResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SortingUtilTest {

  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void accountsComeNewestUpdateFirst() {
    List<AccountsResponse> accounts = new ArrayList<>();
    // New and Mid fall on the same day, so the expected New before Mid shows the time of day
    // counts; Old also crosses the year boundary.
    for (String[] a : new String[][] {{"Old", "2025-12-31 23:59:59"}, {"New", "2026-03-02 14:30:00"},
        {"Mid", "2026-03-02 09:00:00"}}) {
      AccountsResponse account = new AccountsResponse();
      account.setName(a[0]);
      account.setLast_update(a[1]);
      accounts.add(account);
    }
    SortingUtil.sortingAccountsByDate(context, accounts);
    List<String> names = new ArrayList<>();
    for (AccountsResponse account : accounts) {
      names.add(account.getName());
    }
    assertEquals(List.of("New", "Mid", "Old"), names);
  }

  @Test
  public void sitesComeNewestFinishedFirstAndUnfinishedLastInTheirOrder() {
    List<SitesResponse.SitesBean> dated = sites("a:2026-01-10 08:00:00", "b:2026-03-02 14:30:00", "c:2026-02-01 10:00:00");
    SortingUtil.sortingSitesByDate(context, dated);
    assertEquals(List.of("b", "c", "a"), ids(dated));

    // "x:false" marks an unfinished site; placed between two dated sites, it is expected to move
    // after both.
    List<SitesResponse.SitesBean> between = sites("a:2026-01-10 08:00:00", "x:false", "b:2026-03-02 14:30:00");
    SortingUtil.sortingSitesByDate(context, between);
    assertEquals(List.of("b", "a", "x"), ids(between));

    List<SitesResponse.SitesBean> mixed = sites("x:false", "b:2026-03-02 14:30:00", "y:false", "a:2026-01-10 08:00:00");
    // sortingSitesByLastFinished, which takes no context, must put the dated b and a first while
    // keeping x before y as given.
    SortingUtil.sortingSitesByLastFinished(mixed);
    assertEquals(List.of("b", "a", "x", "y"), ids(mixed));
  }

  @Test
  public void countriesIgnoreCase() {
    // A case-sensitive compareTo would put Belgium and Denmark before austria; the expected order
    // interleaves the cases.
    List<String> countries = new ArrayList<>(Arrays.asList("germany", "Denmark", "austria", "Belgium"));
    SortingUtil.sortingCountries(countries);
    assertEquals(List.of("austria", "Belgium", "Denmark", "germany"), countries);
  }

  private static List<SitesResponse.SitesBean> sites(String... idAndLastFinished) {
    List<SitesResponse.SitesBean> sites = new ArrayList<>();
    for (String s : idAndLastFinished) {
      SitesResponse.SitesBean site = new SitesResponse.SitesBean();
      // Splitting at the first colon only keeps the time's own colons, so "b:2026-03-02 14:30:00"
      // gives id b and last_finished "2026-03-02 14:30:00".
      site.setSite_id(s.substring(0, s.indexOf(':')));
      site.setLast_finished(s.substring(s.indexOf(':') + 1));
      sites.add(site);
    }
    return sites;
  }

  private static List<String> ids(List<SitesResponse.SitesBean> sites) {
    List<String> ids = new ArrayList<>();
    for (SitesResponse.SitesBean site : sites) {
      ids.add(site.getSite_id());
    }
    return ids;
  }
}
