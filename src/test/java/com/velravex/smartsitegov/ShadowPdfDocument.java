// Stand-in for the native PDF writer behind android.graphics.pdf.PdfDocument, which Robolectric lacks: each page's
// canvas draws into a bitmap of the page's size, and writeTo writes a PDF with one page per bitmap, shown as an image.
package com.velravex.smartsitegov;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

/**
 * Pages are painted into bitmaps and written out as image-only PDF pages.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    /**
     * Parallel lists in start order: entry i of each belongs to the same page.
     */
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Unpainted areas come out white, as on a blank page.
        bitmap.eraseColor(Color.WHITE);
        bitmaps.add(bitmap);
        pages.add(info);
        // The page is built by reflection around a canvas that draws into this page's bitmap.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo.class, info));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pages;
    }

    @Implementation
    protected void close() {
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = bitmaps.size();
        write(pdf, "%PDF-1.4\n");
        // Each offset is taken just before an object is written, so entry k holds the byte
        // position of object k+1 for the xref table.
        offsets.add(pdf.size());
        write(pdf, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
        StringBuilder kids = new StringBuilder();
        // Page i uses object 3+3i for the page, 4+3i for its image and 5+3i for its drawing. Two
        // pages therefore give kids "3 0 R 6 0 R " and objects 3 to 8.
        for (int i = 0; i < n; i++) {
            kids.append(3 + 3 * i).append(" 0 R ");
        }
        offsets.add(pdf.size());
        write(pdf, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>\nendobj\n");
        for (int i = 0; i < n; i++) {
            Bitmap b = bitmaps.get(i);
            int w = b.getWidth();
            int h = b.getHeight();
            int page = 3 + 3 * i;
            offsets.add(pdf.size());
            write(pdf, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (page + 1) + " 0 R >> >> /Contents " + (page + 2) + " 0 R >>\nendobj\n");
            ByteArrayOutputStream rgb = new ByteArrayOutputStream();
            // Closing the deflater finishes the compressed stream, so rgb.size() is final before
            // it goes into /Length.
            try (DeflaterOutputStream z = new DeflaterOutputStream(rgb)) {
                int[] pixels = new int[w * h];
                b.getPixels(pixels, 0, w, 0, 0, w, h);
                for (int p : pixels) {
                    // write(int) keeps only the low byte, so these three calls emit red, green and
                    // blue and drop alpha.
                    z.write(p >> 16);
                    z.write(p >> 8);
                    z.write(p);
                }
            }
            offsets.add(pdf.size());
            write(pdf, (page + 1) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + rgb.size() + " >>\nstream\n");
            rgb.writeTo(pdf);
            write(pdf, "\nendstream\nendobj\n");
            // Scales the image's unit square to w by h at the origin, which fills the MediaBox.
            String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
            offsets.add(pdf.size());
            // The length counts characters, which equal bytes here since the text is ASCII.
            write(pdf, (page + 2) + " 0 obj\n<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream\nendobj\n");
        }
        int xref = pdf.size();
        // The count is one more than the offsets, for the free object 0 entry. Every entry is 20
        // bytes, including the space before the newline.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            table.append(String.format("%010d 00000 n \n", offset));
        }
        write(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // ISO-8859-1 writes one byte per character, so pdf.size() stays a true byte offset.
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        out.write(bytes, 0, bytes.length);
    }
}
