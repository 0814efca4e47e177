package de.galvotia.combat.screen.login;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.screen.accounts.AccountsFragment;

import org.junit.Test;

public class LoginTest extends AppTestCase {

  @Test
  public void practiceLandsOnAccountsGrid() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    RecyclerView grid = main.findViewById(R.id.list);
    waitUntil(() -> grid.getAdapter() != null);
    assertEquals(AccountsFragment.class, shown(main).getClass());
    // the "add producer" tile and the practice's two accounts
    assertEquals(3, grid.getAdapter().getItemCount());
  }
}
