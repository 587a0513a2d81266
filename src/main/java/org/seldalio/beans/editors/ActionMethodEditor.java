package org.seldalio.beans.editors;

public class ActionMethodEditor extends TagNumberEditor {


	// get tag values array, stripping any prefix up to the first ':'. Returns null if ma is not set
	protected String[] getTagValues() {
		if (ma != null) {
			String[] strs = ma.getActionMenuStrings();
			if (strs == null)
				return null;
			String[] stripped = new String[strs.length];
			int i, index;

			for (i=0; i< stripped.length; i++) {
				index= strs[i].indexOf(":");
				if (index >= 0)
					stripped[i]= strs[i].substring(index+1);
				else
					stripped[i]= strs[i];
			}
			return stripped;
		}
		return null;
	}


}
