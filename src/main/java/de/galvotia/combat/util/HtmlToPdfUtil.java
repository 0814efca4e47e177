package de.galvotia.combat.util;

import android.os.Environment;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class HtmlToPdfUtil {

    public HtmlToPdfUtil(String html) {
        htmlToPdf(html);
    }

    private void htmlToPdf(String html) {
        File file = getPdfFile("file.pdf");
        if (file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Observable.fromCallable(() -> convertHtmlToPdf(file, html))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    Log.d("TAG", "");
                });
    }

    /**
     * Returns the Pdf file with the given name in external storage.
     *
     * @param pdfName the name of the Pdf
     * @return the Pdf file
     */
    private static File getPdfFile(String pdfName) {
        File mediaStorageDir = Environment.getExternalStorageDirectory();

        return new File(mediaStorageDir, pdfName);
    }

    /**
     * Converts the given html string into a Pdf which is then stored as a file
     *
     * @param file the Pdf File
     * @param html the html formatted text
     * @return true if creation is successful, false otherwise
     */
    private boolean convertHtmlToPdf(File file, String html) {
        boolean created = true;
        try (FileOutputStream out = new FileOutputStream(file)) {
            Document document = new Document();
            PdfCopy copy = new PdfCopy(document, out);
            document.open();
            PdfReader reader = new PdfReader(parseHtml(html));

            copy.addDocument(reader);
            reader.close();

            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The stream is closed and no partial file is left.
            file.delete();
            created = false;
        }
        return created;
    }

    /**
     * Parses HTML and sets it accordingly for displaying in PDF
     *
     * @param html the HTML formatted string to set
     * @return byte array suitable for PDF file
     */
    private byte[] parseHtml(String html) throws DocumentException, IOException {
        ByteArrayOutputStream pdfByteArray = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter pdfWriter = PdfWriter.getInstance(document, pdfByteArray);
        document.open();
        // Get default CssResolver
        CSSResolver cssResolver = XMLWorkerHelper.getInstance().getDefaultCssResolver(true);
        XMLWorkerFontProvider fontProvider = new XMLWorkerFontProvider("\uFFFC");
        fontProvider.register("assets/fonts/lato_regular.ttf", "lato_regular");
        fontProvider.register("assets/fonts/AA_BebasNeue.ttf", "AA_BebasNeue");
        CssAppliersImpl cssAppliers = new CssAppliersImpl(fontProvider);
        HtmlPipelineContext hpc = new HtmlPipelineContext(cssAppliers);
        hpc.setTagFactory(Tags.getHtmlTagProcessorFactory());
        PdfWriterPipeline pdfWriterPipeline = new PdfWriterPipeline(document, pdfWriter);
        HtmlPipeline htmlPipeline = new HtmlPipeline(hpc, pdfWriterPipeline);
        CssResolverPipeline cssResolverPipeline = new CssResolverPipeline(cssResolver, htmlPipeline);
        XMLWorker worker = new XMLWorker(cssResolverPipeline, true);
        XMLParser xmlParser = new XMLParser(worker);
        xmlParser.parse(new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        document.close();
        return pdfByteArray.toByteArray();

    }
}
