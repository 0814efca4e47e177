/*
 * Tests the practice's account grid and the add-producer form through MainActivity, comparing what
 * the screens show with what the local server recorded. tiles reads the grid from position 1
 * onward, joining each tile's title and date. Position 0 is the tile that opens the form, which
 * openForm taps through tile(main, 0). Adding a producer runs openForm, then fill, then a send
 * through the button or the toolbar menu, then confirmDone, which waits for the done dialog and
 * returns to the grid. The form values that were sent are read back with server.getReceived for
 * each path.
 */
package de.galvotia.combat.screen.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.api.ConstantURL;
import de.galvotia.combat.screen.accounts.fragment.AddProducerFragment;
import de.galvotia.combat.screen.sites.SitesFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountsTest extends AppTestCase {

  /**
   * Expected tile texts, title and date joined by a space, for the practice's two accounts in the
   * order the grid lists them.
   */
  private static final String NORTH = "Example Farm North 2026-01-10 09:00:00";
  private static final String SOUTH = "Example Farm South 2026-02-01 10:00:00";

  @Test
  public void gridShowsAccountsNewestFirstAndOpensSites() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    assertEquals(List.of(NORTH, SOUTH), tiles(main));

    // Position 2 is the second account because position 0 opens the form, so the sites request
    // must carry customer id 1002.
    tile(main, 2).performClick();
    SitesFragment sites = (SitesFragment) shown(main);
    assertEquals("practice", sites.getArguments().getString("type"));
    // Waits for both the bubble graph request and the closing of the progress dialog, so the sites
    // load has finished before its request is checked.
    waitUntil(() -> !server.getReceived(ConstantURL.GET_BUBBLE_GRAPH_DATA).isEmpty()
        && !ShadowDialog.getLatestDialog().isShowing());
    assertEquals("1002", server.getReceived(ConstantURL.GET_SITES).get(0).get(ConstantURL.SITES_CUSTOMER_ID));

    // Back returns to the accounts fragment with the same two tiles, so opening a site leaves the
    // grid unchanged.
    main.onBackPressed();
    assertTrue(shown(main) instanceof AccountsFragment);
    assertEquals(List.of(NORTH, SOUTH), tiles(main));
  }

  @Test
  public void addedProducersShowInGridNewestFirst() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    openForm(main);
    fill(main, "Farm Alpha", "+49 1", "Road 1", "Alphatown", "11111");
    main.findViewById(R.id.btn_add).performClick();
    confirmDone(main);
    // Fields of the first CREATE_PRODUCER request, compared in form order.
    Map<String, String> sent = server.getReceived(ConstantURL.CREATE_PRODUCER).get(0);
    assertEquals(List.of("Farm Alpha", "+49 1", "Road 1", "Alphatown", "11111"),
        List.of(sent.get("name"), sent.get("phone"), sent.get("address"), sent.get("city"), sent.get("zip")));
    // The new producer takes the first place; its date part is whatever was stamped, so only the
    // name prefix is fixed.
    String alpha = tiles(main).get(0);
    assertTrue(alpha, alpha.startsWith("Farm Alpha "));

    // Waits until the clock's second differs from Alpha's stamp, so Beta's stamp cannot equal
    // Alpha's and the order of the two is decided.
    String alphaDate = alpha.substring("Farm Alpha ".length());
    waitUntil(() -> !now().equals(alphaDate));
    openForm(main);
    fill(main, "Farm Beta", "+49 2", "Road 2", "Betatown", "22222");
    // The toolbar's add action sends the form the same way the button does.
    menu(main.findViewById(R.id.toolbar), R.id.action_add_producer);
    confirmDone(main);

    List<String> tiles = tiles(main);
    assertTrue(tiles.get(0), tiles.get(0).matches("Farm Beta \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    // Beta comes first, then Alpha, then the two original accounts.
    assertEquals(List.of(alpha, NORTH, SOUTH), tiles.subList(1, tiles.size()));
  }

  @Test
  public void formSendsNothingWhileAFieldIsEmptyAndStaysOnRefusal() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    openForm(main);
    // Sending with every field empty puts the empty-field error on each of the five inputs.
    main.findViewById(R.id.btn_add).performClick();
    String empty = main.getString(R.string.other_empty_field);
    for (int id : new int[] {R.id.ed_name, R.id.ed_phone, R.id.ed_address, R.id.ed_city, R.id.ed_zip}) {
      assertEquals(empty, String.valueOf(((TextView) main.findViewById(id)).getError()));
    }

    // One empty field, the zip, is enough to keep the menu action from sending anything.
    fill(main, "Farm Alpha", "+49 1", "Road 1", "Alphatown", "");
    menu(main.findViewById(R.id.toolbar), R.id.action_add_producer);
    assertTrue(server.getReceived(ConstantURL.CREATE_PRODUCER).isEmpty());

    // A single space counts as filled here, so the request is sent; the server does not add the
    // producer, no done dialog follows, and the form stays shown.
    fill(main, " ", "+49 1", "Road 1", "Alphatown", "11111");
    main.findViewById(R.id.btn_add).performClick();
    waitUntil(() -> server.getReceived(ConstantURL.CREATE_PRODUCER).size() == 1
        && !ShadowDialog.getLatestDialog().isShowing());
    // After the progress dialog, no MaterialDialog was shown, so neither the done message nor any
    // other message box appeared.
    assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    assertTrue(shown(main) instanceof AddProducerFragment);
    main.onBackPressed();
    assertTrue(shown(main) instanceof AccountsFragment);
    assertEquals(List.of(NORTH, SOUTH), tiles(main));
  }

  @Test
  public void helpMenuShowsHelpText() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    // Waits for the grid, so the accounts toolbar menu is in place before the help item runs.
    tiles(main);
    menu(main.findViewById(R.id.toolbar), R.id.action_accounts_info);
    MaterialDialog help = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertTrue(help.isShowing());
    assertEquals(main.getString(R.string.farm_accounts_help_dialog_description), help.getContentView().getText().toString());
  }

  /**
   * Waits for the grid, then taps position 0, the tile that opens the add form.
   */
  private static void openForm(MainActivity main) {
    tiles(main);
    tile(main, 0).performClick();
    assertTrue(shown(main) instanceof AddProducerFragment);
  }

  private static void fill(MainActivity main, String name, String phone, String address, String city, String zip) {
    type(main, R.id.ed_name, name);
    type(main, R.id.ed_phone, phone);
    type(main, R.id.ed_address, address);
    type(main, R.id.ed_city, city);
    type(main, R.id.ed_zip, zip);
  }

  /**
   * Waits for the done dialog after a send, checks its text and confirms it; confirming must bring
   * back the accounts grid.
   */
  private static void confirmDone(MainActivity main) {
    waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
        && ShadowDialog.getLatestDialog().isShowing());
    MaterialDialog done = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(main.getString(R.string.add_producer_is_done), done.getContentView().getText().toString());
    done.getActionButton(DialogAction.POSITIVE).performClick();
    assertTrue(shown(main) instanceof AccountsFragment);
  }

  /**
   * The current time in the same pattern as the tile dates, used to wait for the next second.
   */
  private static String now() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
  }

  private static List<String> tiles(MainActivity main) {
    // Blocks until the list has an adapter, because the accounts arrive asynchronously.
    waitUntil(() -> main.findViewById(R.id.list) != null
        && ((RecyclerView) main.findViewById(R.id.list)).getAdapter() != null);
    RecyclerView grid = main.findViewById(R.id.list);
    List<String> tiles = new ArrayList<>();
    // Starts at 1 to skip the tile that opens the form.
    for (int i = 1; i < grid.getAdapter().getItemCount(); i++) {
      View tile = tile(main, i);
      tiles.add(((TextView) tile.findViewById(R.id.title)).getText() + " "
          + ((TextView) tile.findViewById(R.id.date)).getText());
    }
    return tiles;
  }

  /**
   * Settles first so the holder is bound; unlike holderAt it forces no layout, so it relies on the
   * holder at position already being laid out.
   */
  private static View tile(MainActivity main, int position) {
    RecyclerView grid = main.findViewById(R.id.list);
    settle();
    return grid.findViewHolderForAdapterPosition(position).itemView;
  }
}
