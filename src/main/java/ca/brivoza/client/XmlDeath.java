/*
 * Builds the two HTML end-of-game pages. Each is a black, centred page with a heading, an image
 * and a second heading: getBoom for going out with a bang, and getWhimper for a crew that
 * suffocated. Both return a fresh string on each call and keep no state.
 */
package ca.brivoza.client;

/**
 * XmlDeath is BrivoZa's funereal console.
 */
public class XmlDeath {
  
    public static String getBoom() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body bgcolor='black'><center>");
        sb.append("<h1><font color='white'>Well at least you went</font></h1>");
        sb.append("<img src='http://game.example/images/deathBoom.jpg'>");
        sb.append("<h1><font color='white'>out with a BANG!!!!</font></h1>");
        sb.append("</center></body></html>");
        return sb.toString();
    }

    public static String getWhimper() {
        StringBuffer sb = new StringBuffer();
        sb.append("<html><body bgcolor='black'><center>");
        sb.append("<h1><font color='white'>Your crew has suffocated.</font></h1>");
        sb.append("<img src='http://game.example/images/deathWhimper.jpg'>");
        sb.append("<h1><font color='white'>The Univese didn't even notice.</font></h1>");
        sb.append("</center></body></html>");
        return sb.toString();
    }

}
