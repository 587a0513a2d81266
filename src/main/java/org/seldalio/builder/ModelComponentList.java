package org.seldalio.builder;

/**
 * This interface is implemented by a class that is responsible
 * for encapsulating information about component types.
 */
public interface ModelComponentList {
	public String getMenuName(int index);
	public String getComponentIfName(int index);
	public String getComponentName(int index);
	public String getShortComponentName(int index);
	public boolean isConnector(int index);
	public int getNumOfComponentTypes();
}
