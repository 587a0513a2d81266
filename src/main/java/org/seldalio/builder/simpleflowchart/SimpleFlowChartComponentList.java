/*
 * Maps integer class identifiers to menu labels, bean names, implementation class names and short
 * names for two node types and three link types. Identifiers double as array indices, with nodes
 * at 0 and 1 and connectors at 2 to 4, so every name array must keep that order. Name lookup tries
 * implementation names first, then bean names, and returns -1 if neither matches.
 */
package org.seldalio.builder.simpleflowchart;

import org.seldalio.builder.ModelComponentList;

public class SimpleFlowChartComponentList implements ModelComponentList{
	
		// these constants are used by the flowchart classes and the ModelComponentList implementation.
	
		public static final int DECISION_ID = 0;
		/**
		 * Each id is the previous plus one, keeping them contiguous so they index the name arrays
		 * directly.
		 */
		public static final int ACTION_ID = DECISION_ID + 1;
		
		public static final int YES_ID = ACTION_ID + 1;
		public static final int NO_ID = YES_ID + 1;
		public static final int ACTION_LINK_ID = NO_ID + 1;
		
		public static final int FIRST_COMPONENT = DECISION_ID;
		public static final int LAST_COMPONENT = ACTION_ID;
		public static final int FIRST_CONNECTOR = YES_ID;
		public static final int LAST_CONNECTOR = ACTION_LINK_ID;
		public static final int NOT_FOUND = -1;


		int componentClassIdentifiers[] = {DECISION_ID, ACTION_ID};
		int connectorClassIdentifiers[] = {YES_ID, NO_ID, ACTION_LINK_ID};
		
		/**
		 * Every name array has five entries, ordered by identifier.
		 */
		String componentMenuNames[] = {"Decision Node", "Action Node", "Yes Link", "No Link", "Action Link"};
		String componentIfNames[] = {"org.seldalio.builder.simpleflowchart.beans.DecisionNode", "org.seldalio.builder.simpleflowchart.beans.ActionNode", "org.seldalio.builder.simpleflowchart.beans.YesLink", "org.seldalio.builder.simpleflowchart.beans.NoLink", "org.seldalio.builder.simpleflowchart.beans.ActionLink"};
		String componentNames[] = {"org.seldalio.builder.simpleflowchart.DecisionNode", "org.seldalio.builder.simpleflowchart.ActionNode", "org.seldalio.builder.simpleflowchart.YesLink", "org.seldalio.builder.simpleflowchart.NoLink", "org.seldalio.builder.simpleflowchart.ActionLink"};

		String shortNames[] = {"dnode", "anode", "Y", "N", "A"};
		
		
		public String getMenuName(int classIdentfier)
		{
			// No range check: an identifier outside 0 to 4, including NOT_FOUND, throws
			// ArrayIndexOutOfBoundsException.
			return componentMenuNames[classIdentfier];
		}
		
		public String getComponentIfName(int classIdentfier)
		{
			return componentIfNames[classIdentfier];
		}
		
		public String getComponentName(int classIdentfier)
		{
			return componentNames[classIdentfier];
		}

		public String getShortComponentName(int classIdentifier)
		{
			return shortNames[classIdentifier];
		}

		public int getClassIdentfier(String className)
		{
			int classId = NOT_FOUND;
			
			for(int i = 0; i < componentNames.length; i++)
			{
				// A null className matches nothing and yields NOT_FOUND.
				if(componentNames[i].equals(className))
				{
					classId = i;
					break;
				}
			}
			
			// For example, "org.seldalio.builder.simpleflowchart.beans.NoLink" fails the first
			// loop and matches index 3, NO_ID.
			if(classId == NOT_FOUND)
			{
				// try the interface names or bean names
		    	for(int i = 0; i < componentIfNames.length; i++)
				{
		    		if(componentIfNames[i].equals(className))
					{
		    			classId = i;
		    			break;
					}
				}
		    	
			}
			
			return classId;
		}
		
		public boolean isConnector(int classIdentifier)
		{
			// Identifiers 2 to 4 count as connectors; NOT_FOUND does not.
			return classIdentifier > ACTION_ID;
		}

		public int getNumOfComponentTypes()
		{
			// Returns 5, counting nodes and links together.
			return componentNames.length;
		}
		
}
