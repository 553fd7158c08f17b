/*
 * Looks up console text by key in a resource bundle and prints it. The constructor loads the
 * bundle once, for the default locale, and falls back to the US English bundle. println and print
 * then read keys from that bundle and flush standard output, so a prompt appears before input is
 * awaited.
 */
package dalsafen.config;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class InternationalMessage extends Object {

    private static final String copyright =
    "Acme Enterprise Information Portal for Multiplatforms V6.1 " +
    "(program number 5648-D03)\n" +
    "(c) Copyright Acme Corp. 1998, 1999.\n" +
    "Licensed Materials - Property of Acme\n" +
    "All Rights Reserved.\n" +
    "US Government Users Restricted Rights -\n" +
    "Use, duplication or disclosure restricted by GSA ADP Schedule\n" +
    "Contract with Acme Corporation";

/**
 * Set once by the constructor and read by both print methods.
 */
ResourceBundle messages;

    public InternationalMessage()
    {
        try
        {
            messages = ResourceBundle.getBundle("cmbfedb", Locale.getDefault());
        }
        catch (MissingResourceException m) // default to US English
        {
            // If this bundle is also absent, the MissingResourceException escapes the constructor.
            messages = ResourceBundle.getBundle("cmbfedb_en_US");
        }
    }

    public static void main(String[] args)
    {
        InternationalMessage intlMsg = new InternationalMessage();
        // Only the first argument's message is printed; with no arguments nothing is printed.
        if (args.length >= 1)
        {
            intlMsg.println(args[0]);
        }
    }


    public void println(String key)
    {
        // getString throws MissingResourceException for an unknown key, and it is not caught here.
        System.out.println(messages.getString(key));
        System.out.flush();
    }

    public void print(String key, String seperator)
    {
        System.out.print(messages.getString(key) + seperator);
        System.out.flush();
    }

}
