/*
 * URL class loader that makes findClass public, so callers can load a named class straight from
 * the given URLs.
 */
package ca.brivoza.client;

import java.net.URL;
import java.net.URLClassLoader;

public class XmlGameLoader extends URLClassLoader {
    
    public XmlGameLoader(URL[] ul) {
        super(ul);
    }
    
    @Override
    public Class findClass(String className) throws ClassNotFoundException {
        return super.findClass(className);
    }
    
}
