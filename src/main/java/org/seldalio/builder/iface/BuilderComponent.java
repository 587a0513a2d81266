/*
 * Contract for builder components: a read-only class identifier, a settable build identifier and
 * unique id string, plus a property-initialisation hook.
 */
package org.seldalio.builder.iface;

public interface BuilderComponent 
{

	 public int getClassIdentifier();
	 
	 public int getBuildIdentifier();
	 public void setBuildIdentifier(int buildIdentifier);
	 
	 public void setUniqueIdStr(String uniqueIdStr);
	 public String getUniqueIdStr();
	 
	 public void initialiseBuilderProperties();
	 	 	  
}
