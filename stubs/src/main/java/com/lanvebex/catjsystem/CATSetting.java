/*
 * Stand-in for the CATJSystem application server: the settings of the install folder.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads CATSettings.ini under CATInstallPath: "[section]" lines open a section, "key=value"
 * lines fill it, lines starting with '#' or ';' are comments.
 */
public class CATSetting {

   public static final String SETTINGS_FILE = "CATSettings.ini";

   /* [section + "/" + key, value] */
   private Hashtable _values = new Hashtable();

   /**
    * The stand-in keeps one settings file, so the admin flag selects nothing.
    */
   public CATSetting(CATEnvironment env, boolean admin) throws IOException {
      File f = CATUtilities.searchFile(env.getValue("CATInstallPath", null), SETTINGS_FILE);
      if (f == null) {
         throw new FileNotFoundException(SETTINGS_FILE);
      }
      BufferedReader reader = new BufferedReader(new FileReader(f));
      try {
         String section = "";
         String line;
         while ((line = reader.readLine()) != null) {
            line = line.trim();
            int equal = line.indexOf('=');
            if (line.startsWith("[") && line.endsWith("]")) {
               section = line.substring(1, line.length() - 1).trim();
            }
            else if (!line.startsWith("#") && !line.startsWith(";") && equal > 0) {
               _values.put(section + "/" + line.substring(0, equal).trim(), line.substring(equal + 1).trim());
            }
         }
      }
      finally {
         reader.close();
      }
   }

   public String getString(String section, String key, String defaultValue) {
      String value = (String)_values.get(section + "/" + key);
      return (value == null) ? defaultValue : value;
   }

   public boolean getBoolean(String section, String key, boolean defaultValue) {
      String value = (String)_values.get(section + "/" + key);
      return (value == null) ? defaultValue : Boolean.valueOf(value).booleanValue();
   }
}
