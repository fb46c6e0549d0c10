package ca.brivoza.common;

/**
 * Debug output for the client: messages and stack traces go to the console.
 */
public class XmlDebug
{
    public static void out(String msg)
    {
        System.out.println(msg);
    }

    public static void out(Exception e)
    {
        e.printStackTrace();
    }
}
