/*
 * Fixes one path, built when the class loads: the external storage root plus a LearningApp folder,
 * ending in a separator so a file name can be appended directly.
 */
package com.landelio.pmgclasses.util;

import android.os.Environment;

import java.io.File;

public class AppDirectory {
    public static final String path = Environment.getExternalStorageDirectory() + File.separator + "LearningApp" + File.separator;
}
