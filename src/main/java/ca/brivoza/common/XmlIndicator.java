package ca.brivoza.common;

/**
 * The Interface XmlIndicator.
 */

public interface XmlIndicator
{
	
	/**
	 * Sets the text that represents the control's value to
	 * the control.
	 * 
	 * @param value the new value
	 */

	void setValue(String value);
	
	/**
	 * Gets the value.
	 * 
	 * @return the text shown in the indicator.
	 */
	
	String getValue();
}
