/*
 * Declares eight bodiless methods, four of them overloads taking nothing, a float position, a page
 * number or a PDFView.
 */
package com.github.barteksc.pdfviewer.j;

import com.github.barteksc.pdfviewer.PDFView;

public interface a_2 {

    void a();

    void a(float position);

    void a(int pageNum);

    void a(PDFView pdfView);

    void b();

    boolean c();

    void d();

    void e();
}
