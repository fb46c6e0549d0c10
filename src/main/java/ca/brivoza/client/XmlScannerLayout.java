/*
 * Places a container's first child as the largest square that fits, centred in the container.
 * Other children are not positioned. Minimum and preferred sizes both report the container's
 * current size. For example, an 800x600 container gives a half-side of 300 and a 600x600 square at
 * (100, 0).
 */
package ca.brivoza.client;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

public class XmlScannerLayout implements LayoutManager 
{
  public XmlScannerLayout() {
  }
  
  public void addLayoutComponent(String name, Component comp) 
  {
  }
  
  
  public void layoutContainer(Container parent) 
  {
  	Dimension     dimParent = null;
  	Component     comp      = null;
  	Component []  components = null;
    

    
    dimParent    = parent.getSize();
    components   = parent.getComponents();

    // Integer division, so an odd width such as 801 gives a centre x of 400.
    int cx = dimParent.width/2;
    int cy = dimParent.height/2;
    int rx;
    
    // the scanner is square, sized to fit the smaller side of the parent
    if (dimParent.width > dimParent.height)
    {
    	rx = dimParent.height/2;
    }
    else
    {
    	rx = dimParent.width/2;
    }
    
    // First component is the scanner image panel.
    comp = components[0];

    // The container must hold at least one child; with none, the components[0] read above throws.
    int y = cy - rx; 
    int x = cx - rx; 
    	
    comp.setLocation(x, y);
    comp.setSize(rx*2, rx*2);
  } // end of layoutContainer method
  
  public Dimension minimumLayoutSize(Container parent) 
  {
  	return preferredLayoutSize(parent);
  }

  public Dimension preferredLayoutSize(Container parent) 
  {
    return parent.getSize();
  }
  
  public void removeLayoutComponent(Component comp) 
  {
  }
}
