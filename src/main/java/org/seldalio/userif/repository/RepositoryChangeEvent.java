package org.seldalio.userif.repository;

import java.util.EventObject;

public class RepositoryChangeEvent extends EventObject
{

    // Constants used to define the type of event this referes to
    public static final int DELETION_EVENT=0;
    public static final int ADDITION_EVENT=1;
    public static final int CHANGE_EVENT=2;
    public static final int UNDEFINED_EVENT=-1;

    // The type of event that this represents
    protected int eventType=-1;

    // The class affected by this event
    protected String classChanged=null;

    public RepositoryChangeEvent(Object source, int eventId)
    {
	this(source, eventId, null);
    }

    public RepositoryChangeEvent(Object source, int eventId, String className)
    {
	super(source);
	eventType = eventId;
	classChanged = className;
    }

    public int getEventType()
    {
	return eventType;
    }

    public String getClassChanged()
    {
	return classChanged;
    }
}
