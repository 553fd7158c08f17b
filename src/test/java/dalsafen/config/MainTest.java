/*
 * Runs Main.main end to end against a temporary folder, feeding answers through System.in and
 * capturing standard output. Before each test, the folder gets an executable copy of the stub
 * script and a cmbds.ini that already holds one sales entry. The tests then check the printed
 * bundle messages and the exact lines of cmbds.ini.
 */
package dalsafen.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private final InputStream originalIn = System.in;
  private final PrintStream originalOut = System.out;
  private final ResourceBundle messages = ResourceBundle.getBundle("cmbfedb_en_US");
  private File root;
  private File ini;

  @Before
  public void installRoot() throws Exception {
    root = folder.getRoot();
    File script = new File(root, "cmbfedb2.bat");
    // The stub path is relative, so the tests must run from the project directory.
    Files.copy(new File("stubs/cmbfedb2.bat").toPath(), script.toPath(),
        StandardCopyOption.COPY_ATTRIBUTES);
    assertTrue(script.setExecutable(true));
    ini = new File(root, "cmbds.ini");
    // Each test starts with this single existing entry.
    Files.write(ini.toPath(), "DATASOURCE=sales;REPOSITORY=DB2\n".getBytes());
  }

  @After
  public void restoreStreams() {
    System.setIn(originalIn);
    System.setOut(originalOut);
  }

  /** Runs the installer on the given answers and returns what it prints. */
  private String install(String answers) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setIn(new ByteArrayInputStream(answers.getBytes()));
    System.setOut(new PrintStream(out, true));
    Main.main(new String[] {root.getPath()});
    // Restored before returning so later output from assertions is not swallowed into the buffer.
    System.setOut(originalOut);
    return out.toString();
  }

  private List<String> iniLines() throws Exception {
    return Files.readAllLines(ini.toPath());
  }

  @Test
  public void installsTheDefaultDatabaseAndRecordsIt() throws Exception {
    String out = install("\n\n1\n");

    assertTrue(out.contains(messages.getString("creatingDb")));
    // The raw key must not appear, so the message was resolved through the bundle.
    assertFalse(out.contains("creatingDb"));
    // The existing entry is kept, and the new one is appended with a lowercase name.
    assertEquals(Arrays.asList("DATASOURCE=sales;REPOSITORY=DB2", "DATASOURCE=cmbdb;REPOSITORY=DB2"),
        iniLines());
  }

  @Test
  public void namesWithDigitsOrUnderscoresSurviveTheRewrite() throws Exception {
    // An underscore and a leading digit in existing names must come through unchanged.
    Files.write(ini.toPath(), "DATASOURCE=sales_2024;REPOSITORY=DB2\nDATASOURCE=9db;REPOSITORY=DB2\n".getBytes());
    install("\n\n1\n");

    assertEquals(Arrays.asList("DATASOURCE=sales_2024;REPOSITORY=DB2", "DATASOURCE=9db;REPOSITORY=DB2",
        "DATASOURCE=cmbdb;REPOSITORY=DB2"), iniLines());
  }

  @Test
  public void anExistingDatabaseIsKeptUnlessReplaced() throws Exception {
    install("\n\n1\n");
    byte[] before = Files.readAllBytes(ini.toPath());

    // The uppercase name matches the lowercase entry from the first run, and answer 2 leaves the
    // file byte for byte as it was.
    String out = install("CMBDB\n\n2\n");
    assertTrue(out.contains(messages.getString("exitBecauseDbExists")));
    assertFalse(out.contains(messages.getString("successmsg")));
    assertArrayEquals(before, Files.readAllBytes(ini.toPath()));

    // Answer 1 drops and recreates the database, and the ini still holds only one cmbdb line.
    out = install("CMBDB\n\n1\n");
    assertTrue(out.contains(messages.getString("dropping")));
    assertTrue(out.contains(messages.getString("successmsg")));
    assertEquals(Arrays.asList("DATASOURCE=sales;REPOSITORY=DB2", "DATASOURCE=cmbdb;REPOSITORY=DB2"),
        iniLines());
  }
}
