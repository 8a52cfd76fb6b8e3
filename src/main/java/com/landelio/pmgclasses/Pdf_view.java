/*
 * Shows a PDF kept in the app's private files, downloading it from the intent's URL when the
 * viewer reports an error opening the stored copy. onCreate reads the lecture, URL and file name,
 * records one play through PlaybackLogDao, then calls loadPdf. The error listener starts
 * DownloadPdf while online and before any download has failed, and a finished download calls
 * loadPdf again on the same name. A failed download also reloads, but with downloadFailed set the
 * next load error closes the activity, ending the cycle.
 */
package com.landelio.pmgclasses;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.landelio.pmgclasses.dao.PlaybackLogDao;
import com.landelio.pmgclasses.dao.UploadEntryDao;
import com.landelio.pmgclasses.model.Lecture;
import com.landelio.pmgclasses.model.RecordDetail;
import com.landelio.pmgclasses.util.AppUtils;
import com.landelio.pmgclasses.util.PrefsManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Pdf_view extends AppCompatActivity {
    ProgressDialog progressDialog;
    PDFView pdfView;
    /**
     * Replaced with the "doc" intent extra in onCreate, before any download can start.
     */
    private String docUrl = "https://github.github.com/training-kit/downloads/github-git-cheat-sheet.pdf";
    /**
     * Replaced with the "file_name" extra in onCreate; downloads are written under this name, so a
     * finished download lands where loadPdf reads.
     */
    private String fileName = "My_pdfhrthghfgf.pdf";
    private Lecture documentInfo;
    /**
     * Set when a download attempt throws and never reset, so from then on any load error closes
     * the activity instead of downloading.
     */
    private boolean downloadFailed;

    private void downloadPdf(String fileName) {
        // onPreExecute shows the dialog on the main thread, doInBackground runs download(), and
        // onPostExecute reloads the viewer on success.
        class DownloadPdf extends AsyncTask<Void, Integer, Boolean> {


            DownloadPdf() {

            }

            private Boolean download() {
                try {
                    File fileOutput = getFileStreamPath(fileName);
                    FileOutputStream fos;
                    try {
                        // MODE_PRIVATE replaces any existing file with this name, so the stored
                        // copy is overwritten as soon as the stream opens.
                        fos = openFileOutput(fileName, Context.MODE_PRIVATE);
                        URL url = new URL(docUrl);
                        URLConnection urlConnection = url.openConnection();
                        urlConnection.connect();
                        int lenghtOfFile = urlConnection.getContentLength();

                        // The body is read through a second stream opened from the URL, not from
                        // the connection above, and copied in chunks of up to 500000 bytes until
                        // read returns -1.
                        InputStream is = new BufferedInputStream(url.openStream(), 8192);
                        byte data[] = new byte[500000];
                        int count;
                        while ((count = is.read(data)) != -1) {
                            fos.write(data, 0, count);

                        }
                        progressDialog.dismiss();
                        fos.flush();
                        fos.close();
                        is.close();
                        return true;
                    } catch (Exception e) {
                        //loading the stored file when the download fails, on the main thread; if
                        //that fails too, the viewer closes instead of downloading again
                        downloadFailed = true;
                        // loadPdf drives the view, so it is posted to the main thread from this
                        // background thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadPdf(Pdf_view.this.fileName);
                            }
                        });
                        progressDialog.dismiss();

                        return false;
                    }
                } catch (Exception e) {
                   progressDialog.dismiss();
                    return false;


                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return download();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // On false nothing is done here, since the failure path inside download() has
                // already scheduled its own reload.
                if (result) {


                    loadPdf(fileName);

                    Toast.makeText(Pdf_view.this, "Download completed...!! please click again to open pdf", Toast.LENGTH_LONG).show();

                }

            }

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground, so the dialog exists before
                // download() dismisses it.
                progressDialog = new ProgressDialog(Pdf_view.this);
                progressDialog.setMessage("Downloading");
                progressDialog.show();
            }

            ;

        }
        ;

        DownloadPdf downloadPDF = new DownloadPdf();
        downloadPDF.execute();
    }

    /**
     * Opens the named file from the app's private files directory with vertical swiping,
     * double-tap zoom and no page spacing; load failures go to the error listener, while
     * exceptions thrown during setup are shown as a toast.
     */
    private void loadPdf(String fileName) {
        try {

            File pdfFile = getFileStreamPath(fileName);

            PDFView.Configurator configurator = pdfView.fromFile(pdfFile);
            configurator.enableSwipe(true);
            configurator.swipeHorizontal(false);
            configurator.onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    // Online, the file is fetched and loaded again; offline, or once a download
                    // has failed, the activity closes since there is nothing to show.
                    if(AppUtils.isOnline(Pdf_view.this) && !downloadFailed){
                        downloadPdf(Pdf_view.this.fileName);
                    }else{
                        Toast.makeText(Pdf_view.this, "No internet connection..!!"    , Toast.LENGTH_LONG).show();
                       finish();
                    }
                }
            });
            configurator.enableDoubletap(true);
            configurator.spacing(DEFAULT_MARGINS);
            configurator.load();
        } catch (Exception e) {
            Toast.makeText(this, e + "", Toast.LENGTH_LONG).show();
        }
    }


    private static final int DEFAULT_MARGINS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; the second flag
        // stops the screen sleeping while reading.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // documentInfo must be set before sendReport, which dereferences it.
        documentInfo = (Lecture) getIntent().getSerializableExtra("filename");
        docUrl = getIntent().getStringExtra("doc");
        fileName = getIntent().getStringExtra("file_name");
        // One play is spent for this opening, however many load attempts follow.
        sendReport();
        loadPdf(fileName);

    }

    /**
     * Called once per opening, from onCreate, so one viewing decrements the count once.
     */
    private void sendReport() {
        // Builds one play record from the lecture, the stored user and registration ids and two
        // clock readings, one formatted by AppUtils and one as raw milliseconds text; only
        // decrementCount is called with it.
        RecordDetail recordDetail=new RecordDetail();
        recordDetail.setAdminId(documentInfo.getAdminId());
        recordDetail.setUserId(PrefsManager.getInstance(this).getString("user_id"));
        recordDetail.setRegId(PrefsManager.getInstance(this).getString("registerd"));
        recordDetail.setLid(documentInfo.getId());
        recordDetail.setLecture(documentInfo.getName());
        recordDetail.setDateTime(AppUtils.formatTimestamp(System.currentTimeMillis()));
        recordDetail.setLastUpdate(System.currentTimeMillis()+"");

        UploadEntryDao uploadEntryDao=new UploadEntryDao();
        PlaybackLogDao permissionDao=new PlaybackLogDao();


        permissionDao.decrementCount(recordDetail);


    }

}
