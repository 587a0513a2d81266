/*
 * Describes the editable JavaBeans properties of NXYImage so that a builder tool's introspection
 * sees a fixed list instead of discovering accessors by reflection. getPropertyDescriptors fills a
 * 33-slot array, pairing each property name with an explicitly named getter and setter on
 * NXYImage, marking it unbound and unconstrained, and choosing a custom editor class or none. The
 * Class objects for NXYImage and the two editor classes are loaded on demand through class$ and
 * cached in static fields that every call shares. An IntrospectionException stops the filling, is
 * reported, and the partly filled array is still returned.
 */
package org.seldalio.beans.image;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import org.seldalio.system.ErrorHandler;

/**
 * Bean info class for the NXYImage class.
 */
public class NXYImageBeanInfo extends SimpleBeanInfo {

    /**
     * Builds every descriptor in one pass from index 0 to 32, so the array order is the order a
     * tool receives. Because the read and write method names are passed explicitly, they need not
     * follow from the property name, and NXYImage must declare each named method with matching
     * types or the constructor throws. Of the 33 properties, 10 get ModelPropertyEditor, 1 gets
     * FileBrowseEditor and 22 get no editor.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
    // The length must match the highest index written plus one. Indices run 0 to 32, so adding a
    // property means raising 33, or the new assignment throws ArrayIndexOutOfBoundsException,
    // which is not caught here.
    PropertyDescriptor[] pds = new PropertyDescriptor[ 33 ];
    // One try wraps all 33 constructions, so the first failure skips every later slot. For
    // example, if NXYImage lacked setYValue, slots 0 to 4 would be filled and slots 5 to 32 left
    // null.
    try{

        /*
         * modelY
         */
        pds[0] = new PropertyDescriptor( "modelY",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getModelY", "setModelY");
        // Setting both flags to false tells a tool not to expect a vetoable or property-change
        // event when this property is written.
        pds[0].setConstrained(false);
        pds[0].setBound(false);

        // On the first call modelPropertyEditorClass is still null, so this line loads
        // ModelPropertyEditor and stores it. Every later model-related slot, and every later call,
        // reuses the cached Class.
        pds[0].setPropertyEditorClass((modelPropertyEditorClass == null 
        ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
        :  modelPropertyEditorClass));

        /*
         * modelX
         */
        pds[1] = new PropertyDescriptor( "modelX",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getModelX", "setModelX");

        // Repeats the modelY pattern. By this point nxyImageClass was set while building slot 0,
        // so the conditional takes the cached branch.
        pds[1].setConstrained(false);
        pds[1].setBound(false);

        // Uses the same editor class as modelY, taken from the cache filled at slot 0.
        pds[1].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));        
        
        /*
         * xMaximum
         */
        pds[2] = new PropertyDescriptor( "XMaximum",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getXMaximum", "setXMaximum");
        // The property name is given with a leading capital as "XMaximum"; it is stored as
        // written, so a tool lists it under that exact name.
        pds[2].setConstrained(false);
        pds[2].setBound(false);

        // A null editor class means no custom editor is named, so a tool falls back to its own
        // editor lookup by the property's type.
        pds[2].setPropertyEditorClass(null);

        /*
        * xValue
        */
        pds[3] = new PropertyDescriptor( "XValue",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getXValue", "setXValue");
        pds[3].setConstrained(false);
        pds[3].setBound(false);

        pds[3].setPropertyEditorClass(null);

        /*
        * xMinimum
        */
        pds[4] = new PropertyDescriptor( "XMinimum",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getXMinimum", "setXMinimum");
        pds[4].setConstrained(false);
        pds[4].setBound(false);

        pds[4].setPropertyEditorClass(null);

        /*
        * yValue
        */
        pds[5] = new PropertyDescriptor( "YValue",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getYValue", "setYValue");
        pds[5].setConstrained(false);
        pds[5].setBound(false);

        pds[5].setPropertyEditorClass(null);

        /*
         * minY
         */
        pds[6] = new PropertyDescriptor( "minY",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getMinY", "setMinY");
        pds[6].setConstrained(false);
        pds[6].setBound(false);

        // The min, max and model coordinate properties (slots 0, 1 and 6 to 9) all share
        // ModelPropertyEditor, while the plain X/Y value and range properties get none.
        pds[6].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));

        /*
         * minX
         */
        pds[7] = new PropertyDescriptor( "minX",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getMinX", "setMinX");
        pds[7].setConstrained(false);
        pds[7].setBound(false);

        pds[7].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));

        /*
         * maxY
         */
        pds[8] = new PropertyDescriptor( "maxY",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getMaxY", "setMaxY");
        pds[8].setConstrained(false);
        pds[8].setBound(false);

        pds[8].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));

        /*
         * maxX
         */
        pds[9] = new PropertyDescriptor( "maxX",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getMaxX", "setMaxX");
        pds[9].setConstrained(false);
        pds[9].setBound(false);

        pds[9].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));

