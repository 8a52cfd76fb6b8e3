/*
 * Robolectric tests of Pdf_view for lecture 43. The cases are a download when the app's files hold
 * no copy, opening an existing copy without a download dialog, closing when offline with no copy,
 * and closing after a failed download. open() builds the activity with the stored lecture file,
 * the document URL on the test server and NAME. NAME is also the file name the tests pre-write or
 * check under the app's files directory.
 */
package com.landelio.pmgclasses;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import stubserver.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class PdfViewTest extends LectureHarness {
    private static final String NAME = "Algebra notes.pdf";

    private static Pdf_view open(String doc) throws Exception {
        Intent intent = new Intent(app(), Pdf_view.class)
                .putExtra("filename", storeLecture("43"))
                .putExtra("doc", server.baseUrl() + "files/" + doc)
                .putExtra("file_name", NAME);
        return Robolectric.buildActivity(Pdf_view.class, intent).setup().get();
    }

    private static byte[] notesPdf() throws Exception {
        // The reference bytes are the notes.pdf resource on StubServer's classpath, compared
        // against what ends up on disk.
        return StubServer.class.getResourceAsStream("/notes.pdf").readAllBytes();
    }

    @Test
    public void aPdfWithoutALocalCopyIsDownloadedThenShownAndSpendsAPlay() throws Exception {
        signIn();
        Pdf_view activity = open("notes.pdf");
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        // A page count of 1 means the viewer has loaded the document.
        runUntil(() -> pdfView.getPageCount() == 1);
        // The downloaded copy must match the resource byte for byte.
        assertArrayEquals(notesPdf(), Files.readAllBytes(app().getFileStreamPath(NAME).toPath()));
        assertEquals("4", playsLeft("43")); // one play for the opening, though the local copy failed to load first
    }

    @Test
    public void aLocalCopyOpensWithoutDownloading() throws Exception {
        signIn();
        Files.write(app().getFileStreamPath(NAME).toPath(), notesPdf());
        Pdf_view activity = open("notes.pdf");
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        runUntil(() -> pdfView.getPageCount() == 1);
        runFor(500);
        // Any dialog here would be a download dialog, so null shows none was shown.
        assertNull("no download dialog", ShadowDialog.getLatestDialog());
        // Opening a local copy spends a play just as the download case does.
        assertEquals("4", playsLeft("43"));
    }

    @Test
    public void offlineWithoutALocalCopyTheViewerCloses() throws Exception {
        signIn();
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Pdf_view activity = open("notes.pdf");
        runUntil(activity::isFinishing);
        // Offline, nothing is written to the app's files.
        assertFalse(app().getFileStreamPath(NAME).exists());
    }

    @Test
    public void aFailedDownloadDownloadsOnceAndClosesTheViewer() throws Exception {
        signIn();
        Pdf_view activity = open("missing.pdf");
        runUntil(activity::isFinishing);
        // Exactly one dialog shows the download ran once and was not retried after failing.
        assertEquals("one download", 1, ShadowDialog.getShownDialogs().size());
    }
}
