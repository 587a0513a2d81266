/*
 * An interface update that describes an edit to a table: a command code (replace, insert, delete,
 * add at end, or clear) and, where it applies, a row index. Each convenience constructor fixes the
 * command: a value alone means add, an index alone means delete, and a source alone means clear.
 * The copy constructor keeps the command and index but takes a new model identifier.
 */
package org.seldalio.model.event;

import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Class for storing table update information
 */
public class TableUpdateEvent extends InterfaceUpdateEvent {
    
    public static final int TABLE_REPLACE = 0;
    public static final int TABLE_INSERT = 1;
    public static final int TABLE_DELETE = 2;
    public static final int TABLE_ADD = 3; // add at end of table

    public static final int TABLE_CLEAR = 4;  // clear array

    private int command;
    /**
     * Stays -1 for the add and clear constructors, where no row position applies.
     */
    private int index = -1;

    public TableUpdateEvent(ModelPropertyInterface source, int command, int index,
            Object cpi) {
        super(source, cpi);
        this.command = command;
        this.index = index;
    }

    /**
     * Appends cpi at the end of the table, so the index stays -1.
     */
    public TableUpdateEvent(ModelPropertyInterface source, Object cpi) {
        super(source, cpi);
        command = TABLE_ADD;
    }

    /**
     * Deletes the row at index and carries no value.
     */
    public TableUpdateEvent(ModelPropertyInterface source, int index) {
        super(source, null);
        command = TABLE_DELETE;
        this.index = index;
    }
    
    /**
     * The superclass copy sets the new identifier, and the command and index are then copied from
     * e.
     */
    public TableUpdateEvent(TableUpdateEvent e, int identifier) {
	super(e, identifier);
	command = e.getCommand();
	index = e.getIndex();
    }
    
    /**
     * Carries no value and no index; receivers empty the whole table.
     */
    public TableUpdateEvent(ModelPropertyInterface source) {
	// used to clear table
	super(source, null);
	command = TABLE_CLEAR;
    }

    public int getCommand() {
        return command;
    }

    public int getIndex() {
        return index;
    }

}
