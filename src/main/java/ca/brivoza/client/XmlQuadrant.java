/*
 * Keeps the fixed objects of one named quadrant, keyed by scan code, plus the contacts shown for
 * it. The constructor derives a file name, loads object records from that local file or, if it is
 * missing, from a remote docs location, then sends one validation request per loaded object to the
 * server. Server replies go to validateObjectPosition, which either stores the reported position
 * and marks it verified or drops the object and rewrites the file through saveKnownObjects.
 * upDateStaticContactsWithIn refreshes course and range on contacts that share a scan code with a
 * known object.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlSortedComboBoxModel;
import ca.brivoza.common.XmlStaticObject;
import ca.brivoza.common.XmlStruct;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class XmlQuadrant {

	private String name;
	private String mapUrl;
	private String filename;
	private XmlSortedComboBoxModel knownObjects;
	/**
	 * Holds static contacts built while loading and dynamic ones added later; every lookup scans
	 * it from the start.
	 */
	protected Vector contacts = new Vector();
	private BrivoZa brivoZa;
	
	public XmlQuadrant(BrivoZa brivoZa, String quadrantName) {
		this.brivoZa = brivoZa;
		setName(quadrantName);
		// For example "Outer Rim 7" becomes "outer_rim_7.xml".
		this.filename = makeFilename(quadrantName, ".xml");
		this.knownObjects = new XmlSortedComboBoxModel();
		// Loading must come first because validation walks the loaded list and sends one server
		// request per entry.
		loadKnownObjects(filename);
		validateKnowObjects(brivoZa);
	}
	
	public void validateKnowObjects(BrivoZa brivoZa) {
		XmlStaticObject knownObject = null;
		for (int i = 0; i < knownObjects.getSize(); i++) {
			knownObject = (XmlStaticObject) knownObjects.getElementAt(i);
			// Each request is the escape character, the letter V, the scan code and a carriage
			// return.
			brivoZa.sendToServer(new StringBuilder("").append((char) 27).append("V").append(knownObject.getScanCode()).append("\r").toString());
		}
	}
	
	public void saveKnownObjects() {
		String classPath = null;
		StringBuffer sb = new StringBuffer();
		XmlStaticObject knownObject = null;
		try {
			sb.append("<BrivoZa><KnownObjects>");
			sb.append("\n");
			for (int i = 0; i < knownObjects.getSize(); i++) {
				knownObject = (XmlStaticObject) knownObjects.getElementAt(i);
				sb.append("<object type='").append(knownObject.getType()).append("'");
				sb.append(" scanCode='").append(knownObject.getScanCode()).append("'");
				sb.append(" name='").append(XmlStruct.encodeToXml(knownObject.getName())).append("'");
				sb.append(" x='").append(knownObject.getX()).append("'");
				sb.append(" y='").append(knownObject.getY()).append("'");
				sb.append(" z='").append(knownObject.getZ()).append("' ");
				// Only objects with a class path get the long form with child elements; the jar
				// file is written only in that form, so a jar file without a class path is not
				// saved.
				if ((classPath = knownObject.getClassPath()) != null) {
					sb.append(">");
					sb.append("<jarFile>").append(knownObject.getJarFile()).append("</jarFile>");
					sb.append("<classPath>").append(classPath).append("</classPath>");
					sb.append("</object>");
				} else {
					sb.append(" />");
				}
				sb.append("\n");
			}
			sb.append("</KnownObjects></BrivoZa>");
			sb.append("\n");
			// The whole file is rewritten each time; any exception is printed and not rethrown.
			BufferedWriter out = new BufferedWriter(new FileWriter(filename));
			out.write(sb.toString());
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadKnownObjects(String filename) {
		ArrayList records = null;
		String scanCode = null;
		String text = null;
		StringBuffer sb = new StringBuffer();
		XmlStaticObject knownObject = null;
		XmlStruct xmlStruct = null;
		XmlStruct nodeStruct = null;
		try {
			File file = new File(filename);
			if (file.exists()) {
				BufferedReader in = new BufferedReader(new FileReader(file));
				// Lines are joined with no separator, so line breaks in the file are dropped
				// before parsing.
				while ((text = in.readLine()) != null)
					sb.append(text);
				in.close();
			} else
				sb.append(BrivoZa.readUrl("http://www.spacedocs.example/docs/" + filename));

			// Empty content, from either source, loads nothing.
			if (sb.length() > 0) {
				xmlStruct = new XmlStruct(sb.toString());
				records = xmlStruct.getAllNodes("object");
				for (int i = 0; i < records.size(); i++) {
					text = (String) records.get(i);
					nodeStruct = new XmlStruct(text);
					
					scanCode = nodeStruct.getArg("scanCode").trim();
					// A record whose scan code is already present is skipped, so the first record
					// with a given code wins.
					if (getKnownObject(scanCode) == null) {
						knownObject = new XmlStaticObject();
						
						text = nodeStruct.getArg("type").trim();
						knownObject.setType(Integer.parseInt(text));
						
						knownObject.setScanCode(scanCode);
						
						text = nodeStruct.getArg("name").trim();
						knownObject.setName(text);

						// set the static x, y and z position
						text = nodeStruct.getArg("x").trim();
						// Coordinates are parsed as decimals and cast, which truncates toward
						// zero: "12.9" gives 12 and "-3.7" gives -3.
						knownObject.setX((int) Double.parseDouble(text));
						text = nodeStruct.getArg("y").trim();
						knownObject.setY((int) Double.parseDouble(text));
						text = nodeStruct.getArg("z").trim();
						knownObject.setZ((int) Double.parseDouble(text));

						// get the optional jar file and class path
						text = nodeStruct.getTagData("jarFile");
						if (text != null)
							knownObject.setJarFile(text);
						text = nodeStruct.getTagData("classPath");
						if (text != null)
							knownObject.setClassPath(text);

						// Stays unverified until the server reply is handled in
						// validateObjectPosition.
						knownObject.setPositionVarified(false);
						
						synchronized (knownObjects) {
							knownObjects.insert(knownObject);
						}
						
						// Each loaded object also gets a static contact so its course and range
						// can be updated later.
						XmlContact contact = new XmlContact();
						contact.setStatic(true);
						contact.setName(knownObject.getName()); 
						contact.setType(knownObject.getType());
						contact.setScanCode(knownObject.getScanCode());
						contact.setActive(contact.isActive());
						contacts.add(contact);
					}
				}
			}
		} catch (Exception e) {
			// A bad record stops the rest of the load; objects inserted before it remain.
			e.printStackTrace();
		}
	}

	public void addDynamicObject(XmlContact contact) {
		contacts.add(contact);
	}
	
	public void addStaticObject(XmlPosition refrenceCenter, XmlContact contact) {
		XmlStaticObject knownObject = null;
		
		// Contacts without a scan code are ignored because objects are looked up by that code.
		if (contact == null || contact.getScanCode() == null)
			return;
		contacts.add(contact);
		knownObject = new XmlStaticObject();
		knownObject.setScanCode(contact.getScanCode());
		knownObject.setType(contact.getType());
		knownObject.setName(contact.getName());
		knownObject.setPositionVarified(false);
		// The new object has no position yet; the request asks the server for it before the object
		// is inserted.
		brivoZa.sendToServer(new StringBuilder("").append((char) 27).append("V").append(knownObject.getScanCode()).append("\r").toString());
		knownObjects.insert(knownObject);
	}
	
	public XmlSortedComboBoxModel getKnownObjects() {
		return knownObjects;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the same model as getKnownObjects.
	 */
	public XmlSortedComboBoxModel getNpcs() {
		return knownObjects;
	}
	public String getMapUrl() {
		return mapUrl;
	}
	public void setMapUrl(String mapUrl) {
		this.mapUrl = mapUrl;
	}
	@Override
	public String toString() {
		return getName();
	}
	
	public XmlStaticObject getKnownObject(String scanCode) {
		XmlStaticObject knownObject = null;
		// A null scan code returns null without scanning; otherwise the first exact match is
		// returned.
		if (scanCode != null) {
			for (int i = 0; i < knownObjects.getSize(); i++) {
				knownObject = (XmlStaticObject) knownObjects.getElementAt(i);
				if (knownObject.getScanCode().equals(scanCode))
					return knownObject;
			}
		}
		return null;
	}
	
	public XmlContact getContact(String contactId) {
		XmlContact contact = null;
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			contact = (XmlContact) contacts.get(i);
			String id = contact.getId();
			// Contacts with no id are skipped.
			if (id != null && id.equals(contactId))
				return contact;
		}
		return null;
	}
	
	public XmlContact getContactByScanCode(String scanCode) {
		XmlContact contact = null;
		int size = contacts.size();
		for (int i = 0; i < size; i++) {
			contact = (XmlContact) contacts.get(i);
			if (contact.getScanCode().equals(scanCode))
				return contact;
		}
		return null;
	}

	public boolean firstScan = true;
	public void upDateStaticContactsWithIn(XmlPosition refrenceCenter, double maxRange) {
		double tstRange = 0;
		XmlStaticObject knownObject = null;
		XmlPosition pos = null;
		XmlContact contact = null;
		// The first call only clears the flag and returns, so updates begin on the second call.
		if (firstScan) {
			firstScan = false;
			return;
		}
		for (int i = 0; i < knownObjects.getSize(); i++) {
			knownObject = (XmlStaticObject) knownObjects.getElementAt(i);
			pos = knownObject.position;
			// Range and course are computed for every known object but stored only when a contact
			// with the same scan code exists.
			tstRange = refrenceCenter.rangeTo(pos);
			contact = getContactByScanCode(knownObject.getScanCode());
			if (contact != null) {
				contact.setCourse(refrenceCenter.getCourse(pos));
				contact.setRange(tstRange);
			}
		}
	}
	
	public static String makeFilename(String quadrantName, String extention) {
		// Spaces are replaced before lowercasing; all other characters are kept as they are.
		return new StringBuilder(quadrantName.replace(' ','_').toLowerCase()).append(extention).toString();		
	}
	
	public void validateObjectPosition(HashMap contacts, String data) {
		String value = null;
		XmlStaticObject knownObject;
		XmlStruct nodeStruct = new XmlStruct(data);
		value = nodeStruct.getArg("scanCode").trim();
		if (value != null && value.length() > 0) {
			knownObject = getKnownObject(value);
			// Only the first reply for an unverified object is applied; later ones are ignored
			// once it is marked verified.
			if (knownObject != null && knownObject.isPositionVarified() == false) {
				// The presence of an x attribute decides the outcome: with it the position is
				// stored, without it the object is removed.
				value = nodeStruct.getArg("x");
				
				if (value != null) {
					value = value.trim();
					// Unlike loading, these coordinates must be whole numbers; a decimal value
					// throws.
					knownObject.setX(Integer.parseInt(value));
					value = nodeStruct.getArg("y").trim();
					knownObject.setY(Integer.parseInt(value));
					value = nodeStruct.getArg("z").trim();
					knownObject.setZ(Integer.parseInt(value));
					
					value = nodeStruct.getArg("classPath");
					if (value != null && value.length() > 0)
						knownObject.setClassPath(value.trim());
					
					value = nodeStruct.getArg("jarFile");
					if (value != null && value.length() > 0)
						knownObject.setJarFile(value.trim());
					
					knownObject.setPositionVarified(true);
				} else {
					// no position known for this object: drop it and persist the list
					synchronized (knownObjects) {
						// Removal and save happen under the same lock so the written file matches
						// the list after removal.
						knownObjects.removeElement(knownObject);
						saveKnownObjects();
					}
				}
			}
		}
	}

}
