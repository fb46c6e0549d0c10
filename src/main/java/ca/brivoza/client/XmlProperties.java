/*
 * Holds the client settings as a Properties table backed by a file in the working directory. The
 * constructor loads that file if it exists, or fills in defaults if it is absent or fails to load.
 * It then caches the pre-programmed-keys flag and the two macro-button counts in fields. The
 * setters for those three keep the cache in step; other settings are read straight from the table.
 * Nothing is written until save is called.
 */
package ca.brivoza.client;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

/**
  * Class used to hold all BrivoZa persistance vars.
  */

public class XmlProperties extends Properties {
    
    private boolean debug = false;

    /**
     * Relative path, resolved against the process working directory for both load and save.
     */
    public static final String fileName = "./brivoza.properties";

    public static final String USE_PRE_PROG_KEYS =     "usePreProgrammedKeys";
    public static final String MACRO_BUTTON_COLS =     "numMacroButtonCols";
    public static final String MACRO_BUTTON_ROWS =     "numMacroButtonRows";
    public static final String CLIENT_SIDE_MACRO_FILE =  "clientSideMacroFile";
    public static final String SERVER_SIDE_MACRO_FILE =  "serverSideMacroFile";
    public static final String SCANNER_FONT_SIZE =  "scannerFontSize";
    public static final String RIGHT_HAND_MOUSE = "rightHandMouse";

    private boolean usePreProgKeys;
    private int numMacroButtonCols;
    private int numMacroButtonRows;

    public XmlProperties() {
        
        boolean useDefaults = true;

        File file = new File( fileName );
        if( file.exists() ) {
            try {
                FileReader reader = new FileReader( file );
                load( reader );
                reader.close();
                // Set only after a successful load. A loaded file is used as-is, with no defaults
                // merged in, so setVars then needs the keys flag and both counts present, and the
                // counts must be integers.
                useDefaults = false;
            }catch( Exception e ) {
                if(debug) e.printStackTrace();
                System.err.println("XmlProperties:unable to open properties file, defaults used.");
            }
        }

        if(useDefaults) {
            setDefaults();
        }
        setVars();

    }
    
    private void setDefaults() {
        setProperty(   USE_PRE_PROG_KEYS   , "true");
        setProperty(   MACRO_BUTTON_COLS   , "4");
        setProperty(   MACRO_BUTTON_ROWS   , "20");
        setProperty( CLIENT_SIDE_MACRO_FILE, "./default.csmf");
        setProperty( SERVER_SIDE_MACRO_FILE, "./default.ssmf");
        setProperty( SCANNER_FONT_SIZE, "10");
        setProperty( RIGHT_HAND_MOUSE, "true");
    }
    
    private void setVars() {
        // Only the exact lowercase string true gives true here, unlike isRightHandMouse, which
        // uses Boolean.parseBoolean and so also accepts TRUE.
        if( getProperty(USE_PRE_PROG_KEYS) .equals("true")) {
            usePreProgKeys = true;
        } else {
            usePreProgKeys = false;
        }
        numMacroButtonCols = Integer.parseInt(getProperty(MACRO_BUTTON_COLS));
        numMacroButtonRows = Integer.parseInt(getProperty(MACRO_BUTTON_ROWS));
    }

    public void setUsePreProgKeys(String str){
        setProperty(USE_PRE_PROG_KEYS, str);
        if( getProperty(USE_PRE_PROG_KEYS) .equals("true")) {
            usePreProgKeys = true;
        } else {
            usePreProgKeys = false;
        }
    }
    public void setUseRightHandMouse(String str){
        setProperty(RIGHT_HAND_MOUSE, str);
    }
    public boolean usePreProgKeys() { 
        return usePreProgKeys;
    }

    public void setNumMacroButtonCols(String str) {
        // The new string is stored before parsing. A non-integer therefore stays in the table
        // while the cached count keeps its old value and NumberFormatException is thrown.
        setProperty(MACRO_BUTTON_COLS, str);
        numMacroButtonCols = Integer.parseInt(getProperty(MACRO_BUTTON_COLS));
    }
    public int getNumMacroButtonCols() { 
        return numMacroButtonCols; 
    }

    public void setNumMacroButtonRows(String str) {
        setProperty(MACRO_BUTTON_ROWS, str);
        numMacroButtonRows = Integer.parseInt(getProperty(MACRO_BUTTON_ROWS));
    }

    public int getNumMacroButtonRows() {
        return numMacroButtonRows;
    }
    
    public void setServerSideMacroFile(String filename) {
        setProperty( SERVER_SIDE_MACRO_FILE, filename );
    }
    
    public String getServerSideMacroFile() { 
        return getProperty( SERVER_SIDE_MACRO_FILE );
    }
    
    public String getDefaultServerSideMacroFile() { 
        return "./default.ssmf";
    }
    /**
     * full, relative or absolute path to the macro file.
     */
    public void setClientSideMacroFile(String filename) {
        setProperty( CLIENT_SIDE_MACRO_FILE, filename );
    }
    
    public String getClientSideMacroFile() { 
        return getProperty( CLIENT_SIDE_MACRO_FILE );
    }
    
    public String getDefaultClientSideMacroFile() {
        return "./default.csmf";
    }
    
    public String getScannerFontSize() {
        String str = null;
        // Falls back to 10 when a loaded file lacks the key.
        if((str = getProperty(SCANNER_FONT_SIZE)) == null) {
            str = "10"; 
        }
        return str;
    }
    public boolean isRightHandMouse() {
        String str = null;
        // A missing key counts as right-handed; any value other than true, in any letter case,
        // gives false.
        if((str = getProperty(RIGHT_HAND_MOUSE)) == null) {
            str = "true"; 
        }
        return Boolean.parseBoolean(str);
    }

    public void save() {
        try {
            // store writes every entry under the comment line and a timestamp header. A failure
            // only prints a message, so callers get no error.
            FileWriter writer = new FileWriter(fileName);
            store(writer, "BrivoZa properties file saved:");
            writer.close();
        } catch( Exception e ) {
            if(debug) e.printStackTrace();
            System.err.println("XmlProperties:unable to save properties file.");
        }
    }

}
