/*
 * Holds one process-wide string table read from a .loc resource, plus the decimal and list
 * separator characters taken from the same resource. getString loads the table lazily on first
 * use. It tries the device locale, then that locale's two-letter prefix, then English. loadTable
 * replaces the table from a named resource on demand. Both paths go through readTable, which
 * parses the binary layout and sets the shared static state.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class LocalStrings {

    private static String[] strings;
    private static boolean loaded;
    private static boolean failed;
    public static char listSeparator;
    public static char decimalSeparator;

    static {
        listSeparator = ',';
        decimalSeparator = '.';
    }

    public static String getString(int id) {
        if (!loaded) {
            try {
                InputStream in = null;
                String locale;
                String fileName;
                // For a locale such as de-DE this tries /de-DE.loc first. If that is missing and
                // the code is longer than two characters, it tries /de.loc.
                if((locale = System.getProperty("microedition.locale")) != null) {
                    if((in = (fileName = "/" + locale + ".loc").getClass().getResourceAsStream(fileName)) == null && 
                        locale.length() > 2) {
                            fileName = "/" + locale.substring(0, 2) + ".loc";
                            in = fileName.getClass().getResourceAsStream(fileName);
                    }
                }
                // English is the fallback when no locale property is set or neither locale
                // resource exists.
                if(in == null) {
                    in = "/en.loc".getClass().getResourceAsStream("/en.loc");
                }
                if(in != null) {
                    try {
                        LocalStrings.readTable(new DataInputStream(in));
                    } finally {
                        in.close();
                    }
                    LocalStrings.loaded = true;
                    LocalStrings.failed = false;
                }
                else {
                    LocalStrings.failed = true;
                }
                
            }
            catch(Exception e) {
                LocalStrings.failed = true;
            }
            // After a failure, loaded stays false, so each later call retries the load and returns
            // an empty string until one load succeeds.
            if(LocalStrings.failed) {
                return "";
            }
        }
        // An id outside the table throws ArrayIndexOutOfBoundsException.
        return LocalStrings.strings[id];
    }  

    public static void loadTable(String fileName)
            throws IOException {

        InputStream in;
        // Unlike getString, a missing resource here is reported to the caller as an IOException.
        if ((in = LocalStrings.class.getResourceAsStream(fileName)) == null) {
            throw new IOException();
        }
        try {
            LocalStrings.readTable(new DataInputStream(in));
        } finally {
            in.close();
        }
    }
    
    private static void readTable(DataInput di)
            throws IOException {
        try {
            // The layout begins with an int count and that many UTF strings, which form the table
            // indexed by getString ids.
            int len = di.readInt();
            String[] table = new String[len];
            for(int i = 0; i < len; ++i) {
                table[i] = di.readUTF();
            }
            LocalStrings.strings = table;
            // Next comes an int count of pairs, each pair stored as two UTF strings.
            String[] srcs = new String[di.readInt()];
            String[] dests = new String[srcs.length];
            for(int i = 0; i < srcs.length; ++i) {
                srcs[i] = di.readUTF();
                dests[i] = di.readUTF();
            }
            len = di.readInt();
            String[][] groups = new String[len][];
            short[][] groupValues = new short[len][];
            for(int i = 0; i < len; ++i) {
                // Each group starts with an unsigned-byte name count and is followed by count
                // minus one byte values, so a count of 3 reads three names and two values.
                String[] names = new String[di.readUnsignedByte()];
                int j;
                for(j = 0; j < names.length; ++j) {
                    names[j] = di.readUTF();
                }
                short[] values = new short[names.length - 1];
                for(j = 0; j < values.length; ++j) {
                    values[j] = ((short)di.readUnsignedByte());
                }
                groups[i] = names;
                groupValues[i] = values;
            }
            di.readUTF();
            di.readUTF();
            di.readChar();
            di.readChar();
            // Two UTF strings are followed by seven chars. The third char is the decimal separator
            // and the fifth is the list separator.
            LocalStrings.decimalSeparator = di.readChar();
            di.readChar();
            LocalStrings.listSeparator = di.readChar();
            di.readChar();
            di.readChar();
            di.readUTF();
            // A non-empty UTF string at this point means three more UTF strings follow.
            String extra = di.readUTF();
            if(extra.length() > 0) {
                di.readUTF();
                di.readUTF();
                di.readUTF();
            }
            // Marking the table as loaded here means getString skips its lazy load after a
            // successful loadTable.
            LocalStrings.loaded = true;
            LocalStrings.failed = false;
        }
        catch(IOException e) {
        throw e;
        }
        catch(Exception e) {
    	throw new IOException(e.toString());
        }
    }
}
