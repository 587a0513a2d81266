/*
 * Splits a string of the form id:number at its first colon into a unique id and a hotspot number.
 * Without a colon they stay null and -1.
 */
package org.seldalio.builder;

class HotspotStringId {
	private String uniqueIdStr = null;
	private int hotspotNum = -1;
	
	public HotspotStringId(String nameWithHotspotNum) {
		int colonIndex = nameWithHotspotNum.indexOf(":");
		if (colonIndex != -1) {
			uniqueIdStr = nameWithHotspotNum.substring(0,colonIndex);
			String hotspotNumAsStr = nameWithHotspotNum.substring(colonIndex + 1);
			// Text after the first colon must parse as an int, so "a:b:1" throws
			// NumberFormatException.
			hotspotNum = Integer.parseInt(hotspotNumAsStr);
		}
	}
	
	public String getUniqueIdStr() {
		return uniqueIdStr;
	}

	public int getHotspotNum() {
		return hotspotNum;
	}
}
