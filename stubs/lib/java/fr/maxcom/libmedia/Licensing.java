// Stand-in for the media library's licence check, which no registry serves; it grants
// nothing and holds no key: allow records nothing, setDeveloperMode only keeps the flag.
package fr.maxcom.libmedia;

import android.content.Context;

public final class Licensing {

    private static boolean developerMode;

    public static void allow(Context context) {
    }

    public static void setDeveloperMode(boolean on) {
        developerMode = on;
    }
}
