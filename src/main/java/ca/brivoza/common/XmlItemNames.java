package ca.brivoza.common;

/**
 * 
 * This lists all the BrivoZa item names.
 * 
 *
 */

public class XmlItemNames
{
    /**
     * XmlItems lookups compare these names case-insensitively.
     */
    public static final String ROMULAN_VISA = "Romulan Visa";
    public static final String KLINGON_VISA = "Klingon Visa";
    public static final String GORN_VISA = "Gorn Visa";
}
