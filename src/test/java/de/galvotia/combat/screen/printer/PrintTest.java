/*
 * Exercises three print paths, the questionnaire, the details overview and the site chart, by
 * logging in as the practice, opening the "Sow unit" site and picking a print menu item. The
 * PrintManager shadow records each job's name and adapter in static lists, which are cleared
 * before every test, so jobs can be checked without any print service. The overview tests read the
 * HTML the app passes in the "html" extra and pull category titles and risk labels out of it with
 * regexes. titles() reads only the rows the RecyclerView has attached as children, so the tall
 * screen qualifier keeps all fourteen filter rows laid out.
 */
package de.galvotia.combat.screen.printer;

import static de.galvotia.combat.Helpers.find;
import static de.galvotia.combat.Helpers.risks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.BubbleData;

import de.galvotia.combat.AppTestCase;
import de.galvotia.combat.MainActivity;
import de.galvotia.combat.R;
import de.galvotia.combat.screen.details.DetailsFragment;
import de.galvotia.combat.screen.printer.fragment.HtmlPrintFragment;
import de.galvotia.combat.screen.printer.fragment.PrintFragment;
import de.galvotia.combat.screen.printer.fragment.PrintSitesFragment;
import de.galvotia.combat.screen.questions.QuestionsFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Robolectric has no print service: the shadow below records what the app hands to PrintManager. */
@Config(qualifiers = "w411dp-h1400dp", shadows = PrintTest.RecordingPrintManager.class)
public class PrintTest extends AppTestCase {

