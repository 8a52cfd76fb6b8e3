/*
 * Static helpers used across screens: a recursive file search that getFilePath runs over storage
 * roots, date and duration formatting, connectivity checks, keyboard hiding, the fixed side menu,
 * and two dialogs built from the pop_up_msg layout. No instances are made. The only shared state
 * is the handler field, which scheduleDelay overwrites and which showStatusDialog triggers. The
 * dialog, keyboard and handler helpers work with views and the calling thread's Looper, so they
 * belong on the main thread.
 */
package com.landelio.pmgclasses.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.landelio.pmgclasses.R;
import com.landelio.pmgclasses.data.MenuItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Each status or error dialog is closed by its own cancel button; the shared static handler field
 * holds only the most recently created handler.
 */
public class AppUtils {

    static Handler handler;

    /**
     * Depth-first search that returns the first regular file whose name equals fileName exactly,
     * going down into each subdirectory before checking later entries. Entry order is whatever
     * listFiles gives, so when several files share the name, which one is found is not fixed.
     */
    public static File findFile(File file, String fileName) {
        File[] list = file.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read, so such a
        // branch yields no match rather than an exception.
        if (list == null) return null;

        for (File fil : list) {
            if (fil.isDirectory()) {
                File result = findFile(fil, fileName);
                // Stops at the first hit in a subtree; a null result means the sibling entries are
                // scanned next.
                if (result != null) return result;
            } else if (fileName.equals(fil.getName())) {
                return fil;
            }
        }
        return null;
    }


    /**
     * Today's date as day/month/year with zero padding, in the device's default time zone.
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        return df.format(c.getTime());
    }

    /**
     * marker is milliseconds since the epoch, read in the default time zone; the .SSS part shows
     * the millisecond remainder, so a marker of 1500 ends in .500.
     */
    public static String formatTimestamp(long marker) {
        String timestamp = "dd/MM/yyyy hh:mm:ss.SSS";
        SimpleDateFormat sdf = new SimpleDateFormat(timestamp);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(marker);
        return sdf.format(cal.getTime());
    }


    //Find file in all storage available
    private static String findFileInStorage(String fileName, FragmentActivity activity) {
        String fileNamePath = null;
        int i = 0;
        // One entry per storage volume the app can use; an entry is null when its volume is
        // unavailable, and the loop skips those.
        File[] externalDirs = activity.getExternalFilesDirs(null);
        // Filled from the front with non-null roots only, so trailing slots can stay null; the
        // search loop skips them.
        File[] storageDir = new File[externalDirs.length];
        int dirCount = externalDirs.length;

        for (int index = 0; index < dirCount; ++index) {
            File f = externalDirs[index];
            if (f != null) {
                String appFile = f.getPath();
                // Cuts the path just before its Android segment to get the volume root, so
                // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0/.
                appFile = appFile.substring(0, appFile.indexOf("Android"));
                Log.i("Files", "File path name: " + appFile);
                storageDir[i] = new File(appFile);
                i++;
            }
        }


        // search each storage root for the file
        File pathName = null;

        for (File dir : storageDir) {
            if (dir != null) {
                Log.i("Storage Directories", "Storage path: " + dir.getPath());
                pathName = findFile(dir, fileName);
                if (pathName != null) {
                    break;
                }
            }
        }

        if (pathName != null) {
            fileNamePath = pathName.getAbsolutePath();
            return fileNamePath;
        }

        return null;
    }

    /**
     * Uses the window token of the focused view; when nothing has focus it does nothing.
     */
    public static void hideKeyboard(Activity ctx) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = ctx.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(ctx.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a modal message dialog. A code equal to successCode gets the success text and icon,
     * while errorCode and any other code get the same oops text and failure icon. Exceptions while
     * building or showing the dialog are caught and printed, so the caller never sees one.
     */
    @SuppressLint("SetTextI18n")
    public static void showStatusDialog(Activity activity, int code, String message) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.pop_up_msg, null);

                // A previous dialog is not dismissed; it stays until its own button closes it.
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


            dialog.setView(dialogView);

            if(code == Constants.successCode){
                ((TextView)dialogView.findViewById(R.id.tvResult)).setText(R.string.success);
                ((ImageView)dialogView.findViewById(R.id.ivStatusSign)).setBackgroundResource(R.drawable.details_rec_icon);
            }
            else if(code == Constants.errorCode){
                ((TextView)dialogView.findViewById(R.id.tvResult)).setText(R.string.oops);
                ((ImageView)dialogView.findViewById(R.id.ivStatusSign)).setBackgroundResource(R.drawable.fail_icon);

            }
            else{
                ((TextView)dialogView.findViewById(R.id.tvResult)).setText(R.string.oops);
                ((ImageView)dialogView.findViewById(R.id.ivStatusSign)).setBackgroundResource(R.drawable.fail_icon);
            }

