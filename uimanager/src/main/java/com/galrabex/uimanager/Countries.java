/*
 * Holds four country names as lowercase string constants, so each is spelled in one place.
 */
package com.galrabex.uimanager;

public class Countries {
    public static final String GREECE = "greece";
    public static final String CROATIA = "croatia";
    public static final String BULGARIA = "bulgaria";
    public static final String ROMANIA = "romania";
}
