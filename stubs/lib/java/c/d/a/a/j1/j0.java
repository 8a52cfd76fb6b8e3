// Stand-in for the media player library's utilities, which no registry serves.
package c.d.a.a.j1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

public final class j0 {

    /** User agent: "name/appVersion (Linux; Android release)". */
    public static String a(Context context, String applicationName) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "?";
        }
        return applicationName + "/" + version + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    /** Content type from a file name or extension: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 other. */
    public static int f(String fileName) {
        String n = fileName == null ? "" : fileName.toLowerCase(Locale.ROOT);
        if (n.endsWith(".mpd")) return 0;
        if (n.endsWith(".ism") || n.endsWith(".isml") || n.endsWith("/manifest")) return 1;
        if (n.endsWith(".m3u8")) return 2;
        return 3;
    }
}
