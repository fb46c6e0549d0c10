package ca.brivoza.common;

/**
 * A sorted list of items.
 */

public class XmlItems extends XmlSortedArrayList
{
    /**
     * Removes the item.
     * 
     * @param item
     *            the item to remove
     */

    public void removeItem(XmlItem item)
    {
        // Removing an item that is not in the list does nothing.
        if (this.contains(item))
        {
            this.remove(item);
        }
    }

    /**
     * Returns the first item that matches the search criteria.
     * 
     * @param name
     *            the name of the item
     * @return the item if found or null otherwise
     */

    public XmlItem getItem(String name)
    {
        // A null name throws here.
        String uname = name.toLowerCase();
        XmlItem item = null;
        int i =0;
        
        // Check for an exact match.

        for (i = 0; i < size(); i++)
        {
            // An exact case-insensitive match anywhere in the list takes priority over a suffix
            // match.
            item = (XmlItem) get(i);

            if (item.getName().toLowerCase().equals(uname))
            {
                return item;
            }
        }
        
        // Check to match end part of name.

        for (i = 0; i < size(); i++)
        {
            item = (XmlItem) get(i);

            // For example, "visa" returns the first item in list order whose name ends in "visa".
            if (item.getName().toLowerCase().endsWith(uname))
            {
                return item;
            }
        }
        
        return null;
    }

    /**
     * Counts the items whose name matches exactly, or, if none do, the items
     * whose name ends with the given name.
     * 
     * @param name
     *            the name of the item
     * @return the number of matching items
     */
    
    public int countItems(String name)
    {
    	int count = 0;
        String uname = name.toLowerCase();
        XmlItem item = null;
        int i =0;
        
        // Check for an exact match.

        for (i = 0; i < size(); i++)
        {
            item = (XmlItem) get(i);

            if (item.getName().toLowerCase().equals(uname))
            {
                count++;
            }
        }
        
        // Check to match end part of name.

        
        if (count == 0)
        {
        for (i = 0; i < size(); i++)
        {
            item = (XmlItem) get(i);

            if (item.getName().toLowerCase().endsWith(uname))
            {
                count++;
            }
        }
        
        return count;
        }
        
        return count;
    }
    
    /**
     * Returns true if there item defined.
     * 
     * @param   name
     *             the name of the item
     * @return true if the name of the item matches.
     */
    
    public boolean hasItem(String name)
    {
        String uname = name.toLowerCase();
        XmlItem item = null;
        
        for (int i = 0; i < size(); i++)
        {
            item = (XmlItem) get(i);

            // Only exact case-insensitive matches count here, unlike getItem.
            if (item.getName().toLowerCase().equals(uname))
            {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Adds the item if not in list or increase occurance count
     * of current instances.
     * 
     * @param item
     *            the item to be added
     */
    
    public void addItem(XmlItem item)
    {
    	// Merging uses getItem, so a suffix match also merges. For example, adding "Visa" when
    	// "Gorn Visa" is present increases the Gorn Visa quantity.
    	XmlItem haveIt = getItem(item.getName());
    	
    	if (haveIt != null)
    	{
    		haveIt.incQuantity(item.getQuantity());
    	    haveIt.setQtyChange(true);
    	}
    	else
    	{
    		insert(item);
    	}
    }
}
