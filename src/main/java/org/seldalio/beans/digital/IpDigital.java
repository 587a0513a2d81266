package org.seldalio.beans.digital;

/**
 *
 * Input Digital is a Digital component that allows the user to
 * input values.
 *
 **/


public class IpDigital extends Digital {
    
    static final long serialVersionUID = -5425460353720828589L;
    
    public IpDigital() {
        super();
        setOutput(false);
        
        // property names saved normally
        String[] names = { "editBackground" ,
        "editColor" ,
        "digitalBackground" ,
        "editHelp" ,
        "titleFont" ,
        "titleBackground" ,
        "title" ,
        "maxDigits" ,
        "maxPlaces" ,
        "titleColor" ,
        "digitalFont" ,
        "userHelp" ,
        "digitalColor" ,
        "showTitle" ,
        "useNumberText" ,
        "keystrokeUpdates" ,
        "numberFormatter" ,
        "entrySelects" ,
        "selectionString"
        };
        normalSaveNames = names;
    }
    
}