        /*
         * yMaximum
         */
        pds[10] = new PropertyDescriptor( "YMaximum",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getYMaximum", "setYMaximum");
        pds[10].setConstrained(false);
        pds[10].setBound(false);

        pds[10].setPropertyEditorClass(null);

        /*
         * xIncreasesRight
         */
        pds[11] = new PropertyDescriptor( "XIncreasesRight",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "isXIncreasesRight", "setXIncreasesRight");
        // Boolean property whose read method uses the "is" prefix, named explicitly like every
        // other accessor here.
        pds[11].setConstrained(false);
        pds[11].setBound(false);

        pds[11].setPropertyEditorClass(null);

        /*
        * yIncreasesUp
        */
        pds[12] = new PropertyDescriptor( "YIncreasesUp",
               (nxyImageClass == null
               ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
               : nxyImageClass), 
               "isYIncreasesUp", "setYIncreasesUp");
        pds[12].setConstrained(false);
        pds[12].setBound(false);

        pds[12].setPropertyEditorClass(null);

        /*
        * yMinimum
        */
        pds[13] = new PropertyDescriptor( "YMinimum",
               (nxyImageClass == null
               ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
               : nxyImageClass), 
               "getYMinimum", "setYMinimum");
        pds[13].setConstrained(false);
        pds[13].setBound(false);

        pds[13].setPropertyEditorClass(null);

        /*
         * imagePath
         */
        pds[14] = new PropertyDescriptor( "imagePath",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getImagePath", "setImagePath" );
        pds[14].setConstrained(false);
        pds[14].setBound(false);

        // imagePath is the only property given FileBrowseEditor. Its cache field is null until
        // this slot is first built, so the class is loaded here on the first call.
        pds[14].setPropertyEditorClass((fileBrowseEditorClass == null 
          ? (fileBrowseEditorClass = class$("org.seldalio.beans.editors.FileBrowseEditor"))
          :  fileBrowseEditorClass));        

        /*
         * editHelp
         */
        pds[15] = new PropertyDescriptor( "editHelp",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getEditHelp", "setEditHelp" );
        pds[15].setConstrained(false);
        pds[15].setBound(false);

        // editHelp and userHelp (slot 17) are plain text-like properties with no custom editor.
        pds[15].setPropertyEditorClass(null);

        /*
        * backgroundColor
        */
        pds[16] = new PropertyDescriptor( "backgroundColor",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getBackgroundColor", "setBackgroundColor" );
        pds[16].setConstrained(false);
        pds[16].setBound(false);

        pds[16].setPropertyEditorClass(null);

        /*
        * userHelp
        */
        pds[17] = new PropertyDescriptor( "userHelp",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getUserHelp", "setUserHelp" );
        pds[17].setConstrained(false);
        pds[17].setBound(false);

        pds[17].setPropertyEditorClass(null);

        /*
        * textColor
        */
        pds[18] = new PropertyDescriptor( "textColor",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getTextColor", "setTextColor" );
        pds[18].setConstrained(false);
        pds[18].setBound(false);

        pds[18].setPropertyEditorClass(null);

        /*
        * title
        */
        pds[19] = new PropertyDescriptor( "title",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getTitle", "setTitle");
        pds[19].setConstrained(false);
        pds[19].setBound(false);

        pds[19].setPropertyEditorClass(null);

        /*
        * transparent
        */
        pds[20] = new PropertyDescriptor( "transparent",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "isTransparent", "setTransparent" );
        // Read through isTransparent, so the getter must return boolean for the descriptor to be
        // accepted.
        pds[20].setConstrained(false);
        pds[20].setBound(false);

        pds[20].setPropertyEditorClass(null);

        /*
        * timeout
        */
        pds[21] = new PropertyDescriptor( "timeout",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getTimeout", "setTimeout" );
        pds[21].setConstrained(false);
        pds[21].setBound(false);

        pds[21].setPropertyEditorClass(null);

        /*
        * font
        */
        pds[22] = new PropertyDescriptor( "font",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getFont", "setFont" );
        pds[22].setConstrained(false);
        pds[22].setBound(false);

        pds[22].setPropertyEditorClass(null);

        /*
        * zValue
        */
        pds[23] = new PropertyDescriptor( "ZValue",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getZValue", "setZValue" );
        // Slots 23 to 25 cover the Z value and the X/Y offsets, all left to a tool's default
        // editors.
        pds[23].setConstrained(false);
        pds[23].setBound(false);

        pds[23].setPropertyEditorClass(null);

        /*
        * xOffset
        */
        pds[24] = new PropertyDescriptor( "XOffset",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getXOffset", "setXOffset" );
        pds[24].setConstrained(false);
        pds[24].setBound(false);

        pds[24].setPropertyEditorClass(null);

        /*
        * yOffset
        */
        pds[25] = new PropertyDescriptor( "YOffset",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getYOffset", "setYOffset" );
        pds[25].setConstrained(false);
        pds[25].setBound(false);

        pds[25].setPropertyEditorClass(null);

        /*
        * selectedMP
        */
        pds[26] = new PropertyDescriptor( "selectedMP",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getSelectedMP", "setSelectedMP" );
        pds[26].setConstrained(false);
        pds[26].setBound(false);

        // selectedMP and modelLocation (slot 27) reuse the cached ModelPropertyEditor like the
        // coordinate properties.
        pds[26].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));        

        /*
         * modelLocation
         */
        pds[27] = new PropertyDescriptor( "modelLocation",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getModelLocation", "setModelLocation" );
        pds[27].setConstrained(false);
        pds[27].setBound(false);

        pds[27].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass)); 
        /*
         * modelAnimationSuspended
         */
        pds[28] = new PropertyDescriptor( "modelAnimationSuspended",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getAnimationSuspendedMP", 
                "setAnimationSuspendedMP" );
        // The accessors getAnimationSuspendedMP and setAnimationSuspendedMP do not derive from the
        // name modelAnimationSuspended; the explicit method names are what bind them.
        pds[28].setConstrained(false);
        pds[28].setBound(false);

        pds[28].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));                
        
        /*
         * modelAnimationDelay
         */
        pds[29] = new PropertyDescriptor( "modelAnimationDelay",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getAnimationDelayMP", 
                "setAnimationDelayMP" );
        // modelAnimationDelay maps to getAnimationDelayMP and setAnimationDelayMP and is the last
        // of the 10 properties using ModelPropertyEditor.
        pds[29].setConstrained(false);
        pds[29].setBound(false);

        pds[29].setPropertyEditorClass((modelPropertyEditorClass == null 
          ? (modelPropertyEditorClass = class$("org.seldalio.beans.editors.ModelPropertyEditor"))
          :  modelPropertyEditorClass));  
          
        // userAnimationDelay binds to getAnimationDelay and setAnimationDelay, the methods without
        // the MP suffix, so it is a separate property from modelAnimationDelay in slot 29.
        pds[30] = new PropertyDescriptor( "userAnimationDelay",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "getAnimationDelay", "setAnimationDelay" );
        pds[30].setConstrained(false);
        pds[30].setBound(false);

        pds[30].setPropertyEditorClass(null);


        // userAnimationSuspended pairs with slot 28 the same way, reading through
        // isAnimationSuspended, which must return boolean.
        pds[31] = new PropertyDescriptor( "userAnimationSuspended",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "isAnimationSuspended", "setAnimationSuspended" );
        pds[31].setConstrained(false);
        pds[31].setBound(false);

        pds[31].setPropertyEditorClass(null);

        // Slot 32 is the last index the length of 33 allows.
        pds[32] = new PropertyDescriptor( "enclosedImage",
                (nxyImageClass == null
                ? (nxyImageClass = class$("org.seldalio.beans.image.NXYImage"))
                : nxyImageClass), 
                "isEnclosedImage", "setEnclosedImage" );
        pds[32].setConstrained(false);
        pds[32].setBound(false);

        pds[32].setPropertyEditorClass(null);
        

        
    }// try first

    catch(IntrospectionException ie) {
      // The exception is passed to ErrorHandler together with this bean info object and then
      // swallowed, so control falls through to the return.
      ErrorHandler.reportException(ie, this);
    }

    // After a failure the returned array has null entries from the failing slot onward. A caller
    // that walks the array must be ready for them.
    return pds;
  }
  
  /**
   * Wraps Class.forName so it can be used inside the conditional expressions above. The checked
   * ClassNotFoundException becomes an unchecked error.
   */
  static Class class$(String className) {
    try {
        // Loads and initializes the class by name through the loader of this class.
        return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
        // NoClassDefFoundError is an Error, not an IntrospectionException, so the catch in
        // getPropertyDescriptors does not stop it, and a missing class propagates out to the
        // caller. Only the original message is kept.
        throw new NoClassDefFoundError(e.getMessage());
    }
  }
  
  /**
   * Static cache shared by all instances and calls. It stays null until the first
   * getPropertyDescriptors call assigns it while building slot 0.
   */
  static Class nxyImageClass   = null;
  /**
   * Filled the first time slot 14 is built. It stays null if an earlier slot throws first.
   */
  static Class fileBrowseEditorClass   = null;
  /**
   * Filled when the editor for slot 0 is set, right after the first modelY descriptor is built
   * successfully.
   */
  static Class modelPropertyEditorClass  = null;
}
