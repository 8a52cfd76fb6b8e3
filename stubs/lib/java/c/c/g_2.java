// Stand-in for the entry point of the library that App.onCreate initialises,
// which no registry serves; init keeps the configuration it is given.
package c.c;

import android.content.Context;

public final class g_2 {

    private static h config;

    public static void a(Context context, h config) {
        g_2.config = config;
    }
}
