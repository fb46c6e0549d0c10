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
        // Folders are shown so that they can be opened; file names match case-sensitively.
        if (pathname.isDirectory() || pathname.getName().endsWith(".csmf")) return true;
        return false;
    }
    
    public String getDescription()
    {
        return "Client Side Macro Files *.csmf";
    }
    
}// end of XmlClientSideFileFilter class definition
