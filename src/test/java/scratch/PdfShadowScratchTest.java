package scratch;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.github.barteksc.pdfviewer.PDFView;
import com.landelio.pmgclasses.Pdf_view;
import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.dao.SubjectDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.PlaybackLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfShadowScratchTest {
    @Test
    public void opensLocalPdf() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (InputStream in = getClass().getResourceAsStream("/notes.pdf")) {
            Files.copy(in, app.getFileStreamPath("notes.pdf").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        PlaybackLog log = new PlaybackLog();
        log.setLectureId("43");
        log.setNoOfPlay("5");
        new SubjectDao().insert(log);
        Lecture lecture = new Lecture();
        lecture.setId("43");
        lecture.setAdminId("1");
        lecture.setName("Notes");
        Intent intent = new Intent(app, Pdf_view.class)
                .putExtra("filename", lecture)
                .putExtra("doc", "http://127.0.0.1:1/none.pdf")
                .putExtra("file_name", "notes.pdf");
        Pdf_view activity = Robolectric.buildActivity(Pdf_view.class, intent).setup().get();
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        for (int i = 0; i < 40 && pdfView.getPageCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("SCRATCH pageCount=" + pdfView.getPageCount() + " dialog=" + d
                + " pageSize=" + (pdfView.getPageCount() > 0 ? pdfView.getPageSize(0) : null)
                + " bytes=" + app.getFileStreamPath("notes.pdf").length());
        if (d instanceof ProgressDialog) System.out.println("SCRATCH dialog msg shown=" + d.isShowing());
        assertEquals(1, pdfView.getPageCount());
        assertFalse(d instanceof ProgressDialog);
        assertEquals(4, Integer.parseInt(new SubjectDao().findByCode("43").getNoOfPlay()));
    }
}
