/*
 * Gives each value type, tables included, its own bit, so a set of types fits in one int built
 * with OR and tested with AND.
 */
package org.seldalio.userif.repository;

import org.seldalio.beans.support.SimConst;

public interface TypeFlags extends SimConst
{
    // One bit flag per type, including tables, plus a flag for all types
    public static final int BOOLEAN_FLAG  = 1;
    public static final int CHAR_FLAG     = 2;
    public static final int BYTE_FLAG     = 4;
    public static final int SHORT_FLAG    = 8;
    public static final int INT_FLAG      = 16;
    public static final int LONG_FLAG     = 32;
    public static final int FLOAT_FLAG    = 64;
    public static final int DOUBLE_FLAG   = 128;
    public static final int STRING_FLAG   = 256;
    public static final int CLASS_FLAG    = 512;
    public static final int REFCLASS_FLAG = 1024;
    public static final int TABLE_FLAG    = 2048;
    /**
     * This is a separate bit rather than the union of the others, which would be 4095, so a mask
     * meaning every type must be tested for this bit itself.
     */
    public static final int ALL_FLAGS     = 4096;

    // and the array to make them
    public static final int[] FLAGS = {BOOLEAN_FLAG, CHAR_FLAG, BYTE_FLAG,
	SHORT_FLAG, INT_FLAG, LONG_FLAG, FLOAT_FLAG, DOUBLE_FLAG, STRING_FLAG,
	CLASS_FLAG, REFCLASS_FLAG, TABLE_FLAG, ALL_FLAGS};

}
