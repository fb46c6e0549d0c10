/*
 * Extends a raw ArrayList with insertion that keeps elements in order, comparing them through
 * toString. The type fixed at construction picks the order used by insert(Object): integer
 * ascending, integer descending or case-insensitive alphabetical. insert(Object, int) takes its
 * numeric order per call and ignores type. Both inserts assume the list is already sorted the same
 * way, because they place the new element before the first one that ranks after it and never
 * re-sort. Helpers copy from an XmlSortedListModel, search by text and print the list.
 */
package ca.brivoza.common;

import java.util.ArrayList;

public class XmlSortedArrayList extends ArrayList 
{
    public final static int NUMERIC_ASCENDING  = 1;
    public final static int NUMERIC_DESCENDING = 2;
    public final static int ALPHA_NUMERIC_ACCENDING = 3;
    /**
     * Holds one of the three constants. With any other value, insert(Object) still parses the new
     * element as an integer but always appends it.
     */
    int type;
    
    public XmlSortedArrayList()
    {
        super();
        
        type = ALPHA_NUMERIC_ACCENDING;
    }

    public XmlSortedArrayList(int type)
    {
        super();
        
        this.type = type;
    }

    /**
     * Returns the index used; a null element is not added and 0 comes back. Numeric types throw
     * NumberFormatException if the trimmed text of the new element or of any scanned element is
     * not an int.
     */
    public int insert (Object newObject)
    {
        boolean done = false;
        int i = 0;
        int count = 0;
        int result = 0;
        Object tstObject = null;
        int newValue = 0;
        
        if (newObject != null)
        {
          count = this.size();
          if (type != ALPHA_NUMERIC_ACCENDING)
          {
            newValue = Integer.parseInt(newObject.toString().trim());
          }
          
          for (i = 0; !done && i < count; i++)
          {
            tstObject = this.get(i);
            
            switch (type)
            {
              case    NUMERIC_ASCENDING:
                result = Integer.parseInt(tstObject.toString().trim());
                // Ties go before existing equal values. For example, inserting 5 into 3, 5, 7
                // stops at index 1 and gives 3, 5, 5, 7 with the new 5 first.
                if (newValue <= result)
                {
                    this.add(i, newObject);
                    done = true;
                }
                break;
                
              case    NUMERIC_DESCENDING:
                result = Integer.parseInt(tstObject.toString().trim());
                // Inserts before the first value not above the new one, keeping larger values
                // first.
                if (newValue >= result)
                {
                    this.add(i, newObject);
                    done = true;
                }
                break;

              case    ALPHA_NUMERIC_ACCENDING:
                // Ignores case, so "abc" and "ABC" rank equal; an equal item is passed over and
                // the new one lands after it.
                result = tstObject.toString().compareToIgnoreCase(newObject.toString());

                if (result > 0) // Alphanumeric tstObject > newObject
                {
                    this.add(i, newObject);
                    done = true;
                }
                break;

              default:
                break;
            }            
            
          }
          
          // No element ranked after the new one, or the list was empty, so i equals count and this
          // appends.
          if (!done)
          {
            this.add(i, newObject);
          }
        }
        
        // i has moved one past an insert made in the loop
        return done ? i - 1 : i;   // Position inserted
    }

    /**
     * Orders by mode instead of type and does not trim the new element, so " 5" throws
     * NumberFormatException. A null element throws NullPointerException, and a mode other than the
     * two numeric ones appends. The difference is int subtraction, so values far apart near the
     * int limits wrap and flip its sign.
     */
    public int insert (Object newObject, int mode)
    {
        boolean done = false;
        int i = 0;
        int count = 0;
        int result = 0;
        int newObjectValue = 0;
        int tstObjectValue = 0;
        
        Object tstObject = null;
        
        newObjectValue = Integer.parseInt(newObject.toString());
        
        count = this.size();
        for (i = 0; !done && i < count; i++)
        {
            tstObject = this.get(i);
            
            tstObjectValue = Integer.parseInt(tstObject.toString().trim());
            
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
        
        // i has moved one past an insert made in the loop
        return done ? i - 1 : i;   // Position inserted
    }


    /**
     * Clears first, then copies the other model's elements in their order without re-sorting. With
     * null the list is left empty.
     */
    public void replaceListContent (XmlSortedListModel newContent)
    {
        this.clear();
        if (newContent != null)
        {
            int count = newContent.size();
        
            for(int i = 0; i < count; i++)
            {
                this.add(i, newContent.getElementAt(i));
            }
        }
    }


    /**
     * Copies the element references in order into a new XmlSortedListModel, so the copy is that
     * Swing model type rather than this list.
     */
    public Object clone()
    {
        XmlSortedListModel model = new XmlSortedListModel();
        int count = this.size();
        
        for (int i = 0; i < count; i++)
        {
            model.add(i, this.get(i));
        }
        
        return model;
    }

  /**
   * Exact, case-sensitive text match, unlike the alphabetical insert. An empty list returns false
   * without reading target; otherwise a null target throws NullPointerException.
   */
  public boolean alreadyContains(Object target)
  {
    boolean found = false;
    String targetString = null;
    int count = this.size();

    if (count > 0)
    {
      targetString = target.toString();
      for(int i = 0; i < count && !found; i++)
      {
        if (targetString.equals(this.get(i).toString()))
        {
          found = true;
        }  
      } 
    }     
    
    return found;
  }     
  
  /**
   * Overloads get(int) with a lookup of the first element whose text equals key, or null if none
   * does. A null key throws NullPointerException once the list is non-empty.
   */
  public Object get(String key)
  {
    Object obj = null;
    
    for (int i = 0; i < this.size(); i++)
    {
        obj = this.get(i);
        
        if (key.equals(obj.toString()))
        {
            return obj;
        }
    }
    return null;
  }

  /**
   * Prints one element per line between two separator rules.
   */
  public void dumpList()
  {
    Object tstObject;
    System.out.println(" ----------------------------------------------------------------- ");
    int count = this.size();

    for(int i = 0; i < count; i++)
    {
      tstObject = this.get(i); 

      System.out.println(" " + tstObject.toString());
    }
    System.out.println(" ----------------------------------------------------------------- ");
  }

  /**
   * With NUMERIC_DESCENDING the dump prints 56789, 34567, 6574, 1234.
   */
  public static void main(String[] args)
  {
      // The four inserts return 0, 0, 1 and 1, since 6574 and 34567 each stop at the first smaller
      // value, at index 1.
      XmlSortedArrayList sal = new XmlSortedArrayList(NUMERIC_DESCENDING);
      
      sal.insert("1234");
      sal.insert("56789");
      sal.insert("6574");
      sal.insert("34567");
      sal.dumpList();
  }
}
