/*
 * Constants for keypart-based assessment: a property prefix, two index values that pick the
 * matching entry of ALL_SUBMIT_STRINGS, and three indices for string categories.
 */
package org.seldalio.model.assess;

/**
 * Interface for keypart-based assessment
 */
public interface KeypartConsts {
    
    public static final String PROPERTY_PREFIX = "$SPR";
    public static final int JME_INDEX = 0;
    public static final int WM_INDEX = 1;
    public static final int SUBMIT_STRINGS = 0;
    public static final int FORMAT_STRINGS = 1;
    public static final int ARRAY_STRINGS = 2;
    public static final String JME_SUBMIT_STRING = "JMEAnswerkeypart";
    public static final String WM_SUBMIT_STRING = "WMAnswerkeypart";    
    /**
     * The array order must follow JME_INDEX (0) and WM_INDEX (1), so ALL_SUBMIT_STRINGS[WM_INDEX]
     * yields WM_SUBMIT_STRING.
     */
    public static final String[] ALL_SUBMIT_STRINGS = 
	{ JME_SUBMIT_STRING, WM_SUBMIT_STRING };
}
