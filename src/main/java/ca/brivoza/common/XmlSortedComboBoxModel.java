/*
 * Keeps a Swing combo box model in sorted order by inserting each element before the first
 * existing element that ranks after it, comparing through toString. insert(Object) sorts
 * alphabetically ignoring case, and insert(Object, int) sorts as integers in the direction the
 * mode gives. Both assume the model is already sorted that way. Each insertElementAt notifies the
 * model's listeners, so every insert reaches any attached combo box. Helpers copy from an
 * XmlSortedListModel, clone, search by text and print.
 */
package ca.brivoza.common;

import javax.swing.DefaultComboBoxModel;

public class XmlSortedComboBoxModel extends DefaultComboBoxModel
{
    public final static int NUMERIC_ASCENDING  = 1;
    public final static int NUMERIC_DESCENDING = 2;
    
    public XmlSortedComboBoxModel()
    {
        super();
    }

    /**
     * On an empty model the loop is skipped and the element goes straight to index 0. Otherwise a
     * null element throws NullPointerException from toString.
     */
    public void insert (Object newObject)
    {
        boolean done = false;
        int i = 0;
        int count = 0;
        int result = 0;
        Object tstObject = null;
        
        count = this.getSize();
        
        for (i = 0; !done && i < count; i++)
        {
            tstObject = this.getElementAt(i);
            
            result = tstObject.toString().compareToIgnoreCase(newObject.toString());

            // Equal text, ignoring case, is passed over, so the new element follows existing
            // equals.
            if (result > 0)
            {
                this.insertElementAt(newObject, i);
                done = true;
            }
        }
        
        if (!done)
        {
            this.insertElementAt(newObject, i);
        }
    }

    /**
     * Neither the new text nor the existing text is trimmed here, so padded numbers throw
     * NumberFormatException, and a mode other than the two constants appends. Ties go first in
     * both modes; for example, 4 inserted into 9, 4, 1 in descending mode lands at index 1.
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
        
        count = this.getSize();
        for (i = 0; !done && i < count; i++)
        {
            tstObject = this.getElementAt(i);
            
            tstObjectValue = Integer.parseInt(tstObject.toString());
            
            // int subtraction, so values far apart near the int limits wrap and reverse the
            // comparison.
            result = tstObjectValue - newObjectValue;
            
            switch (mode)
            {
                case    NUMERIC_ASCENDING:
                    if (result >= 0)
                    {
                        this.insertElementAt(newObject, i);
                        done = true;
                    }
                    break;
                    
                case    NUMERIC_DESCENDING:
                    if (result <= 0)
                    {
                        this.insertElementAt(newObject, i);
                        done = true;
                    }
                    break;
            }            
            
        }
        
        if (!done)
        {
            this.insertElementAt(newObject, i);
        }
    }


    /**
     * Empties the model, then copies the other model's elements by index without re-sorting. Null
     * leaves it empty.
     */
    public void replaceListContent (XmlSortedListModel newContent)
    {
        this.removeAllElements();
        if (newContent != null)
        {
            int count = newContent.getSize();
        
            for(int i = 0; i < count; i++)
            {
                this.insertElementAt(newContent.getElementAt(i), i);
            }
        }
    }    


    /**
     * Shallow copy: a new model holding the same element references in the same order.
     */
    public Object clone()
    {
        XmlSortedComboBoxModel model = new XmlSortedComboBoxModel();
        int count = this.getSize();
        
        for (int i = 0; i < count; i++)
        {
            model.insertElementAt(this.getElementAt(i), i);
        }
        
        return model;
    }


    /**
     * Case-sensitive exact text match. An empty model returns false without touching target.
     */
    public boolean alreadyContains(Object target)
    {
      boolean found = false;
      String targetString = null;
      int count = this.getSize();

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
     * Prints the elements on one line after a separator rule, each preceded by a space.
     */
    public void dumpList()
    {
/* DEBUG */
      Object tstObject;
      System.out.println(" ----------------------------------------------------------------- ");
      int count = this.getSize();

      for(int i = 0; i < count; i++)
      {
        tstObject = this.getElementAt(i); 

        System.out.print(" " + tstObject.toString());
      }
      System.out.println("");
    }
}
