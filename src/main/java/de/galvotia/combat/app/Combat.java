/*
 * Application subclass that keeps a static reference to itself and holds app-wide objects: a
 * Firebase controller, a shared request object, a cached accounts list and two tooltip-shown
 * flags. onCreate sets the static instance and creates the controller and request object, so
 * getInstance and those getters return null before it has run. Before that, attachBaseContext
 * wraps the base context through LocaleHelper using the device's default language.
 */
package de.galvotia.combat.app;

import android.app.Application;
import android.content.Context;

import de.galvotia.combat.api.request.CombatRequest;
import de.galvotia.combat.firebase.FirebaseController;
import de.galvotia.combat.screen.register.response.AccountsResponse;
import de.galvotia.combat.util.LocaleHelper;

import java.util.ArrayList;
import java.util.Locale;

public class Combat extends Application {
  private static Combat instance;
  private FirebaseController mFirebaseController;
  private CombatRequest combatRequest;
  private ArrayList<AccountsResponse> accountsBeen;

  /**
   * These flags live only in memory, so they start as false each time the process starts.
   */
  private boolean isBubbleInfoTooltipShow;
  private boolean isSiteHeaderTooltipShow;

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    mFirebaseController = new FirebaseController(this);
    combatRequest = new CombatRequest();
  }

  @Override
  protected void attachBaseContext(final Context base) {
    super.attachBaseContext(LocaleHelper.onAttach(base, Locale.getDefault()
      .getLanguage()));
  }

  public static Combat getInstance() {
    return instance;
  }

  public FirebaseController getFirebaseController() {
    return mFirebaseController;
  }

  public CombatRequest getCombatRequest() {
    return combatRequest;
  }

  public void setCombatRequest(final CombatRequest combatRequest) {
    this.combatRequest = combatRequest;
  }

  /**
   * Null until setAccountsBeen is called; the list reference given there is the one returned.
   */
  public ArrayList<AccountsResponse> getAccountsBeen() {
    return accountsBeen;
  }

  public void setAccountsBeen(final ArrayList<AccountsResponse> accountsBeen) {
    this.accountsBeen = accountsBeen;
  }

  public void setBubbleInfoTooltipShow(final boolean bubbleInfoTooltipShow) {
    this.isBubbleInfoTooltipShow = bubbleInfoTooltipShow;
  }

  public boolean isBubbleInfoTooltipShow() {
    return isBubbleInfoTooltipShow;
  }

  public boolean isSiteHeaderTooltipShow() {
    return isSiteHeaderTooltipShow;
  }

  public void setSiteHeaderTooltipShow(final boolean siteHeaderTooltipShow) {
    isSiteHeaderTooltipShow = siteHeaderTooltipShow;
  }
}
