package ca.brivoza.client;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * FileFilter sub class to filter files based on extension.
 */

public class XmlServerSideFileFilter extends FileFilter
{
    public boolean accept(File pathname)
    {
        // Folders are shown so that they can be opened; file names match case-sensitively.
        if (pathname.isDirectory() || pathname.getName().endsWith(".ssmf")) return true;
        return false;
    }
    
    public String getDescription()
    {
        return "Server Side Macro Fies *.ssmf";
    }
    
}// end of XmlServerSideFileFilter class definition
