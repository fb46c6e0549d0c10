package ca.brivoza.common;

/**
 * A string carried under a sort key; toString gives the key, which the sorted lists compare.
 */
public class XmlSortableString
{
    private String key;
    private String string;

    public XmlSortableString(String key, String string)
    {
        this.key = key;
        this.string = string;
    }

    public String getKey()
    {
        return key;
    }

    public String getString()
    {
        return string;
    }

    public String toString()
    {
        return key;
    }
}
