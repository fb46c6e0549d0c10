/*
 * Holds a fixed table of ship rows and answers lookups on it by the one-character code in column
 * 0. Each row holds the code, a long name, a short name, two numeric strings, three "t"/"f" flags
 * and one more numeric string. hasDrones, hasMines and hasCloak test flag columns 5, 6 and 7, and
 * getMaxCrystals parses column 8. Every static lookup scans the rows in order and stops at the
 * first equal code, so codes are case-sensitive and "a" and "A" are separate rows. The two
 * instance checks instead search a hard-coded comma list of codes.
 */
package ca.brivoza.common;

public class XmlShipClasses
{
  /**
   * Rows are read by fixed column index, so adding or reordering columns shifts what every lookup
   * reads. Codes must stay unique because only the first matching row is ever used.
   */
  public static final String [][] shipStats =
  {
        {"a", "Constitution II-A","II-A",      "13000","1800","t","t","t","80"}
      , {"b", "Excelsior",        "EXCEL",     "10000","1200","t","t","f","30"}
      , {"c", "Larson",           "LARSON",    "11000","1400","t","t","f","40"}
      , {"d", "Freighter DY-600", "DY-600",    "8000", "1000","t","f","f", "0"}
      , {"e", "Romulan Bird of Prey","RBOP",   "8000", "2000","f","t","t","30"}
      , {"f", "Klingon EV-12",    "KEV-12",    "13000","1200","t","f","t","30"}
      , {"g", "Klingon PB-13",    "KPB-13",    "8000", "1200","t","f","f","30"}
      , {"h", "Orion BR-5",       "BR-5",      "7500", "1000","t","f","t","40"}
      , {"i", "Orion BR-1000",    "BR-1000",   "8000", "2200","t","t","f","40"}
      , {"j", "Gorn CL-13",       "CL-13",     "7500", "1000","t","f","t","40"}
      , {"k", "Gorn CV-97",       "CV-97",     "10000","1200","t","f","t","30"}
      , {"l", "Cardassian CDA-180","CDA-180",  "11000","1300","t","f","f","40"}
      , {"m", "Cardassian CDA-120","CDA-120",  "8000", "1300","t","f","f","40"}
      , {"n", "Romulan Warbird",  "WARBIRD",   "8000", "2000","f","t","t","30"}
      , {"o", "Klingon BOP",      "KBOP",      "13000","2200","t","f","t","30"}
      , {"p", "Cardassian Galor", "GALOR",     "13000","1450","t","t","f","40"}
      , {"q", "Orion BR-2000",    "BR-2000",   "8000", "2000","t","t","f","30"}
      , {"r", "Gorn Scout",       "SCOUT",     "11000","1100","t","t","f","30"}
      , {"s", "Romulan Interceptor","INTCPTR", "8000", "1300","f","t","t","30"}
      , {"t", "Federation Defiant","DEFIANT",  "13000","1700","t","f","t","20"}
      , {"u", "Ferengi",           "FERENGI",  "8000", "1300","t","f","f","30"}
      , {"v", "Klingon D-10",      "D-10",     "8000", "1000","t","t","f","30"}
      , {"A", "Vorcha",            "VORCHA",   "13000","2000","t","f","f","30"}
      , {"z", "Valdor",            "VALDOR",   "11000","1200","f","t","f", "0"}
      , {"y", "Avg IX",            "AVG IX",   "9500", "1450","t","t","f","30"}
      , {"x", "XP-1",              "XP-1",     "8000", "1000","f","f","f", "0"}
      , {"Q", "Q",                 "Q",        "15000","20000","t","t","f","80"}
  };
  
  /**
   * Equals the 27 rows in shipStats; nothing ties the two together, so it has to be changed by
   * hand when a row is added or removed.
   */
  public final static int MAX_SHIPS = 27;

  public XmlShipClasses()
  {
  }
  

  			public boolean isRomulanClass (String class_code)
  			{
  				// This is a substring search in the comma list rather than a split, so any run of
  				// its text, such as "s,e", also returns true. A null code makes indexOf throw
  				// NullPointerException.
  				if (this.getRomulanClasses().indexOf(class_code) >= 0) return true;
  				return false;
  			}

  			public String getRomulanClasses ()
  			{
  				return "s,e,n,z";
  			}


  			public boolean isKlingonClass (String class_code)
  			{
  				// Same substring test as isRomulanClass, run against the Klingon list, with the
  				// same NullPointerException on a null code.
  				if (this.getKlingonClasses().indexOf(class_code) >= 0) return true;
  				return false;
  			}

  			public String getKlingonClasses ()
  			{
  				return "f,g,o,v,A";
  			}

  /**
   * Null codes and codes with no row both count as having drones. Only a row whose column 5 is
   * exactly "t" returns true, and any other text there returns false.
   */
  public static boolean hasDrones (String classLetter)
  {
      if (classLetter != null)
      {
          for (int i = 0; i < shipStats.length; i++)
          {
              if (classLetter.equals(shipStats[i][0]))
              {
                   if(shipStats[i][5].equals("t"))
                      return true;
                   else
                      return false;
              }      
          }
      }
      else
      {
          return true;
      }
      
      return true;
  }

  /**
   * Same scan as hasDrones but on column 6, again defaulting to true for null or unknown codes.
   */
  public static boolean hasMines (String classLetter)
  {
      if (classLetter != null)
      {
          for (int i = 0; i < shipStats.length; i++)
          {
              if (classLetter.equals(shipStats[i][0]))
              {
                   if(shipStats[i][6].equals("t"))
                      return true;
                   else
                      return false;
              }      
          }
      }
      else
      {
          return true;
      }
      
      return true;
  }

  /**
   * Same scan on column 7. For example "n" reads "t" and returns true, "b" reads "f" and returns
   * false, and an unknown code returns true.
   */
  public static boolean hasCloak (String classLetter)
  {
      if (classLetter != null)
      {
          for (int i = 0; i < shipStats.length; i++)
          {
              if (classLetter.equals(shipStats[i][0]))
              {
                   if(shipStats[i][7].equals("t"))
                      return true;
                   else
                      return false;
              }      
          }
      }
      else
      {
          return true;
      }
      
      return true;
  }



  /**
   * Parses column 8 of the matching row, so "a" gives 80 and "d" gives 0. Null or unknown codes
   * also give 0, unlike the flag lookups, and a non-numeric cell would throw
   * NumberFormatException.
   */
  public static int getMaxCrystals (String classLetter)
  {
      if (classLetter != null)
      {
          for (int i = 0; i < shipStats.length; i++)
          {
              if (classLetter.equals(shipStats[i][0]))
              {
                  return Integer.parseInt(shipStats[i][8]);
              }      
          }
      }
      else
      {
          return 0;
      }
      
      return 0;
  }


  public static void main(String[] args)
  {
      // Prints true, since row "g" has "t" in column 5.
      System.out.println (hasDrones("g"));
  }
}
