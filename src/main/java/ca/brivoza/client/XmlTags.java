/*
 * Groups the XML tag names the client uses as public static String fields. The class has no
 * methods and no other state.
 */
package ca.brivoza.client;

public class XmlTags
	{
	/**
	 * This value, like ERROR and HUD_UPDATE, includes the leading "<" of an opening element,
	 * unlike the bare names that follow.
	 */
	public static String DATA_REQUEST		= "<dataRequest";

	/**
	 * These request names carry no angle bracket, so they are bare names rather than element
	 * openings.
	 */
	public static String SHIP_NAME_REQUEST	= "shipName";
	public static String PLAYER_NAME_REQUEST	= "player";
	public static String PASSWORD_REQUEST	= "password";
	public static String OLD_PASSWORD_REQUEST	= "oldPassword";
	public static String VALIDATE_REQUEST	= "validate";
	public static String SHIP_CLASS_REQUEST	= "shipClass";
	public static String SHIP_DATA_TAG		= "shipdata";
	public static String TAC_UPDATE_TAG		= "tacupdate";
	public static String MESSAGE_TARGET		= "msgTarget";
	public static String COMM_TAG			= "comm";
	public static String GAME_MSG_TAG		= "gamemsg";

	/**
	 * Starts with "<" like DATA_REQUEST, so it matches the opening of an error element rather than
	 * the bare word.
	 */
	public static String ERROR				= "<error";
	public static String HUD_UPDATE			= "<hudupdate";

	// tactical tags
	public static String TACTICAL_TAG		= "tactical";
	public static String CLASS_TAG			= "class";
	public static String WE_TAG				= "we";
	public static String IE_TAG				= "ie";
	public static String PU_TAG				= "pu";
	public static String WARP_TAG			= "warp";
	public static String SH_TAG				= "sh";
	public static String PH_TAG				= "ph";
	public static String DMG_TAG			= "dmg";
	public static String TP_TAG				= "tp";
	public static String DC_TAG				= "dc";
	public static String LS_TAG				= "ls";
	public static String ANTI_TAG			= "anti";
	public static String DR_TAG				= "dr";
	public static String MN_TAG				= "mn";
	public static String CL_TAG				= "cl";
	public static String HDG_TAG			= "hdg";
	public static String PCH_TAG			= "pch";
	public static String CLOAK_TAG			= "cloak";
	public static String XWARP_TAG			= "xwarp";
	/**
	 * Differs from QUA_TAG below by one letter; the two values are distinct strings.
	 */
	public static String QUAD_TAG			= "quad";
	public static String X_TAG				= "x";
	public static String Y_TAG				= "y";
	public static String Z_TAG				= "z";
	public static String AST_TAG			= "ast";
	public static String NEB_TAG			= "neb";
	public static String PUL_TAG			= "pul";
	public static String QUA_TAG			= "qua";
	public static String DOCKORBIT_TAG		= "dockorbit";
	public static String WARPMSG_TAG		= "warpmsg";
	public static String INTERCEPT_TAG		= "intercept";
	/**
	 * Holds the same value as LOCKED_TAG below, so the two constants are interchangeable as long
	 * as neither is reassigned.
	 */
	public static String LOCK_TAG			= "locked";
	public static String LOADING_TAG		= "loading";
	public static String LOAD1_TAG			= "load1";
	public static String LOAD2_TAG			= "load2";
	public static String SCANLTR_TAG		= "scanltr";
	public static String TYPE_TAG			= "type";
	public static String NAME_TAG			= "name";
	public static String BEARING_TAG		= "bearing";
	public static String DISTANCE_TAG		= "distance";
	public static String LOCKED_TAG			= "locked";
	public static String SCANNING_TAG		= "scanning";
	public static String MINE_TAG			= "mine";
	public static String ACTIVE_TAG			= "active";

	}
