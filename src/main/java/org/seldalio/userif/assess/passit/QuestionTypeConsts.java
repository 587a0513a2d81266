package org.seldalio.userif.assess.passit;

import org.seldalio.model.assess.KeypartConsts;

/**
 * Constants used for PASS-IT Keypart types
 **/
public interface QuestionTypeConsts extends KeypartConsts {
    
    /** Judged mathematical expression */
    public static final String JME_STRING = "Judged mathematical expression";

    /** Word Match expression */
    public static final String WM_STRING = "Word match expression";

    /** Display strings for all keypart types, indexed by type */
    public static final String[] ALL_TYPE_STRINGS = { JME_STRING, WM_STRING};

}
