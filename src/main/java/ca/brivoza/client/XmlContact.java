package ca.brivoza.client;

import ca.brivoza.common.XmlCourse;
import ca.brivoza.common.XmlStruct;

/**
* Abstraction for an object that has Id,range and bearing
*/
public class XmlContact {
	private boolean debug = false;

    /** id of contact */
    public String id;
    
    /** scan code  of contact */
    public String scanCode;
    
    /** name of contact */
    public String name;
    
    /** type of contact */
    public int type = -1;
    
    /** range to target */
    public double range;
    
    /** course to target */
    public XmlCourse course = new XmlCourse();
    
    /** flag for scanning */
    public boolean scanning;

	/** is the owner of this ship */
	public boolean mine;

	/** is this the active ship */ 
	public boolean active;

	/** is this object under weapons control */
	public boolean weaponsLock;
    
    /** class letter for ship  */ 
    public String classLetter; 
	
	/** our scan target */
	public boolean ourScanTarget;
	
	/** our weapons lock target */
	public boolean ourWeaponsLockTarget;
	
	/** weapons lock line is drawn */
	public boolean weaponsLockDrawn; 
	
	/** scan line is drawn */
	public boolean scanLockDrawn;
	
	/** marker to use later */ 
	public boolean deleteContact = false;
	
	/** was this contact previously drawn */ 
	public boolean wasPlotted = false;
			
	/** buffer for display */
	public String[] str = new String[3];
		
	/**
	 * Screen coordinates of the last plot. They stay -1 until something sets them.
	 */
	public int plotedX = -1; 
	public int plotedY = -1; 
	public int plotedZ = -1; 
		
	/** is contact docked */
	public boolean docked;
	
	/** is contact in orbit */ 
	public boolean inOrbit;

	/** is this contact a bot */
	public boolean isBot;
	
	/** note whether this object was static on last tick */ 
	public boolean isStatic = false; 
	
    /**
    * Constructor
    */
    public XmlContact() { }

    /**
    * Constructor
    */
    public XmlContact(String data) {
        String str = null;
		
        int spos = data.indexOf("id=");

		// skip past id=" to the start of the value
		spos += 4;
        // Worked example: in <obj id="12">, "id=" is at 5, so the value starts at 9 and ends
        // before the quote at 11, giving "12".
        int epos = data.indexOf("\"",spos);
        str = data.substring(spos,epos);
        
        // An empty id leaves id as it was, null for a new contact.
        if (str != null && str.length() > 0) 
            setId(str);
            
        // break up xml data into tags
        setParams(data);
    }
    
    /**
    * set the params of XmlObject using 
    * information in xml string.
    */
    public void setParams(String data) {
        // Each field changes only when its tag is present and non-empty. A partial message
        // therefore keeps earlier values, and this can be called again to refresh an existing
        // contact.
        String str = null;

        XmlStruct xmlStruct = new XmlStruct(data);
        str = xmlStruct.getTagData(XmlTags.SCANLTR_TAG);
        if (str != null && str.length() > 0)
            setScanCode(str);

        str = xmlStruct.getTagData(XmlTags.TYPE_TAG);
        // parseInt and parseDouble throw NumberFormatException on non-numeric text.
        // Boolean.parseBoolean gives false for anything but "true", in any case.
        if (str != null && str.length() > 0)
            setType(Integer.parseInt(str));
        
        str = xmlStruct.getTagData(XmlTags.NAME_TAG);
        if (str != null && str.length() > 0)
            setName(str);
        
        str = xmlStruct.getTagData(XmlTags.BEARING_TAG);
        if (str != null && str.length() > 0)
            setCourse(new XmlCourse(str));
        
        str = xmlStruct.getTagData(XmlTags.DISTANCE_TAG);
        if (str != null && str.length() > 0)
            setRange(Double.parseDouble(str));
        
        str = xmlStruct.getTagData(XmlTags.LOCKED_TAG);
        if (str != null && str.length() > 0)
            setWeaponsLock(Boolean.parseBoolean(str));
        
        str = xmlStruct.getTagData(XmlTags.SCANNING_TAG);
        if (str != null && str.length() > 0)
            setScanning(Boolean.parseBoolean(str));

        str = xmlStruct.getTagData(XmlTags.MINE_TAG);
        if (str != null && str.length() > 0)
            setMine(Boolean.parseBoolean(str));

        str = xmlStruct.getTagData(XmlTags.ACTIVE_TAG);
        if (str != null && str.length() > 0)
            setActive(Boolean.parseBoolean(str));
		
        // These tag names are literal strings rather than XmlTags constants. Their spelling must
        // match the incoming data exactly.
        str = xmlStruct.getTagData("classLetter");
        if (str != null && str.length() > 0)
            setClassLetter(str);

        str = xmlStruct.getTagData("isbot");
        if (str != null && str.length() > 0)
            setBot(Boolean.parseBoolean(str));

        str = xmlStruct.getTagData("inorbit");
        if (str != null && str.length() > 0) {
			setInOrbit(Boolean.parseBoolean(str));
        }

        str = xmlStruct.getTagData("docked");
        if (str != null && str.length() > 0) {
 			setDocked(Boolean.parseBoolean(str));
        }
    }
    
