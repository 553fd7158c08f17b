/*
 * Runs an interactive setup that creates a database through an external batch script and records
 * it in an ini file. main takes the install directory as its first argument and reads the existing
 * DATASOURCE names from cmbds.ini. It then asks on standard input for a database name, a drive and
 * a replace choice, and runs cmbfedb2.bat with those answers. Each line the script prints goes to
 * messageFilter until a "success" or "failure" line appears. On success the name is added if it is
 * not already listed, and the whole file is rewritten. State lives in static fields that main sets
 * before the helpers read them.
 */
package dalsafen.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StreamTokenizer;
import java.util.Enumeration;
import java.util.Vector;

public class Main {
  
  private static final String copyright =
    "Acme Enterprise Information Portal for Multiplatforms V6.1 " +
    "(program number 5648-D03)\n" +
    "(c) Copyright Acme Corp. 1998, 1999.\n" +
    "Licensed Materials - Property of Acme\n" +
    "All Rights Reserved.\n" +
    "US Government Users Restricted Rights -\n" +
    "Use, duplication or disclosure restricted by GSA ADP Schedule\n" +
    "Contract with Acme Corporation";
	private static String cmbroot;
	private static String iniFileName;
	private static String installScript;
	/**
	 * Data source names in file order; a new name is appended at the end.
	 */
	private static Vector model;
	private static String name;
	private static String drive;
	private static String replace;
	private static InternationalMessage intlMsg;

  public static void main(String args[]) {

    // set up the message handler
    intlMsg = new InternationalMessage();
    intlMsg.println("title");

    boolean setupComplete = false;
		// The ini file and script paths are both built under this directory.
		cmbroot = args[0];

    iniFileName = cmbroot + File.separator + "cmbds.ini";
		installScript = cmbroot + File.separator + "cmbfedb2.bat";

    // Must follow the assignment of iniFileName, which readIniFile reads.
    model = readIniFile();

    try {
	
      BufferedReader dis = new BufferedReader(
			new InputStreamReader(System.in));

      intlMsg.print("queryDbName", " ");
      name = dis.readLine();
      // An empty answer picks the default database name cmbdb.
      if (name.equals("")) {
				name = "cmbdb";
      }
  
      intlMsg.print("queryDrive", " ");
      drive = dis.readLine();
      if (drive.equals("")) {
				// An empty answer becomes "-", so the script's second argument is never empty.
				drive = "-";
      }
  
      intlMsg.print("queryReplace", " ");
      // There is no default here; only exactly "1" later becomes YES.
      replace = dis.readLine();

      intlMsg.println("partingMsg");
 
    } catch (IOException e) {
		} catch (NullPointerException e) {
			// Input ended before the name or the drive was given, so nothing is installed.
			return;
		}

    // run the install script with the collected answers
    try {
	
      Process p = null;
      String[] execString = new String[4];
      execString[0] = installScript;
      execString[1] = name;
      execString[2] = drive;
      // Any other answer, including an empty one, passes NO. If input ended at this prompt,
      // replace is null, and the NullPointerException caught below stops the script from being
      // run.
      if (replace.equals("1")) {
				execString[3] = "YES";
      }
      else {
				execString[3] = "NO";
      }
 
      // The script's error output goes to the console, so a full pipe cannot block the script.
      p = new ProcessBuilder(execString).redirectError(ProcessBuilder.Redirect.INHERIT).start();

      try {

	      DataInputStream ins = new DataInputStream( p.getInputStream());
        String inputLine;

	      while(true) {
          // readLine returns null at end of stream. A script that exits without printing success
          // or failure therefore ends this loop through the NullPointerException caught below,
          // which leaves setupComplete false. Lines are compared after trimming, so trailing
          // spaces or carriage returns still match.
          inputLine = ins.readLine();
          if (inputLine.trim().equals("success")) {
            setupComplete = true;
            break;
          }
          if (inputLine.trim().equals("failure")) {
            setupComplete = false;
            break;
          }
          messageFilter(inputLine);
        }
      } catch (NullPointerException e) {
          System.out.println("NPE while processing input stream");
      }


      try {

        // The ini file is changed only when the script reported success.
        if (setupComplete == true) {
          Enumeration enumeration;
          boolean foundOurName = false;
          for (enumeration = model.elements(); enumeration.hasMoreElements(); ) {
            String addedName = (String)enumeration.nextElement();
            // Names match ignoring case: with cmbdb listed, entering CMBDB adds nothing, but the
            // file is still rewritten.
            if (name.equalsIgnoreCase(addedName)) {
              foundOurName = true;
            }
          }
          if (foundOurName == false) {
            model.addElement(name);
          }
          writeIniFile(model, iniFileName);
        }
      } catch (NullPointerException e) {
        System.out.println("Null pointer exception while updating data");
      }
	
    } catch (IOException e) {
      // Both a failed launch of the script and a read error on its output end up here.
      System.out.println("Could not find cmbfedb2.bat:" + e.getMessage());
		} catch (NullPointerException e) {
			System.out.println("Null pointer exception while invoking batch file");
		}
	}

