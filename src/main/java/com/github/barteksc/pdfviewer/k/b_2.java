package com.github.barteksc.pdfviewer.k;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;

public class b_2 implements a_2 {

    private File file;

    public b_2(File file) {
        this.file = file;
    }

    @Override
    public com.shockwave.pdfium.a_2 a(Context context,
                                      PdfiumCore core,
                                      String password) throws FileNotFoundException {
        // Opens the file read-only, so the document cannot be written through this descriptor.
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        // The password goes to the core unchanged; a missing file fails before this with
        // FileNotFoundException.
        return core.a(pfd, password);

    }

}