   /**
    * Get the bearing to target
    */
    public double getBearing() {
        // Bearing and mark come from course. course starts as a default XmlCourse and is replaced
        // whole by setCourse.
        return course.getBearing();
    }

   /**
    * Get the mark to target
    */
    public double getMark() {
        return course.getMark();
    }
    
   /**
    * Get the course to target
    */
    public XmlCourse getCourse() {
        return course;
    }

   /**
    * Set the course to target
    */
    public void setCourse(XmlCourse course) {
        // Stores the given reference. Later changes to that XmlCourse show through this contact.
        this.course = course;
    }

   /**
    * Get the id
    */
    public String getId() {
        return id;
    }

   /**
    * Set the id
    */
    public void setId(String id) {
        this.id = id;
    }
        
   /**
    * Get the name
    */
    public String getName() {
        return name;
    }
        
   /**
    * Set the name
    */
    public void setName(String name) {
        this.name = name;
    }
    
   /**
    * Get the distance to target
    */
    public double getRange() {
        return range;
    }

   /**
    * Set the distance to target
    */
    public void setRange(double range) {
        this.range = range;
    }
    
   /**
    * Get the scanning status 
    */
    public boolean getScanning() {
        return scanning;
    }

   /**
    * Set the scanning status 
    */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }
    
   /**
    * Get the type of the target
    */
    public int getType() {
        return type;
    }
    
   /**
    * Set the type of the target 
    */
    public void setType(int type) {
        this.type = type;
    }

   /**
    * Get the name for this contact
    */
    public String toString() {
        // Null until a name tag has been read.
        return getName();
    }
    
   /**
    * is contact scanning?
    */
    public boolean isScanning() {
        return scanning;
    }
    
   /**
    * is contact under weapons control
    */
    public boolean isWeaponsLock() {
        return weaponsLock;
    } 
    
   /**
    * set contact under weapons control
    */
    public void setWeaponsLock(boolean flag) {
        weaponsLock = flag;
    }

   /**
    * is contact the users ship 
    */
    public boolean isMine() {
        return mine;
    } 
    
   /**
    * set mine
    */
    public void setMine(boolean flag) {
        mine = flag;
    }

   /**
    * is contact active
    */
    public boolean isActive() {
        return active;
    } 

   /**
    * set contact active
    */
    public void setActive(boolean flag) {
        active = flag;
    }
    
	/**
	* is contact docked
	*/
	public boolean isDocked() {
		return docked;
	}

	/**
	* set docked status
	*/
	public void setDocked(boolean flag) {
		 docked = flag;
	}


    /**
    * is contact in orbit
    */
    public boolean isInOrbit() {
		return inOrbit;
	}
	
	/**
	* set orbit status
    */	
	public void setInOrbit(boolean flag) {
		inOrbit = flag;
	}
	
	
	
	/**  
	* mark contact for deletion later 
	*/
	public boolean isDeleteContact() {
		return deleteContact;
	}
	
	public void setDeleteContact(boolean deleteContact) {
		this.deleteContact = deleteContact;
	}
	
	/**
	* was contact previously plotted
	*/
	public boolean isWasPlotted() {
		return wasPlotted;
	}
	
	public void setWasPlotted(boolean wasPlotted) {
		this.wasPlotted = wasPlotted;
	}
	
	/**
	* is the weapons lock line to this contact drawn
	*/
	public boolean isWeaponsLockDrawn() {
		return weaponsLockDrawn;
	}
	
	public void setWeaponsLockDrawn(boolean weaponsLockDrawn) {
		this.weaponsLockDrawn = weaponsLockDrawn;
	}

	/**
	* is the scan line to this contact drawn
	*/
	public boolean isScanLockDrawn() {
		return scanLockDrawn;
	}
	
	public void setScanLockDrawn(boolean scanLockDrawn) {
		this.scanLockDrawn = scanLockDrawn;
	}

	/**
	* contact is on scan
	*/
	public boolean isOurScanTarget() {
		return ourScanTarget;
	}
	
	public void setOurScanTarget(boolean ourScanTarget) {
		this.ourScanTarget = ourScanTarget;
	}

	/**
	* contact is under weapons control
	*/
	public boolean isOurWeaponsLockTarget() {
		return ourWeaponsLockTarget;
	}
	
	public void setOurWeaponsLockTarget(boolean ourWeaponsLockTarget) {
		this.ourWeaponsLockTarget = ourWeaponsLockTarget;
	}
	
	/**
	* Get the class letter 
	*/
	public String getClassLetter() {
		return classLetter;	
	}
	
	/**
	* Set the class letter
	*/
	public void setClassLetter(String classLetter) {
		this.classLetter = classLetter;
	}

	/** 
	* is this object a robot   
	*/
	public boolean isBot() {
		return isBot;
	}
	
	/** 
	* set the robot status
	*/
	public void setBot(boolean isBot) {	
		this.isBot = isBot;
	}
	
	/**
	* return scancode
	*/
	public String getScanCode() {
		return scanCode;
	}
	
	/**
	* set scancode
	*/
	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}
	
	/**
	* object is not moving along any particular bearing
	*/
	public boolean isStatic() {
		return isStatic;
	}
	
	/**
	* set static status
	*/
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}	
}