  /**
   * Robolectric routes PrintManager.print to this shadow method instead of the framework's.
   */
  @Implements(PrintManager.class)
  public static class RecordingPrintManager {
    /**
     * Static lists, so jobs from any PrintManager instance land in one place; the names and
     * adapters share positions.
     */
    static final List<String> names = new ArrayList<>();
    static final List<PrintDocumentAdapter> adapters = new ArrayList<>();

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter adapter, PrintAttributes attributes) {
      names.add(name);
      adapters.add(adapter);
      return null;
    }
  }

  @Before
  public void clearJobs() {
    // Static state outlives a single test in the same JVM, so both lists start empty each time.
    RecordingPrintManager.names.clear();
    RecordingPrintManager.adapters.clear();
  }

  @Test
  public void questionnairePrintOptionsFollowTheTicks() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    // The site row's combat button opens the questionnaire.
    openSite(main, "Sow unit").findViewById(R.id.combat).performClick();
    // Waiting for the first category's title ensures the questions are loaded before the print
    // menu is used.
    waitUntil(() -> shown(main) instanceof QuestionsFragment
        && "Internal biosecurity".contentEquals(((TextView) main.findViewById(R.id.toolbar_title)).getText()));
    menu(main.findViewById(R.id.toolbar), R.id.action_print);
    assertTrue(shown(main) instanceof PrintFragment);
    RecyclerView list = main.findViewById(R.id.list);

    // Headings and options in display order: categories, then risk levels, then the two answer
    // switches.
    assertEquals(List.of("Filter by category", "Internal biosecurity", "External biosecurity", "Management",
        "Location", "Filter by risk", "Low risk", "Medium risk", "High risk", "Very high risk", "All answers",
        "Show all answers", "Optimal answers", "Show optimal answers"), titles(list));

    // After these two taps the Management row's box is unticked, and the HTML leaves out that
    // category and the unchecked-option marker while keeping the given answer.
    tap(list, "Management");
    tap(list, "Show all answers");
    assertFalse(((CheckBox) rowOf(list, "Management").findViewById(R.id.is_checked1)).isChecked());
    String html = overview(main);
    assertEquals(List.of("Internal biosecurity", "External biosecurity", "Location"), categories(html));
    assertTrue(html.contains("<b>Your answer</b> Separate rooms in one building"));
    assertFalse(html.contains("ic_unchecked"));

    // Tapping again ticks Management, which comes back in its place between External biosecurity
    // and Location.
    tap(list, "Management");
    assertEquals(List.of("Internal biosecurity", "External biosecurity", "Management", "Location"),
        categories(overview(main)));
  }

  @Test
  public void detailsOverviewHoldsTheTickedChoicesAndPrints() {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    openSite(main, "Sow unit").findViewById(R.id.details).performClick();
    // "Location" appearing in the container marks the last category as rendered.
    waitUntil(() -> shown(main) instanceof DetailsFragment && findText(main.findViewById(R.id.container), "Location") != null);
    menu(main.findViewById(R.id.toolbar), R.id.action_print);
    RecyclerView list = main.findViewById(R.id.list);
    // Unticking one category and one risk level narrows the overview that follows.
    tap(list, "External biosecurity");
    tap(list, "High risk");

    String html = overview(main);
    assertEquals(List.of("Internal biosecurity", "Management", "Location"), categories(html));
    // Risk labels in document order; no "High risk" remains once that filter is unticked.
    assertEquals(List.of("Medium risk", "Low risk", "Low risk", "Medium risk", "Low risk", "Low risk"), risks(html));

    // startNext launches the print activity from the intent the overview click left pending.
    HTMLPrintActivity printActivity = startNext(main, HTMLPrintActivity.class);
    assertTrue(shown(printActivity) instanceof HtmlPrintFragment);
    WebView webView = printActivity.findViewById(R.id.webView);
    // The WebView receives exactly the HTML that was passed in the extra.
    assertEquals(html, shadowOf(webView).getLastLoadDataWithBaseURL().data);

    printActivity.findViewById(R.id.btn_print).performClick();
    menu(printActivity.findViewById(R.id.toolbar), R.id.action_print);
    // The button and the menu item each submit one job under the same name.
    assertEquals(List.of("Combat print", "Combat print"), RecordingPrintManager.names);

    printActivity.onBackPressed();
    assertTrue(printActivity.isFinishing());
  }

  @Test
  public void chartPrintHandsTheChartSnapshotToThePrinter() throws Exception {
    MainActivity main = login(PRACTICE, PRACTICE_PASSWORD);
    openSite(main, "Sow unit");
    BubbleChart sitesChart = main.findViewById(R.id.chart);
    // The print menu is used only after the sites chart has data, so there is something to copy.
    waitUntil(() -> sitesChart.getBubbleData() != null);
    menu(main.findViewById(R.id.toolbar), R.id.action_sites_print);
    assertTrue(shown(main) instanceof PrintSitesFragment);

    BubbleData printed = ((BubbleChart) main.findViewById(R.id.print_sites_view).findViewById(R.id.chart)).getBubbleData();
    assertNotNull(printed);
    // The print screen's own chart gets the same data sets, compared by label in order.
    assertEquals(labels(sitesChart.getBubbleData()), labels(printed));

    menu(main.findViewById(R.id.toolbar), R.id.action_settings);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertNotNull(dialog.findViewById(R.id.check_all_data));
    // Dismissed so the open dialog does not get in the way of the print click below.
    dialog.dismiss();

    View printView = main.findViewById(R.id.print_view);
    main.findViewById(R.id.print_sites_view).findViewById(R.id.btn_print).performClick();
    assertEquals(List.of("Combat print"), RecordingPrintManager.names);
    Bitmap bitmap = bitmapOf(RecordingPrintManager.adapters.get(0));
    // The adapter holds the very drawing-cache bitmap of print_view, at the view's full size.
    assertSame(printView.getDrawingCache(), bitmap);
    assertEquals(printView.getWidth(), bitmap.getWidth());
    assertEquals(printView.getHeight(), bitmap.getHeight());
  }

  private static Bitmap bitmapOf(PrintDocumentAdapter adapter) throws IllegalAccessException {
    // Only fields declared on the adapter's own class are searched, and the first Bitmap-typed one
    // is returned; an AssertionError is thrown if there is none.
    for (Field field : adapter.getClass().getDeclaredFields()) {
      if (field.getType() == Bitmap.class) {
        field.setAccessible(true);
        return (Bitmap) field.get(adapter);
      }
    }
    throw new AssertionError("no bitmap in " + adapter);
  }

  private static List<String> labels(BubbleData data) {
    List<String> labels = new ArrayList<>();
    // Labels in data-set index order, so two charts compare equal only when their sets match one
    // for one.
    for (int i = 0; i < data.getDataSetCount(); i++) {
      labels.add(data.getDataSetByIndex(i).getLabel());
    }
    return labels;
  }

  /** Taps "print overview" and returns the HTML handed to HTMLPrintActivity. */
  private static String overview(MainActivity main) {
    main.findViewById(R.id.btn_print).performClick();
    // Peeking leaves the intent pending, so a test can still launch HTMLPrintActivity from it
    // afterwards.
    return shadowOf(main).peekNextStartedActivity().getStringExtra("html");
  }

  private static List<String> categories(String html) {
    // The non-greedy group yields one entry per title paragraph, in document order.
    return find(html, "<p class=\"titleText\">(.*?)</p>");
  }

  private static List<String> titles(RecyclerView list) {
    // Settles first so rows changed by earlier taps have been laid out before they are read.
    settle();
    List<String> titles = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
    }
    return titles;
  }

  private static void tap(RecyclerView list, String title) {
    rowOf(list, title).performClick();
    // Settles so the row's tick change has been applied before the next step reads it.
    settle();
  }

  /** From the accounts grid to the sites of "Example Farm North"; returns the named site's row. */
  private static View openSite(MainActivity main, String name) {
    // Waits for the accounts grid, then opens the account and waits for the named site to appear.
    waitUntil(() -> findText(main.findViewById(R.id.list), "Example Farm North") != null);
    rowOf(main.findViewById(R.id.list), "Example Farm North").performClick();
    waitUntil(() -> findText(main.findViewById(R.id.list), name) != null);
    return rowOf(main.findViewById(R.id.list), name);
  }

  private static View rowOf(RecyclerView list, String text) {
    // If no view holds the text, view is null and the loop below throws.
    View view = findText(list, text);
    // Climbs from the matching text up to the list's direct child, which is the clickable row.
    while (view.getParent() != list) {
      view = (View) view.getParent();
    }
    return view;
  }
}
