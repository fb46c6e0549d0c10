package ca.brivoza.common;

import java.awt.Component;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Class for common image methods.
 */

public class Images
{
    // Loads an image from either a File object or a
    // URL object.
    //

    /**
     * Gets the image.
     *
     * @param comp
     *            the comp
     * @param imageFile
     *            the image file
     * @return the image
     */
    public static ImageIcon getImage(Component comp, String imageFile)
    {
        File f = null;
        ImageIcon imageIcon = null;
        URL url = null;

        try
        {
            // Assume that this is a file name for now.
            //

            f = new File(imageFile);

            // Lookup order is a local file first, then a classpath resource relative to comp's
            // class, then a URL; the first one found is used.
            if (f.exists())
            {
                // Load an image using the filename.
                //

                imageIcon = new ImageIcon(imageFile);
            } else
            {
                // Try getting it as a resource from the ClassPath
                //

                url = comp.getClass().getResource(imageFile);

                // The resource does not exist on the ClassPath, so assume a URL.
                // An exception will be thrown if it is not a valid URL.
                //

                if (url == null)
                {
                    url = new URL(imageFile);
                }

                // Load image using the URL object.
                //

                imageIcon = new ImageIcon(url);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Returns null when loading throws, for example on a malformed URL, after printing the
        // stack trace.
        return imageIcon;
    }
}
