/*
 * Holds shared integer codes: property direction codes (INPROP through SYSTEMPROP) and value type
 * codes (SIMINVALID through SIMUNKNOWN).
 */
package org.seldalio.beans.support;

public interface SimConst {
    public static final int INPROP=0;
    public static final int OUTPROP=1;
    public static final int DUALPROP=2;
    /**
     * The direction codes are 0, 1, 2 and 4, so no code has the value 3.
     */
    public static final int SYSTEMPROP=4;
    
    /**
     * At -1, SIMINVALID lies outside the 0 to 12 range of the other type codes.
     */
    public static final int SIMINVALID=-1;
    public static final int SIMBOOL=0;
    public static final int SIMCHAR=1;
    public static final int SIMBYTE=2;
    public static final int SIMSHORT=3;
    public static final int SIMINT=4;
    public static final int SIMLONG=5;
    public static final int SIMFLOAT=6;
    public static final int SIMDOUBLE=7;
    public static final int SIMSTRING=8;
    public static final int SIMCLASS=9;
    public static final int SIMREFCLASS=10;
    public static final int SIMTABLE=11;
    public static final int SIMUNKNOWN=12;
    /**
     * At 10000, this value lies well above every type code listed here.
     */
    public static final int SIMARRAYMOD=10000;   
}
