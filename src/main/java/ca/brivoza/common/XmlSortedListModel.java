/*
 * Keeps a Swing list model sorted by inserting each new element before the first existing one that
 * ranks after it, comparing through toString. insert(Object) uses case-insensitive alphabetical
 * order, and insert(Object, int) uses integer order in the direction the mode gives. Neither
 * re-sorts, so the model must already be in that order. Every add fires the model's change events
 * to any attached list. It is also the source type that the other sorted containers'
 * replaceListContent copies from.
 */
package ca.brivoza.common;

import javax.swing.DefaultListModel;

public class XmlSortedListModel extends DefaultListModel 
{
    public final static int NUMERIC_ASCENDING  = 1;
    public final static int NUMERIC_DESCENDING = 2;
    
    public XmlSortedListModel()
    {
        super();
    }

    /**
     * On an empty model the element goes straight to index 0. Otherwise a null element throws
     * NullPointerException from toString.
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

            if (result > 0) // Alphanumeric tstObject > newObject
            {
                // Ties, ignoring case, are passed over; for example, adding "b" to a, B, c lands
                // at index 2, after "B".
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
     * Parses untrimmed text as int, so padded or non-numeric text throws NumberFormatException,
     * and an unknown mode appends. For example, 6 inserted into ascending 2, 6, 8 stops at index 1
     * and goes before the existing 6.
     */
    public void insert (Object newObject, int mode)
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
            
            tstObjectValue = Integer.parseInt(tstObject.toString());
            
            // The int difference can wrap for values near the int limits, flipping which branch
            // matches.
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


    /**
     * Clears, then copies another model's elements in their order. Passing this same model leaves
     * it empty, since clearing also empties the source.
     */
    public void replaceListContent (XmlSortedListModel newContent)
    {
        this.removeAllElements();
        if (newContent != null)
        {
            int count = newContent.size();
        
            for(int i = 0; i < count; i++)
            {
                this.insertElementAt(newContent.getElementAt(i), i);
            }
        }
    }    


    /**
     * Builds a new model with the same element references in order, without calling super.clone.
     */
    public Object clone()
    {
        XmlSortedListModel model = new XmlSortedListModel();
        int count = this.size();
        
        for (int i = 0; i < count; i++)
        {
            model.insertElementAt(this.getElementAt(i), i);
        }
        
        return model;
    }


    /**
     * Matches full text case-sensitively. With an empty model it returns false before target is
     * used.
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
          if (targetString.equals(this.getElementAt(i).toString()))
          {
            found = true;
          }  
        } 
      }     

      return found;
    }     


    /**
     * Prints a separator rule, then all elements on one line.
     */
    public void dumpList()
    {
/* DEBUG */
      Object tstObject;
      System.out.println(" ----------------------------------------------------------------- ");
      int count = this.size();

      for(int i = 0; i < count; i++)
      {
        tstObject = this.getElementAt(i); 

        System.out.print(" " + tstObject.toString());
      }
      System.out.println("");
    }    
}
