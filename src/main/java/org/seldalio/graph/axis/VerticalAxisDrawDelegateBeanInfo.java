/*
 * Describes VerticalAxisDrawDelegate to JavaBeans introspection, so builder tools and property
 * sheets see thirty-one named properties, each with its getter and setter, a bound flag and an
 * optional custom editor. getPropertyDescriptors builds a fresh array on each call. Every entry
 * needs the bean class, and some also need an editor class; both come from classForName and are
 * kept in static fields after the first lookup. The names shown to tools do not always match the
 * accessor stems, because each descriptor names its getter and setter explicitly. A missing
 * accessor is reported through ErrorHandler, while a missing class escapes as
 * NoClassDefFoundError.
 */
package org.seldalio.graph.axis;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

public class VerticalAxisDrawDelegateBeanInfo
                                       extends SimpleBeanInfo {
  /**
   * Filled in lazily by the conditional expressions in getPropertyDescriptors; null means not yet
   * loaded, and once set the value is reused by later descriptors and by later calls.
   */
  static Class verticalAxisDrawDelegateClass;
  /**
   * Editor classes handed to setPropertyEditorClass; each is loaded the first time a descriptor
   * that needs it is built.
   */
  static Class verticalTickChoiceClass;
  static Class scaleTypeEditorClass;
  static Class labelYChoiceEditorClass;
  static Class modelPropertyEditorClass;
  static Class schemeChoiceEditorClass;

  /**
   * Replaces the null that SimpleBeanInfo returns, so the Introspector takes exactly these
   * descriptors instead of deriving properties from method names; an accessor pair not listed here
   * is not offered to tools as a property.
   */
  @Override
public PropertyDescriptor[] getPropertyDescriptors() {
    // The length must equal the highest index used plus one: adding a property means raising 31
    // and filling index 31, or the assignment throws ArrayIndexOutOfBoundsException.
    PropertyDescriptor[] pds = new PropertyDescriptor[31];
    
    // The PropertyDescriptor constructor looks up the named getter and setter by reflection and
    // throws IntrospectionException if either is missing or their types disagree, which abandons
    // every remaining entry.
    try {
        // The conditional loads the bean class on the first descriptor only; every later
        // descriptor reads the cached field. The three calls that follow restate the descriptor
        // defaults, not constrained, not bound and no custom editor, so tools fall back to the
        // editor registered for the property's type.
        pds[0] = new PropertyDescriptor("fixedLength", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getFixedLength", "setFixedLength"); //NOI18N
        (pds[0]).setConstrained(false);
        (pds[0]).setBound(false);
        (pds[0]).setPropertyEditorClass(null);
        pds[1] = new PropertyDescriptor("fixedStart", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getFixedStart", "setFixedStart"); //NOI18N
        (pds[1]).setConstrained(false);
        (pds[1]).setBound(false);
        (pds[1]).setPropertyEditorClass(null);
        pds[2] = new PropertyDescriptor("font", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getFont", "setFont"); //NOI18N
        (pds[2]).setConstrained(false);
        (pds[2]).setBound(false);
        (pds[2]).setPropertyEditorClass(null);
        // One of only three bound properties, with arrowLength and showInverted, so tools expect
        // the bean to fire a PropertyChangeEvent when it changes. Its editor, VerticalTickChoice,
        // offers LEFT, RIGHT, BOTH and NONE and stores them as 0 to 3.
        pds[3] = new PropertyDescriptor("tickMarkLocation", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getTickMarkLocation", "setTickMarkLocation"); //NOI18N
        (pds[3]).setConstrained(false);
        (pds[3]).setBound(true);
        (pds[3]).setPropertyEditorClass(verticalTickChoiceClass  == null ? (verticalTickChoiceClass = classForName("org.seldalio.graph.axis.VerticalTickChoice")) : verticalTickChoiceClass); //NOI18N
        // Bound like tickMarkLocation, but edited with the default editor for its type.
        pds[4] = new PropertyDescriptor("arrowLength", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getArrowLength", "setArrowLength"); //NOI18N
        (pds[4]).setConstrained(false);
        (pds[4]).setBound(true);
        (pds[4]).setPropertyEditorClass(null);
        pds[5] = new PropertyDescriptor("showInverted", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getShowInverted", "setShowInverted"); //NOI18N
        (pds[5]).setConstrained(false);
        (pds[5]).setBound(true);
        (pds[5]).setPropertyEditorClass(null);
        // The second setPropertyEditorClass call is the one that holds, so tools edit scaleType
        // through ScaleTypeEditor from the parent package.
        pds[6] = new PropertyDescriptor("scaleType", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getScaleType", "setScaleType"); //NOI18N
        (pds[6]).setConstrained(false);
        (pds[6]).setBound(false);
        (pds[6]).setPropertyEditorClass(null);
        (pds[6]).setPropertyEditorClass(scaleTypeEditorClass == null ? (scaleTypeEditorClass = classForName("org.seldalio.graph.ScaleTypeEditor")) : scaleTypeEditorClass); //NOI18N
        pds[7] = new PropertyDescriptor("numberFormatter", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "getNumberFormatter", "setNumberFormatter"); //NOI18N
        (pds[7]).setConstrained(false);
        (pds[7]).setBound(false);
        (pds[7]).setPropertyEditorClass(null);
        // This and the following boolean properties have is-prefixed getters; because both method
        // names are passed in, the constructor does not need to guess the prefix.
        pds[8] = new PropertyDescriptor("roundValues", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "isRoundValues", "setRoundValues"); //NOI18N
        (pds[8]).setConstrained(false);
        (pds[8]).setBound(false);
        (pds[8]).setPropertyEditorClass(null);
        pds[9] = new PropertyDescriptor("showArrow", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                        "isShowArrow", "setShowArrow"); //NOI18N
        (pds[9]).setConstrained(false);
        (pds[9]).setBound(false);
        (pds[9]).setPropertyEditorClass(null);
        pds[10] = new PropertyDescriptor("showThickAxis", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "isShowThickAxis", "setShowThickAxis"); //NOI18N
        (pds[10]).setConstrained(false);
        (pds[10]).setBound(false);
        (pds[10]).setPropertyEditorClass(null);
        pds[11] = new PropertyDescriptor("showScale", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "isShowScale", "setShowScale"); //NOI18N
        (pds[11]).setConstrained(false);
        (pds[11]).setBound(false);
        (pds[11]).setPropertyEditorClass(null);
        pds[12] = new PropertyDescriptor("showTicks", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "isShowTicks", "setShowTicks"); //NOI18N
        (pds[12]).setConstrained(false);
        (pds[12]).setBound(false);
        (pds[12]).setPropertyEditorClass(null);
        pds[13] = new PropertyDescriptor("rescaleWarning", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getRescaleWarning", "setRescaleWarning"); //NOI18N
        (pds[13]).setConstrained(false);
        (pds[13]).setBound(false);
        (pds[13]).setPropertyEditorClass(null);
        // The tool-facing name locationOfNumbers differs from the accessor stem
        // AxisNumberLocation; only the explicit method names link the two, and LabelYChoiceEditor
        // supplies the choices.
        pds[14] = new PropertyDescriptor("locationOfNumbers", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getAxisNumberLocation", "setAxisNumberLocation"); //NOI18N
        (pds[14]).setConstrained(false);
        (pds[14]).setBound(false);
        (pds[14]).setPropertyEditorClass(labelYChoiceEditorClass == null ? (labelYChoiceEditorClass = classForName("org.seldalio.graph.axis.LabelYChoiceEditor")) : labelYChoiceEditorClass); //NOI18N
        pds[15] = new PropertyDescriptor("numberColor", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getNumberColor", "setNumberColor"); //NOI18N
        (pds[15]).setConstrained(false);
        (pds[15]).setBound(false);
        (pds[15]).setPropertyEditorClass(null);
        pds[16] = new PropertyDescriptor("axisColor", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getAxisColor", "setAxisColor"); //NOI18N
        (pds[16]).setConstrained(false);
        (pds[16]).setBound(false);
        (pds[16]).setPropertyEditorClass(null);

        // Entries 17 to 28 form four groups of three, for minimum, maximum, minorUnit and
        // majorUnit. Each group has a FixedValue entry with the default editor, a ModelProperty
        // entry edited by ModelPropertyEditor and a scheme entry edited by SchemeChoiceEditor.
        // Tool names such as minimumFixedValue differ from accessor stems such as
        // MinValueFixedValue.
        pds[17] = new PropertyDescriptor("minimumFixedValue", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinValueFixedValue", "setMinValueFixedValue"); //NOI18N
        (pds[17]).setConstrained(false);
        (pds[17]).setBound(false);
        (pds[17]).setPropertyEditorClass(null);
        // ModelPropertyEditor is loaded on this first use, and the cached class then serves the
        // maximum, minorUnit and majorUnit model-property entries.
        pds[18] = new PropertyDescriptor("minimumModelProperty", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinValueProperty", "setMinValueProperty"); //NOI18N
        (pds[18]).setConstrained(false);
        (pds[18]).setBound(false);
        (pds[18]).setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //NOI18N
        // The scheme accessor is exposed under the plain name minimum; SchemeChoiceEditor is
        // loaded here and reused for the three later scheme entries.
        pds[19] = new PropertyDescriptor("minimum", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinValueScheme", "setMinValueScheme"); //NOI18N
        (pds[19]).setConstrained(false);
        (pds[19]).setBound(false);
        (pds[19]).setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = classForName("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //NOI18N
        pds[20] = new PropertyDescriptor("maximumFixedValue", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMaxValueFixedValue", "setMaxValueFixedValue"); //NOI18N
        (pds[20]).setConstrained(false);
        (pds[20]).setBound(false);
        (pds[20]).setPropertyEditorClass(null);
        pds[21] = new PropertyDescriptor("maximumModelProperty", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMaxValueProperty", "setMaxValueProperty"); //NOI18N
        (pds[21]).setConstrained(false);
        (pds[21]).setBound(false);
        (pds[21]).setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //NOI18N
        pds[22] = new PropertyDescriptor("maximum", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMaxValueScheme", "setMaxValueScheme"); //NOI18N
        (pds[22]).setConstrained(false);
        (pds[22]).setBound(false);
        (pds[22]).setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = classForName("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //NOI18N
        // The minorUnit group keeps the same shape as minimum and maximum: fixed value, model
        // property, then scheme.
        pds[23] = new PropertyDescriptor("minorUnitFixedValue", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinorUnitFixedValue", "setMinorUnitFixedValue"); //NOI18N
        (pds[23]).setConstrained(false);
        (pds[23]).setBound(false);
        (pds[23]).setPropertyEditorClass(null);
        pds[24] = new PropertyDescriptor("minorUnitModelProperty", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinorUnitProperty", "setMinorUnitProperty"); //NOI18N
        (pds[24]).setConstrained(false);
        (pds[24]).setBound(false);
        (pds[24]).setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //NOI18N
        pds[25] = new PropertyDescriptor("minorUnit", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinorUnitScheme", "setMinorUnitScheme"); //NOI18N
        (pds[25]).setConstrained(false);
        (pds[25]).setBound(false);
        (pds[25]).setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = classForName("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //NOI18N
        pds[26] = new PropertyDescriptor("majorUnitFixedValue", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMajorUnitFixedValue", "setMajorUnitFixedValue"); //NOI18N
        (pds[26]).setConstrained(false);
        (pds[26]).setBound(false);
        (pds[26]).setPropertyEditorClass(null);
        pds[27] = new PropertyDescriptor("majorUnitModelProperty", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMajorUnitProperty", "setMajorUnitProperty"); //NOI18N
        (pds[27]).setConstrained(false);
        (pds[27]).setBound(false);
        (pds[27]).setPropertyEditorClass(modelPropertyEditorClass == null ? (modelPropertyEditorClass = classForName("org.seldalio.beans.editors.ModelPropertyEditor")) : modelPropertyEditorClass); //NOI18N
        pds[28] = new PropertyDescriptor("majorUnit", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMajorUnitScheme", "setMajorUnitScheme"); //NOI18N
        (pds[28]).setConstrained(false);
        (pds[28]).setBound(false);
        (pds[28]).setPropertyEditorClass(schemeChoiceEditorClass == null ? (schemeChoiceEditorClass = classForName("org.seldalio.graph.axis.SchemeChoiceEditor")) : schemeChoiceEditorClass); //NOI18N

        // The tool names tickLengthMajor and tickLengthMinor reverse the accessor stems
        // MajorTickLength and MinorTickLength; the XML helper uses the accessor form.
        pds[29] = new PropertyDescriptor("tickLengthMajor", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMajorTickLength", "setMajorTickLength"); //NOI18N
        (pds[29]).setConstrained(false);
        (pds[29]).setBound(false);
        (pds[29]).setPropertyEditorClass(null);
        pds[30] = new PropertyDescriptor("tickLengthMinor", (verticalAxisDrawDelegateClass == null ? (verticalAxisDrawDelegateClass = classForName("org.seldalio.graph.axis.VerticalAxisDrawDelegate")) : verticalAxisDrawDelegateClass),
                                         "getMinorTickLength", "setMinorTickLength"); //NOI18N
        (pds[30]).setConstrained(false);
        (pds[30]).setBound(false);
        (pds[30]).setPropertyEditorClass(null);
    }
    catch (IntrospectionException ie) {
        // After a failed lookup the error goes to ErrorHandler and the method still returns the
        // array, so the entry at the failing index and every one after it stays null.
        ErrorHandler.reportException(ie,this);
    }

    // A new array is built on every call, so a caller may keep or alter it without changing what
    // later calls return.
    return pds;
  }

  /**
   * Wraps Class.forName so it can sit inside the conditional expressions above, whose surrounding
   * try catches only IntrospectionException and so could not absorb the checked
   * ClassNotFoundException.
   */
  static Class classForName(String className)  {
    try {
      // Loads and initializes the class through the loader of this BeanInfo's class.
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an Error that keeps only the message. The
      // IntrospectionException handler does not catch it, so a missing bean or editor class
      // propagates to whoever asked for the descriptors.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
