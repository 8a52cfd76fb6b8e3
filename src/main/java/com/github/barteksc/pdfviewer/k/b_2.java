/*
 * Supplies a PDF from a file on disk. The File is kept at construction and is opened only when
 * createDocument runs, as a read-only descriptor passed with the password to PdfiumCore.
 */
package com.github.barteksc.pdfviewer.k;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class b_2 implements DocumentSource {

    private File file;

    public b_2(File file) {
        this.file = file;
    }

    @Override
    public PdfDocument createDocument(Context context,
                                      PdfiumCore core,
                                      String password) throws IOException {
        // Opening throws a FileNotFoundException, which is an IOException, when the file cannot be
        // opened, so the failure reaches the caller through the declared throws clause.
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return core.newDocument(pfd, password);

    }

}
