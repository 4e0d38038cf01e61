package unnamed;

import java.io.IOException;

/**
 * The languages the app ships string tables for, and the one in use.
 */
public final class Language {
    public String currentCode;
    public String[] codes = {"en", "de"};

    public String getName(String code) {
        if (code.equals("de")) {
            return "Deutsch";
        }
        return "English";
    }

    public void setLanguage(String code) {
        try {
            LocalStrings.loadTable("/" + code + ".loc");
            currentCode = code;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