            ((TextView) dialogView.findViewById(R.id.tvStatus)).setText(message);
            // The task this posts is empty, so the dialog does not close after five seconds; only
            // btnCancel closes it.
            scheduleDelay();
            dialogView.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Applied after show; from then on back presses and outside touches leave the dialog
            // open.
            dialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same layout and steps as showStatusDialog, but it always shows the oops text and failure
     * icon and posts no delayed task; an exception while building or showing the dialog is caught
     * and nothing is shown.
     */
    public static void showErrorDialog(Activity activity, String message) {
        try {
            LayoutInflater inflater = LayoutInflater.from(activity);
            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.pop_up_msg, null);

            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialog.setView(dialogView);

            ((TextView)dialogView.findViewById(R.id.tvResult)).setText(R.string.oops);
            ((ImageView)dialogView.findViewById(R.id.ivStatusSign)).setBackgroundResource(R.drawable.fail_icon);

            ((TextView) dialogView.findViewById(R.id.tvStatus)).setText(message);
            Button btn = (Button) dialogView.findViewById(R.id.btnCancel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setCancelable(false);
        } catch (Exception e) {
        }

    }

    public static void showToast(String myMessage, Context context) {
        Toast.makeText(context, myMessage, Toast.LENGTH_LONG).show();
    }

    /**
     * True only when an active network exists and reports itself connected, so a network that is
     * still connecting counts as unavailable. isOnline makes the same check.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // test for connection
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Looks only at AppDirectory.path plus the name and does no search, so notes.pdf is checked as
     * LearningApp/notes.pdf under the external storage root.
     */
    public static boolean fileExists(String fileName){
        File outFile = new File(AppDirectory.path + fileName);
        String outPath = outFile.getPath();

        File file = new File(outPath);
        return file.exists();
    }

    /**
     * Turns a count of seconds into hh:mm:ss: 3725 gives 1 hour, 2 minutes and 5 seconds, shown as
     * 01:02:05. Hours do not wrap at 24, so 90000 gives 25:00:00. Text that is not an integer is
     * returned unchanged, and null is returned as null.
     */
    public static String formatSeconds(String timeInSeconds)
    {
        try{
            int secondsLeft = Integer.parseInt(timeInSeconds);
            int hours = secondsLeft / 3600;
            int minutes = secondsLeft % 3600 / 60;
            int seconds = secondsLeft % 60;

           String formattedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            return formattedTime;
        }catch (Exception e){
            return timeInSeconds;
        }

    }

    /**
     * Returns the absolute path of the first file with this name found on storage, or null. From
     * KitKat on it searches the root of each of the app's external file volumes. Older versions
     * try primary external storage, then SECONDARY_STORAGE, and show the File not found toast only
     * on that older branch.
     */
    public static String getFilePath(String path, FragmentActivity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
           return  findFileInStorage(path, activity);
        }else {
            // search the primary external storage for the file
            File file = findFile(Environment.getExternalStorageDirectory(), path);

            if(file == null){

                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && System.getenv("SECONDARY_STORAGE") != null){
                    // Only searched when SECONDARY_STORAGE is set, because new File(null) rejects
                    // a null path.
                    file = findFile(new File(System.getenv("SECONDARY_STORAGE")), path);
                }

                if(file == null){
                    Toast.makeText(activity, "File not found", Toast.LENGTH_SHORT).show();
                    return null;
                }else {
                    return file.getAbsolutePath();
                }

            }else {
                return  file.getAbsolutePath();
            }
        }
    }

    /**
     * Builds a new list on each call, with four label and icon entries in a fixed order.
     */
    public static ArrayList<MenuItem> getMenuItems(){
        ArrayList<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(new MenuItem("Home", R.drawable.ic_dashboard));
        menuItems.add(new MenuItem("Support", R.drawable.ic_contact_us));
        menuItems.add(new MenuItem("Profile", R.drawable.profile_icon));
        menuItems.add(new MenuItem("Permission", R.drawable.nav_update_icon));
        return menuItems;
    }

    public static boolean isOnline(Activity activity){
        ConnectivityManager cm =
            (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        }

    // posts an empty task after 5s
    public static void scheduleDelay() {
        // A Handler made this way binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    /**
     * Date Format
     * Format 'yyyy-MM-dd'
     * Parameters: dateString The date String
     * Returns: A boolean value representing whether the dateString (Only Date, no time) is in past or not
     **/


    public static boolean isPastDate(String dateString) {
        // The parsed date is midnight at the start of that day in the default time zone, so
        // today's date already counts as past: today returns true and tomorrow returns false.
        // Unparseable text prints a stack trace and returns false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date result;
        try {
            result = sdf.parse(dateString);

            long futureDate = result.getTime();
            long currentDate = System.currentTimeMillis();
            if(currentDate > futureDate)
                return true;
            return false;


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getTimestamp(){

        // 24-hour fields from year down to second, joined by dots and zero-padded, so these
        // strings sort in time order as plain text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
        Date date = new Date();
       return dateFormat.format(date);
    }
}
