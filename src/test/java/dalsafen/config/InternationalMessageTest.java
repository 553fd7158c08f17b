/*
 * Checks that InternationalMessage.main prints the en_US bundle text for the key given as its
 * first argument and throws MissingResourceException for a key the bundle lacks. Standard output
 * is redirected to a buffer during the print test and put back after every test.
 */
package dalsafen.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Test;

public class InternationalMessageTest {

    /**
     * Captured when the test instance is built, before any redirection, so restoreOut can put it
     * back even if an assertion fails.
     */
    private final PrintStream originalOut = System.out;

    @After
    public void restoreOut()
    {
        System.setOut(originalOut);
    }

    @Test
    public void printsTheMessageForAKey()
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush pushes the printed line into the buffer before it is read.
        System.setOut(new PrintStream(out, true));

        InternationalMessage.main(new String[] {"queryDbName"});

        // The expected text comes from the same bundle, so wording changes in it do not break the
        // test.
        String expected = ResourceBundle.getBundle("cmbfedb_en_US").getString("queryDbName");
        assertEquals(expected + System.lineSeparator(), out.toString());
    }

    @Test
    public void anUnknownKeyThrows()
    {
        try
        {
            InternationalMessage.main(new String[] {"noSuchKey"});
            fail("no exception for an unknown key");
        }
        catch (MissingResourceException e)
        {
            // The exception must name the key that was asked for.
            assertEquals("noSuchKey", e.getKey());
        }
    }
}
