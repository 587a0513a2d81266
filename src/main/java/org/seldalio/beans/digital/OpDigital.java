package org.seldalio.beans.digital;

/**
 *
 * Class to display numbers.
 * This Digital is set up as an output only.
 *
 **/

public class OpDigital extends Digital {

    static final long serialVersionUID = -4727739356884089238L;

    public OpDigital() {
        super();
        setOutput(true);

        // property names saved normally
        String[] names = {
            "digitalBackground",
            "titleFont",
            "titleBackground",
            "maxDigits",
            "maxPlaces",
            "titleColor",
            "digitalFont",
            "digitalColor",
            "editHelp",
            "title",
            "userHelp",
            "showTitle",
            "numberFormatter"
        };
        normalSaveNames = names;
    }
}
