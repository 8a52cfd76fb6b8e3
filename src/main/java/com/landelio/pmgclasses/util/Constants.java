package com.landelio.pmgclasses.util;

/**
 * Mutable static fields; changing one affects every comparison made against it.
 */
public class Constants {
    public static int successCode = 200;
    public static int errorCode = 103;
    // The server's base address, which every request path is appended to.
    public static String baseUrl = "https://api.example/apiv2/";
}
