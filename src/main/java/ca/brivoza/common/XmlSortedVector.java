/*
 * Keeps a Vector sorted by inserting each new element before the first existing one that ranks
 * after it, compared through toString. insert(Object) orders alphabetically ignoring case.
 * insert(Object, int) orders by long value in the mode's direction, so it accepts numbers beyond
 * the int range that the other sorted containers parse as int. Both assume the vector is already
 * sorted the same way.
 */
package ca.brivoza.common;

import java.util.Vector;

public class XmlSortedVector extends Vector 
{
    public final static int NUMERIC_ASCENDING  = 1;
    public final static int NUMERIC_DESCENDING = 2;
    
    public XmlSortedVector()
    {
        super();
    }

    /**
     * On an empty vector the element is added at 0 without any comparison. Otherwise a null
     * element throws NullPointerException from toString.
     */
    public void insert (Object newObject)
    {
        boolean done = false;
        int i = 0;
        int count = 0;
        int result = 0;
        Object tstObject = null;
        
        count = this.size();
        
        for (i = 0; !done && i < count; i++)
        {
            tstObject = this.get(i);
            
            result = tstObject.toString().compareToIgnoreCase(newObject.toString());

            // Equal text, ignoring case, is passed over, so the new element lands after existing
            // equals.
            if (result > 0) // Alphanumeric tstObject > newObject
            {
                this.add(i, newObject);
                done = true;
            }
        }
        
        if (!done)
        {
            this.add(i, newObject);
        }
    }

    /**
     * Parses untrimmed text as long, so padded or non-numeric text throws NumberFormatException,
     * and any mode other than the two constants appends. Ties go before existing equal values in
     * both modes.
     */
    public void insert (Object newObject, int mode)
    {
        boolean done = false;
        int i = 0;
        int count = 0;
        long result = 0;
        long newObjectValue = 0;
        long tstObjectValue = 0;
        
        Object tstObject = null;
        
        newObjectValue = Long.parseLong(newObject.toString());
        
        count = this.size();
        for (i = 0; !done && i < count; i++)
        {
            tstObject = this.get(i);
            
            tstObjectValue = Long.parseLong(tstObject.toString());
            
            // The long difference only wraps for values near the long limits.
            result = tstObjectValue - newObjectValue;
            
            switch (mode)
            {
                case    NUMERIC_ASCENDING:
                    if (result >= 0)
                    {
                        this.add(i, newObject);
                        done = true;
                    }
                    break;
                    
                case    NUMERIC_DESCENDING:
                    if (result <= 0)
                    {
                        this.add(i, newObject);
                        done = true;
                    }
                    break;
            }            
            
        }
        
        if (!done)
        {
            this.add(i, newObject);
        }
    }    
}
