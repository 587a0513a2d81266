/*
 * Sample model built on ExpressionMainClass that registers display labels together with strings
 * matching its own field and method names, a month menu, and several action methods. Its actions
 * round-trip the save state through StringSerialize: zip the state, encode it as a string, then
 * decode, unzip and restore it. The round trip happens either in a single call or split into a
 * save call and a later restore call that share a stored string.
 */
package org.seldalio.test;

import java.util.Vector;

import org.seldalio.expr.model.ExpressionMainClass;
import org.seldalio.utils.StringSerialize;

public class TestClass extends ExpressionMainClass
{

    public boolean triggerMe = false;
    public String[] stringArray =
    {
        "s1", "s2", "s3", "s4"
    };
    public String[] monthMenu =
    {
        "January", "February", "March", "April", "May", "June", "July", "August",
        "September", "October", "November", "December"
    };
    public int monthSelected = 0;
    public float[][] graph = {
                             { 1, 10 }, { 2, 20 }, { 3, 30 }, { 4, 40 },
                             { 5, 50 }, { 6, 60 }, { 7, 100 }, { 8, 150 },
                             { 9, 950 }, { 10, 1500 }
    };

    public int input1 = 1;
    public int input2 = 2;

    public TestClass()
    {
        super(100);

        registerProperty("Trigger me!", "triggerMe", 2,
                         "showState");
        registerProperty("Input 1", "input1", 2);
        registerProperty("Input 2", "input2", 2);
        registerMenuProperty("Month menu", "month", "setMonth");
        registerProperty("string array", "stringArray", 2);
        registerProperty("log graph", "graph", 2);

        registerActionMethod("testStateSerialize", "testStateSerialize");
        registerActionMethod("testSaveState", "testSaveState");
        registerActionMethod("testRestoreState", "testRestoreState");
        registerActionMethod("toggleTrigger", "toggleTrigger");

        registerActionMethod("showActionFired", "showActionFired");
    }

    public void showActionFired()
    {
        System.out.println("an action has been fired");
    }

    public void toggleTrigger()
    {
        // The flag is flipped first and sendAllUpdates is called before the new value is logged.
        triggerMe = !triggerMe;
        sendAllUpdates();
        showState();
    }

    /**
     * Full round trip in one call: state to zipped bytes to string and back; a null result leaves
     * the current state untouched.
     */
    public void testStateSerialize()
    {
        Object o = getSaveState();
        String s = StringSerialize.stringSerializeObject(StringSerialize.byteZip(o));

        Vector v = (Vector)StringSerialize.byteUnzip((byte[])StringSerialize.stringDeserializeObject(s));
        if (v != null)
        {
            setSaveState(v);
        }
    }

    /**
     * Holds the encoded state between testSaveState and testRestoreState; it is null until
     * testSaveState has run.
     */
    private String saveStr = null;

    public void testSaveState()
    {
        saveStr = StringSerialize.stringSerializeObject(
                      StringSerialize.byteZip(getSaveState()));
    }

    /**
     * Meant to run after testSaveState, because it decodes whatever string that call stored.
     */
    public void testRestoreState()
    {
        Vector v = (Vector)
                   StringSerialize.byteUnzip(
                       (byte[])StringSerialize.stringDeserializeObject(saveStr));
        if (v != null)
        {
            setSaveState(v);
        }
    }

    public void setMonth()
    {
        // monthSelected is zero-based, so adding one gives the calendar month: index 9 ("October"
        // in monthMenu) gives 10 and sets the trigger, and every other index clears it.
        int IMT = monthSelected + 1;
        if (IMT == 10)
        {
            triggerMe = true;
        }
        else
        {
            triggerMe = false;
        }
        showState();
    }

    public void showState()
    {
        System.out.println("State has been set to " + triggerMe);
        // Written to standard error rather than standard output.
        System.err.println("Should be red in console");
    }

}
