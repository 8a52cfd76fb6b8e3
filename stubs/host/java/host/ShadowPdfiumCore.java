// Stands in for pdfium's native renderer (libjniPdfium.so, used by com.shockwave.pdfium.PdfiumCore),
// which is built for Android only and doesn't load on the JVM. Test and start classpath only:
// registered for every Robolectric run by src/test/resources/robolectric.properties.
package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.shockwave.pdfium.util.Size;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Opens the real PDF file it is given and reads its page count and page sizes with a few regular
 * expressions over the file's text (no full parser: page objects are taken in file order, pages in
 * compressed object streams are not seen); pages are drawn blank (white). Only the PdfiumCore
 * methods the viewer (com.github.barteksc.pdfviewer) calls to open a file and show its pages are
 * replaced; the rest run as they are, with their native calls as Robolectric's no-ops.
 */
@Implements(value = PdfiumCore.class, isInAndroidSdk = false)
public class ShadowPdfiumCore {
    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final String NUM = "\\s*([-+]?(?:\\d+\\.?\\d*|\\.\\d+))";
    private static final Pattern MEDIA_BOX = Pattern.compile("/MediaBox\\s*\\[" + NUM + NUM + NUM + NUM + "\\s*\\]");
    private static final Pattern PARENT = Pattern.compile("/Parent\\s+(\\d+)\\s+\\d+\\s+R");
    private static final double[] LETTER = {612, 792};

    /** Page sizes in points of each open document; weak, as the real closeDocument doesn't come here. */
    private static final Map<PdfDocument, List<double[]>> PAGES = Collections.synchronizedMap(new WeakHashMap<>());

    @RealObject
    private PdfiumCore real;

    /** FileSource / UriSource / AssetSource open documents through this overload. */
    @Implementation
    protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        // Not closed: it would close the descriptor, which belongs to fd (closeDocument closes fd).
        byte[] bytes = new FileInputStream(fd.getFileDescriptor()).readAllBytes();
        String text = new String(bytes, StandardCharsets.ISO_8859_1);
        List<double[]> pages = text.startsWith("%PDF-") ? readPageSizes(text) : List.of();
        if (pages.isEmpty()) {
            throw new IOException("File not in PDF format or corrupted.");
        }
        PdfDocument document = ReflectionHelpers.callConstructor(PdfDocument.class);
        ReflectionHelpers.setField(document, "parcelFileDescriptor", fd);
        PAGES.put(document, pages);
        return document;
    }

    @Implementation
    protected int getPageCount(PdfDocument document) {
        return pages(document).size();
    }

    /** In pixels at the display's density, as pdfium's nativeGetPageSizeByIndex (points * dpi / 72). */
    @Implementation
    protected Size getPageSize(PdfDocument document, int index) {
        double[] points = pages(document).get(index);
        int dpi = ReflectionHelpers.getField(real, "mCurrentDpi");
        return new Size((int) (points[0] * dpi / 72), (int) (points[1] * dpi / 72));
    }

    @Implementation
    protected long openPage(PdfDocument document, int index) {
        pages(document).get(index);
        // This gives index + 1 as the page handle and records nothing, where pdfium loads the page
        // and stores its native pointer in the document.
        return index + 1L;
    }

    @Implementation
    protected void renderPageBitmap(PdfDocument document, Bitmap bitmap, int pageIndex, int startX, int startY,
                                    int drawSizeX, int drawSizeY, boolean renderAnnot) {
        // This fills the whole bitmap white and ignores the page, position and size, where pdfium
        // draws the page's content into that area.
        bitmap.eraseColor(Color.WHITE);
    }

    private static List<double[]> pages(PdfDocument document) {
        List<double[]> pages = PAGES.get(document);
        if (pages == null) throw new IllegalStateException("Document is null"); // as pdfium's JNI says
        return pages;
    }

    /** The /Type /Page objects (not /Pages) in file order, each with its own or inherited /MediaBox. */
    private static List<double[]> readPageSizes(String text) {
        Map<String, String> objects = new LinkedHashMap<>();
        for (Matcher m = OBJECT.matcher(text); m.find(); ) {
            objects.put(m.group(1), m.group(2)); // a later revision of an object replaces the earlier
        }
        List<double[]> pages = new ArrayList<>();
        for (String body : objects.values()) {
            if (PAGE.matcher(body).find()) {
                pages.add(mediaBox(objects, body));
            }
        }
        return pages;
    }

    private static double[] mediaBox(Map<String, String> objects, String body) {
        for (int depth = 0; body != null && depth < 32; depth++) {
            Matcher box = MEDIA_BOX.matcher(body);
            if (box.find()) { // [x0 y0 x1 y1]
                return new double[]{Math.abs(number(box, 3) - number(box, 1)), Math.abs(number(box, 4) - number(box, 2))};
            }
            Matcher parent = PARENT.matcher(body);
            body = parent.find() ? objects.get(parent.group(1)) : null;
        }
        return LETTER;
    }

    private static double number(Matcher m, int group) {
        return Double.parseDouble(m.group(group));
    }
}
