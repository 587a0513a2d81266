package org.seldalio.userif;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter accepting directories and the files ending in one of
 * the given extensions. An extension may be given with or without its dot;
 * an empty extension accepts every file.
 */
public class SimpleFileFilter extends FileFilter {

  private String[] extensions;
  private String description;

  public SimpleFileFilter(String[] exts, String descr) {
    extensions = new String[exts.length];
    for (int i = 0; i < exts.length; i++) {
      String ext = exts[i].toLowerCase();
      if (ext.length() > 0 && !ext.startsWith("."))
        ext = "." + ext;
      extensions[i] = ext;
    }
    description = descr;
  }

  public boolean accept(File f) {
    if (f.isDirectory())
      return true;
    String name = f.getName().toLowerCase();
    for (int i = 0; i < extensions.length; i++) {
      if (name.endsWith(extensions[i]))
        return true;
    }
    return false;
  }

  public String getDescription() {
    return description;
  }
}
