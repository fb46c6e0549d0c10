package ca.brivoza.common;

/**
 * A name and value pair, such as a star chart's name and map url.
 */
public class XmlNVPair
{
    private String name;
    private String value;

    public XmlNVPair(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getValue()
    {
        return value;
    }
}
