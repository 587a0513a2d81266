/*
 * Splits a string marked up with <sub>...</sub> and <sup>...</sup> into a sequence of normal,
 * subscript and superscript runs, then measures, draws or flattens them. Parsing happens in the
 * constructor or in setString and fills parallel arrays of run text and run type. stringWidth and
 * drawString measure normal runs with the main font metrics and the other runs with the script
 * metrics. Tags match whatever their letter case, but run text keeps the case it was given. The
 * no-argument constructor leaves the fonts unset, which is enough for getMenuString but not for
 * measuring or drawing.
 */
package org.seldalio.beans.text;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ScriptString {

  public static final String SUB="<sub>";
  public static final String SUBEND="</sub>";
  public static final String SUP="<sup>";
  public static final String SUPEND="</sup>";
  public static final int NORMAL=0;
  public static final int SUBS=1;
  public static final int SUPS=2;

  private Font stringFont;
  private FontMetrics fm;
  private Font scriptFont;
  private FontMetrics sfm;
  private String str;
  /**
   * displayStrings and stringTypes are parallel; only the first numberStrings entries are valid.
   */
  private String[] displayStrings;
  private int[] stringTypes;
  private int numberStrings = 0;

  public ScriptString() {
  }

  public ScriptString(String str, Font stringFont, FontMetrics fm, Font scriptFont, FontMetrics sfm) {
    this.str = str;
    this.stringFont = stringFont;
    this.fm = fm;
    this.scriptFont = scriptFont;
    this.sfm = sfm;
    parseString();
  }

  private void parseString() {
    // Tags are searched for in a lower-case copy so they match in any case, while run text is cut
    // from the original string.
    String lstr = str.toLowerCase();
    int strLen = str.length();
    int startIndex = 0;
    int nextIndex = 0;
    numberStrings = 0;
    int endIndex = 0;
    // Each opening tag adds at most one script run and one normal run before it, plus one trailing
    // normal run; for example "H<sub>2</sub>O" has one tag, so 3 slots hold "H", "2" and "O".
    int maxStr = 2 * countScripts(lstr) + 1;
    displayStrings = new String[maxStr];
    stringTypes = new int[maxStr];
    // Each '<' that starts a tag first closes off the pending normal text. Any other '<' is
    // stepped over and stays part of the normal text.
    while ((nextIndex = lstr.indexOf('<', nextIndex)) >= 0) {
      if ((lstr.startsWith(SUB, nextIndex)) ||
          (lstr.startsWith(SUP, nextIndex))) {
        // No empty normal run is stored when a tag opens the string or directly follows another
        // tagged run.
        if (nextIndex != startIndex) {
          displayStrings[numberStrings] = str.substring(startIndex, nextIndex);
          stringTypes[numberStrings] = NORMAL;
          numberStrings++;
          startIndex = nextIndex;
        }
        if (lstr.startsWith(SUB, nextIndex)) {
          // The end tag is searched for from the opening tag onward and tags do not nest; for
          // example "x<sup>2" gives normal "x" and superscript "2", and "<sub>a</sup>" gives one
          // subscript run "a</sup>".
          endIndex = lstr.indexOf(SUBEND, nextIndex);
          if (endIndex < 0) {
            displayStrings[numberStrings] = str.substring(nextIndex+SUB.length(), str.length());
          } else {
            displayStrings[numberStrings] = str.substring(nextIndex+SUB.length(), endIndex);
          }
          // an unclosed tag runs to the end of the string
          startIndex = nextIndex = (endIndex < 0) ? str.length() : endIndex+SUBEND.length();
          stringTypes[numberStrings] = SUBS;
          numberStrings++;
        } else if (lstr.startsWith(SUP, nextIndex)) {
          endIndex = lstr.indexOf(SUPEND, nextIndex);
          if (endIndex < 0) {
            displayStrings[numberStrings] = str.substring(nextIndex+SUP.length(), str.length());
          } else {
            displayStrings[numberStrings] = str.substring(nextIndex+SUP.length(), endIndex);
          }
          // Scanning and the next normal run both resume just past the closing tag.
          startIndex = nextIndex = (endIndex < 0) ? str.length() : endIndex+SUPEND.length();
          stringTypes[numberStrings] = SUPS;
          numberStrings++;
        }
      } else {
        nextIndex++;
      }
    }
    // Text after the last tag, or a whole string with no tags, becomes the final normal run; an
    // empty string yields no runs at all.
    if (startIndex < str.length()) {
      displayStrings[numberStrings] = str.substring(startIndex);
      stringTypes[numberStrings] = NORMAL;
      numberStrings++;
    }
  }

  public void setScriptFont(Font scriptFont, FontMetrics sfm) {
    this.scriptFont = scriptFont;
    this.sfm = sfm;
  }

  public void setStringFont(Font stringFont, FontMetrics fm) {
    this.stringFont = stringFont;
    this.fm = fm;
  }

  /**
   * The width is the sum of every run's width in the font for its type; stringFont and scriptFont
   * themselves are not consulted here.
   */
  public int stringWidth() {
    int width = 0;
    for (int i = 0; i < numberStrings; i++) {
      if (stringTypes[i] == NORMAL) {
        width += fm.stringWidth(displayStrings[i]);
      } else {
        width += sfm.stringWidth(displayStrings[i]);
      }
    }
    return width;
  }

  public void drawString(Graphics g, int startX, int baseY) {
    // The subscript baseline drops by half the script ascent minus its descent, and the
    // superscript one rises by half the ascent; with ascent 10 and descent 3 a subscript sits at
    // baseY+2 and a superscript at baseY-5.
    int subY = baseY+sfm.getAscent()/2-sfm.getDescent();
    int supY = baseY-sfm.getAscent()/2;
    // startX advances by each run's width, so the runs abut, and g keeps the last run's font
    // afterwards.
    for (int i = 0; i < numberStrings; i++) {
      switch (stringTypes[i]) {
        case NORMAL:
          g.setFont(stringFont);
          g.drawString(displayStrings[i], startX, baseY);
          startX += fm.stringWidth(displayStrings[i]);
          break;
        case SUPS:
          g.setFont(scriptFont);
          g.drawString(displayStrings[i], startX, supY);
          startX += sfm.stringWidth(displayStrings[i]);
          break;
        case SUBS:
          g.setFont(scriptFont);
          g.drawString(displayStrings[i], startX, subY);
          startX += sfm.stringWidth(displayStrings[i]);
          break;
      }
    }
  }

  /**
   * Plain-text form with superscripts wrapped in ^ and subscripts in _; for example
   * "H<sub>2</sub>O" gives "H_2_O".
   */
  public String getMenuString() {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < numberStrings; i++) {
      switch (stringTypes[i]) {
        case NORMAL:
          sb.append(displayStrings[i]);
          break;
        case SUPS:
          sb.append("^");
          sb.append(displayStrings[i]);
          sb.append("^");
          break;
        case SUBS:
          sb.append("_");
          sb.append(displayStrings[i]);
          sb.append("_");
          break;
      }
    }
    return sb.toString();
  }

  /**
   * Reparses the new text; the fonts and metrics already set are kept.
   */
  public void setString(String str) {
    this.str = str;
    parseString();
  }

  /**
   * Counts every occurrence of each opening tag, restarting one character past each hit. Tags that
   * end up inside an unclosed run are counted too, so the count can only oversize the arrays.
   */
  private int countScripts(String str) {
    int count = 0;
    int startIndex = 0;
    while ((startIndex = str.indexOf(SUP, startIndex)) >= 0) {
      count++;
      startIndex++;
    }
    startIndex = 0;
    while ((startIndex = str.indexOf(SUB, startIndex)) >= 0) {
      count++;
      startIndex++;
    }
    return count;
  }
}
