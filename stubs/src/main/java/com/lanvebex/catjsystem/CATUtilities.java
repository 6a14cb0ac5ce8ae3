/*
 * Stand-in for the CATJSystem application server: file helpers.
 */
package com.lanvebex.catjsystem;

import java.io.File;

public class CATUtilities {

   /**
    * Looks for the relative file name in each folder of the path (folders separated as in a
    * class path). Null when the path is null or no folder holds the file.
    */
   public static File searchFile(String path, String fileName) {
      if (path == null) {
         return null;
      }
      String[] folders = path.split(File.pathSeparator);
      for (int i = 0; i < folders.length; i++) {
         File f = new File(folders[i], fileName);
         if (f.isFile()) {
            return f;
         }
      }
      return null;
   }
}
