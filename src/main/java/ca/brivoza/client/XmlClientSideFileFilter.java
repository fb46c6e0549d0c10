package ca.brivoza.client;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * FileFilter sub class to filter files based on extension.
 */

public class XmlClientSideFileFilter extends FileFilter
{
    public boolean accept(File pathname)
    {
        // Matching is case-sensitive and applies to directories as well.
        if (pathname.getName().endsWith(".csmf")) return true;
        return false;
    }
    
    public String getDescription()
    {
        return "Client Side Macro Files *.csmf";
    }
    
}// end of XmlClientSideFileFilter class definition