  /**
   * Known status keywords from the script are printed as the localized message with the same key.
   * Matching uses the trimmed line.
   */
  public static void messageFilter(String str)
  {
    String token = str.trim();

    if (token.equals("checkForDB2CLP"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("checkForDB2CLPFailed"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("startingDB2"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("DB2StartFailed"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("checkForDbName"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("dbExists"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("exitBecauseDbExists"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("dropping"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("dropFailed"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("creatingDb"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("loadingDatabase"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("abort"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("loadAbort"))
    {
      intlMsg.println(token);
      return;
    }
    else if (token.equals("successmsg"))
    {
      intlMsg.println(token);
      return;
    }
    else
    {
      // Any other line is echoed untrimmed.
      System.out.println(str);
    }
  }

	/**
	 * Collects the value after each DATASOURCE keyword in the file named by iniFileName; a missing
	 * file yields an empty vector. For the line DATASOURCE=sales;REPOSITORY=DB2, '=' splits the
	 * keyword from sales and ';' drops the rest of the line, so only sales is recorded.
	 */
	public static Vector readIniFile() {
		
		Vector dataSources = new Vector();

		File iniFile = null;
		FileReader fileIn = null;
		StreamTokenizer tokens;

		iniFile = new File(iniFileName);

		try {
			fileIn = new FileReader(iniFile);
		} catch (FileNotFoundException e) {
			return(dataSources);
		}

		try {

			// tokenize the ini file; '=' separates words and ';' starts a comment

			tokens = new StreamTokenizer(fileIn);
			// every other printable character belongs to a word, so a name such as "sales_2024" or
			// "9db" is read whole
			tokens.resetSyntax();
			tokens.wordChars(33,255);
			tokens.whitespaceChars(0,32);
			// These calls take '=' and ';' out of the 33-255 word range set above.
			tokens.whitespaceChars(61,61);
			tokens.commentChar(59);
			tokens.eolIsSignificant(false);

			int token = tokens.nextToken();
			
			while (token != StreamTokenizer.TT_EOF) {

				if (token == StreamTokenizer.TT_WORD) {
					// The keyword match is case-sensitive, so lowercase datasource entries are
					// skipped.
					if (tokens.sval.equals("DATASOURCE")) {
						token = tokens.nextToken();
						// A DATASOURCE at the end of the file has no value and is not recorded.
						if (token == StreamTokenizer.TT_WORD) {
							dataSources.addElement(tokens.sval);
						}
					}
				}
				token = tokens.nextToken();
			}

			fileIn.close();
			
		} catch (IOException e) {
			System.out.println("IOException while reading ini file.");
      System.out.println(e.getMessage());
		}

		return(dataSources);
	}
	
	/**
	 * Overwrites the file with one line per name, in vector order, in the form readIniFile parses;
	 * sales becomes DATASOURCE=sales;REPOSITORY=DB2. Any other content the file held is lost.
	 */
	public static void writeIniFile(Vector dataSources, String iniFileName) {

		PrintWriter writer;

		try {
			writer = new PrintWriter(new BufferedWriter(new FileWriter(iniFileName)));

			for (Enumeration enumeration = dataSources.elements(); enumeration.hasMoreElements(); ) {
				writer.println("DATASOURCE=" + enumeration.nextElement() + ";REPOSITORY=DB2");
			}

			// close flushes the buffer. PrintWriter reports write errors through checkError
			// instead of throwing, so only a failure to open the file reaches the catch.
			writer.close();
			
		} catch (IOException e) {
      System.out.println("writeIniFile raised exception - " + e.getMessage());
    }
	}
 }
