package ca.brivoza.common;

/**
 * An item that a ship can carry.
 */

public class XmlItem
{
    public static final String tagName = "Item";

    private String name;
    private int quantity;
    private boolean newItem;
    private boolean qtyChange;
    private boolean removed;
    /**
     * movable defaults to true, while the other flags default to false.
     */
    private boolean movable = true;

    /**
     * Instantiates a new empty Item.
     */

    public XmlItem()
    {
    }

    /**
     * Instantiates a new Item from a well formed XML string, or from a plain
     * item name.
     * 
     * @param itemData
     *            the XML item specification or the item name
     */

    public XmlItem(String itemData)
    {
        String arg = null;
        XmlStruct itemStruct = null;

        itemData = itemData.trim();

        // Surrounding whitespace is ignored. The check is case-sensitive; any text not starting
        // with "<Item" is taken as a plain item name.
        if (itemData.startsWith("<" + tagName))
        {
            itemStruct = new XmlStruct(itemData);

            // A missing name leaves name null, and a missing qty leaves quantity 0. A non-numeric
            // qty throws NumberFormatException.
            arg = itemStruct.getArg("name");

            if (arg != null)
            {
                setName(arg);
            }

            arg = itemStruct.getArg("qty");

            if (arg != null)
            {
                setQuantity(Integer.parseInt(arg));
            }

            arg = itemStruct.getArg("qtyCng");

            if (arg != null)
            {
                // Boolean.parseBoolean gives true only for "true" in any case; any other text
                // gives false.
                setQtyChange(Boolean.parseBoolean(arg));
            } else
            {
                setQtyChange(false);
            }

            arg = itemStruct.getArg("new");

            if (arg != null)
            {
                setNewItem(Boolean.parseBoolean(arg));
            } else
            {
                setNewItem(false);
            }

            arg = itemStruct.getArg("rm");
            
            if (arg != null)
            {
                setRemoved(Boolean.parseBoolean(arg));
            }
            else
            {
            	setRemoved(false);
            }
            
            arg = itemStruct.getArg("movable");
            
            if (arg != null)
            {
                setMovable(Boolean.parseBoolean(arg));
            }
            else
            {
            	setMovable(true);
            }
        } else
        {
            // A plain name becomes a single new item.
            setName(itemData);
            setQuantity(1);
            setNewItem(true);
            setRemoved(false);
            setQtyChange(false);
            setMovable(true);
        }
    }

    /**
     * Instantiates a new Item with a specified name and quantity. The item is
     * marked as new, not removed and without a quantity change.
     * 
     * @param name
     *            the Name
     * @param  quantity
     *            the Quantity
     */

    public XmlItem(String name, int quantity)
    {
        setName(name);
        // movable keeps its field default of true.
        setQuantity(quantity);

        setNewItem(true);
        setRemoved(false);
        setQtyChange(false);
    }

    /**
     * Gets the name of the item.
     * 
     * @return the name
     */

    public String getName()
    {
        return name;
    }

    /**
     * Sets the item's name.
     * 
     * @param name
     *            the new name
     */

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Gets the quantity.
     * 
     * @return the quantity
     */

    public int getQuantity()
    {
        return quantity;
    }

    /**
     * Sets the quantity.
     * 
     * @param quantity
     *            the new quantity
     */

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    /**
     * Inc quantity.
     * 
     * @param quantity
     *            the quantity
     */

    public void incQuantity(int quantity)
    {
        this.quantity += quantity;
    }

    /**
     * Dec quantity.
     * 
     * @param quantity
     *            the quantity
     */

    public void decQuantity(int quantity)
    {
        // Nothing is subtracted once the quantity is zero or less.
        if (this.quantity > 0)
        {
            this.quantity -= quantity;
        }
    }

    /**
     * Returns the item's name.
     * 
     * @return the string
     */

    public String toString()
    {
        // List displays show the item by its name.
        return getName();
    }

    /**
     * To xml.
     * 
     * @return the string
     */

    public String toXml()
    {
    	StringBuffer sb = new StringBuffer();
    	
    	// Only the flags that are true are written, and movable only when false. Reading the XML
    	// back restores absent flags as false and movable as true. For example: <Item name='Gorn
    	// Visa' qty='2' new='true' />.
    	sb.append("<Item name='");
    	sb.append(getName());
    	sb.append("' qty='");
    	sb.append(getQuantity());

    	if (isQtyChange())
    	{
    		sb.append("' qtyCng='");
    		sb.append(isQtyChange());
    	}
    	
    	if (isNewItem())
    	{
    		sb.append("' new='");
    		sb.append(isNewItem());
    	}

    	if (isRemoved())
    	{
    		sb.append("' rm='");
    		sb.append(isRemoved());
    	}

    	if (!isMovable())
    	{
    		sb.append("' movable='");
    		sb.append(isMovable());
    	}

    	sb.append("' />");
    	
        return sb.toString();
    }

    /**
     * Checks if is new item.
     * 
     * @return true if the item is new
     */

    public boolean isNewItem()
    {
        return newItem;
    }


    /**
     * Sets the item's new status.
     * 
     * @param newItem
     *            the new value
     */

    public void setNewItem(boolean newItem)
    {
        this.newItem = newItem;
    }

    /**
     * Checks if is the item's quantity has changed.
     * 
     * @return true, if is the item changed quantity
     */

    public boolean isQtyChange()
    {
        return qtyChange;
    }

    /**
     * Sets the quantity change flag.
     * 
     * @param qtyChange
     *            the new value
     */

    public void setQtyChange(boolean qtyChange)
    {
        this.qtyChange = qtyChange;
    }

    /**
     * Checks if is item is removed.
     * 
     * @return true, if is removed
     */

    public boolean isRemoved()
    {
        return removed;
    }

    /**
     * Sets the removed state.
     * 
     * @param removed
     *            the new removed
     */

    public void setRemoved(boolean removed)
    {
        this.removed = removed;
    }

    /**
     * Checks if is movable.
     * 
     * @return true, if is moves location
     */

    public boolean isMovable()
    {
        return movable;
    }

    /**
     * Sets the moves location state
     * 
     * @param movable
     *            the new movable
     */

    public void setMovable(boolean movable)
    {
        this.movable = movable;
    }
}
