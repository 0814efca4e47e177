/*
 * Feeds JSON replies straight to each parser and checks what reaches its callback. The parse
 * helper turns single quotes into double quotes so fixtures stay readable inside Java strings. It
 * collects every callback call and requires exactly one, so a parser that calls both callbacks, or
 * neither, fails. Most tests cover a success reply, an empty collection and a refused reply whose
 * result is 0.
 */
package de.galvotia.combat.screen.login.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import de.galvotia.combat.Helpers.Parse;
import de.galvotia.combat.base.BaseParser;
import de.galvotia.combat.screen.details.parser.EditDetailsParser;
import de.galvotia.combat.screen.details.response.EditDetailsResponse;
import de.galvotia.combat.screen.login.response.LoginResponse;
import de.galvotia.combat.screen.register.parser.RegistrationParser;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.screen.register.response.RegistrationResponse;
import de.galvotia.combat.screen.sites.parser.SiteDeleteParser;
import de.galvotia.combat.screen.sites.parser.SitesParser;
import de.galvotia.combat.screen.sites.response.SitesResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Robolectric runner supplies a real application Context and a working Parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

  /**
   * One account's fields; the tests embed it under its user id as the key of an accounts object.
   */
  private static final String ACCOUNT = "{'user_id':'1001','name':'Example Farm North','country':'Germany',"
      + "'type':'PRRS','region':'EUROPE','created_date':'2026-01-10 09:00:00','last_update':'2026-03-02 14:30:00'}";
  private static final String REFUSED = "{'result':0,'message':'Wrong e-mail address or password'}";

  private final Context context = RuntimeEnvironment.getApplication();

  /** What the parser handed to its callback: the success object, or "error: message". */
  private Object parse(Parse parser, String json) throws Exception {
    List<Object> outcome = new ArrayList<>();
    // Each parser is passed as a constructor reference, so constructing it with the context, JSON
    // and callback is what runs it. The quote swap also turns any apostrophe into a double quote,
    // so fixture text must not contain one.
    parser.run(context, json.replace('\'', '"'), new BaseParser.OnParserCallback() {
      @Override
      public void onSuccess(Object obj) {
        outcome.add(obj);
      }

      @Override
      public void onError(String error) {
        outcome.add("error: " + error);
      }
    });
    // Exactly one callback call is expected per parse.
    assertEquals(1, outcome.size());
    return outcome.get(0);
  }

  @Test
  public void login() throws Exception {
    LoginResponse login = (LoginResponse) parse(LoginParser::new,
        "{'result':1,'hash':'h1','usertype':'practice','accounts':{'1001':" + ACCOUNT + "}}");
    assertEquals("h1", login.getHash());
    assertEquals("practice", login.getUsertype());
    // The keyed accounts object comes out as a list, so the single account is at index 0.
    AccountsResponse account = login.getAccounts().get(0);
    assertEquals(List.of("1001", "Example Farm North", "Germany", "2026-01-10 09:00:00", "2026-03-02 14:30:00"),
        List.of(account.getUser_id(), account.getName(), account.getCountry(), account.getCreated_date(),
            account.getLast_update()));

    // An empty accounts object gives an empty list rather than null.
    assertTrue(((LoginResponse) parse(LoginParser::new, "{'result':1,'hash':'h2','usertype':'farmer','accounts':{}}"))
        .getAccounts().isEmpty());
    // A refused login passes the server's message through to onError.
    assertEquals("error: Wrong e-mail address or password", parse(LoginParser::new, REFUSED));
  }

  @Test
  public void registration() throws Exception {
    RegistrationResponse registration = (RegistrationResponse) parse(RegistrationParser::new,
        "{'result':1,'hash':'h1','usertype':'practice','accounts':{'1001':" + ACCOUNT + "},'sites':{'1':"
            + "{'site_id':'1','user_id':'1001','name':'Sow unit','type':'PRRS','region':'EUROPE','last_finished':'false'}}}");
    assertEquals("h1", registration.getHash());
    // The registration reply also carries sites, but only the hash and accounts are read back
    // here.
    assertEquals("Example Farm North", registration.getAccounts().get(0).getName());

    assertTrue(((RegistrationResponse) parse(RegistrationParser::new,
        "{'result':1,'hash':'h2','usertype':'practice','accounts':{},'sites':{}}")).getAccounts().isEmpty());
    // A refused registration, like a refused login, passes the server's message through.
    assertEquals("error: This e-mail address is already registered", parse(RegistrationParser::new,
        "{'result':0,'message':'This e-mail address is already registered'}"));
  }

  @Test
  public void sites() throws Exception {
    SitesResponse sites = (SitesResponse) parse(SitesParser::new, "{'result':1,'sites':{"
        + "'1':{'site_id':'1','user_id':'1001','name':'Sow unit','last_finished':'2026-03-02 14:30:00'},"
        + "'2':{'site_id':'2','user_id':'1001','name':'Nursery','last_finished':'false'}}}");
    assertEquals(2, sites.getSites().size());
    // The sites are keyed "1" and "2"; index 1 is the second entry, "Nursery".
    SitesResponse.SitesBean nursery = sites.getSites().get(1);
    // last_finished stays the plain string "false" instead of becoming a boolean.
    assertEquals(List.of("2", "Nursery", "false"),
        List.of(nursery.getSite_id(), nursery.getName(), nursery.getLast_finished()));
    Parcel parcel = Parcel.obtain();
    sites.writeToParcel(parcel, 0);
    // The position must be rewound to 0 after writing, or createFromParcel would start reading at
    // the end of the data.
    parcel.setDataPosition(0);
    assertEquals("Nursery", SitesResponse.CREATOR.createFromParcel(parcel).getSites().get(1).getName());

    assertTrue(((SitesResponse) parse(SitesParser::new, "{'result':1,'sites':{}}")).getSites().isEmpty());
    // A refused sites reply reaches onError with an empty message, not the server's text; the test
    // pins that behaviour.
    assertEquals("error: ", parse(SitesParser::new, "{'result':0,'message':'Unknown customer'}"));
  }

  @Test
  public void siteDelete() throws Exception {
    // A successful delete has no result object, so onSuccess receives null.
    assertNull(parse(SiteDeleteParser::new, "{'result':1}"));
    assertEquals("error: ", parse(SiteDeleteParser::new, "{'result':0,'message':'Unknown site'}"));
  }

  @Test
  public void editDetails() throws Exception {
    EditDetailsResponse edited = (EditDetailsResponse) parse(EditDetailsParser::new,
        "{'result':1,'question':{'id':'101','sort':'1','type':'radio','weight':'3','answer_value':'1011','answer_optimal':'1011'}}");
    assertEquals("1011", edited.getQuestion().getAnswer_value());

    assertEquals("error: ", parse(EditDetailsParser::new, "{'result':0,'message':'Unknown answer'}"));
    // Empty input also ends in onError with an empty message rather than throwing out of parse.
    assertEquals("error: ", parse(EditDetailsParser::new, ""));
  }
}
