/*
 * Holds the game identifier as a mutable static string shared across the app.
 */
package com.bz.updatedomestic.pluginloader;

public class ExtraParams
{
    public static String gameId = "45358";
}
