/*
 * Checks that picking Deutsch in settings does four things. It relabels the screens at once, is
 * stored in the preferences, is sent as the language code with the next sites request, and still
 * applies when the application object is rebuilt on an English context.
 */
package de.galvotia.combat.screen.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.app.Combat;
import de.galvotia.combat.screen.accounts.AccountsFragment;
import de.galvotia.combat.util.PrefsUtil;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestCase {

  @Test
  public void pickingGermanSwitchesTheAppAndIsSentWithTheNextRequest() throws Exception {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null);
    Toolbar toolbar = main.findViewById(R.id.toolbar);
    // The settings entry sits in the toolbar menu of the accounts screen.
    assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_accounts_settings, 0));
    assertTrue(shown(main) instanceof SettingsFragment);
    TextView title = main.findViewById(R.id.toolbar_title);
    TextView label = main.findViewById(R.id.language_title);
    assertEquals(List.of("Settings", "Language"), List.of(title.getText().toString(), label.getText().toString()));

    main.findViewById(R.id.ed_language).performClick();
    MaterialDialog languages = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(List.of("English", "Deutsch"), List.of(languages.getItems().toArray()));
    settle();
    // Position 1 is Deutsch, the second item checked above.
    languages.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
    settle();

    assertEquals(List.of("Einstellungen", "Sprache", "Deutsch"), List.of(title.getText().toString(),
        label.getText().toString(), ((TextView) main.findViewById(R.id.ed_language)).getText().toString()));
    assertEquals(List.of("de", "Deutsch"), List.of(PrefsUtil.getLanguageCode(main, null), PrefsUtil.getLanguage(main)));

    main.onBackPressed();
    assertTrue(shown(main) instanceof AccountsFragment);
    assertEquals("Betriebe", title.getText().toString());
    // Position 1 is the first account tile, and tapping it loads that account's sites.
    main.<RecyclerView>findViewById(R.id.list).findViewHolderForAdapterPosition(1).itemView.performClick();
    waitUntil(() -> !server.getReceived(ConstantURL.GET_SITES).isEmpty());
    assertEquals("de", server.getReceived(ConstantURL.GET_SITES).get(0).get(ConstantURL.LANG_CODE));

    // Builds a fresh application object and calls its protected attachBaseContext through
    // reflection with a context forced to English. It still resolves the German title, so the
    // stored language wins over the context's locale.
    Combat restarted = new Combat();
    Configuration english = new Configuration(main.getResources().getConfiguration());
    english.setLocale(Locale.ENGLISH);
    Method attach = Combat.class.getDeclaredMethod("attachBaseContext", Context.class);
    attach.setAccessible(true);
    attach.invoke(restarted, main.getApplicationContext().createConfigurationContext(english));
    assertEquals("Einstellungen", restarted.getString(R.string.settings_title));
  }
}
