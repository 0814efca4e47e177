/*
 * Checks under Robolectric that constructing an HtmlToPdfUtil from an HTML string leaves a
 * one-page file.pdf in external storage. The PDF's extracted text must hold both the styled title
 * and the table cell.
 */
package de.galvotia.combat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HtmlToPdfUtilTest {

  @After
  public void resetRx() {
    // Clears the scheduler hook so the trampoline swap does not carry into later tests.
    RxJavaPlugins.reset();
  }

  @Test
  public void writesThePageTextToFilePdf() throws Exception {
    // Work scheduled on the io scheduler now runs synchronously on this thread, so the PDF is
    // written before the constructor returns and the checks below can read it.
    RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());

    // The constructor alone starts the conversion; nothing else is called before the file is
    // checked.
    new HtmlToPdfUtil("<html><head><style>p.titleText{font-family:AA_BebasNeue;}</style></head>"
        + "<body style=\"font-family:lato_regular\"><p class=\"titleText\">Internal biosecurity</p>"
        + "<table><tr><td>Separate rooms in one building</td></tr></table></body></html>");

    File pdf = new File(Environment.getExternalStorageDirectory(), "file.pdf");
    assertTrue(pdf.isFile());
    PdfReader reader = new PdfReader(pdf.getPath());
    assertEquals(1, reader.getNumberOfPages());
    String text = PdfTextExtractor.getTextFromPage(reader, 1);
    reader.close();
    assertTrue(text, text.contains("Internal biosecurity"));
    assertTrue(text, text.contains("Separate rooms in one building"));
  }
}
