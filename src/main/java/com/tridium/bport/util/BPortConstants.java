/*
 * Defines the numeric and string codes shared across the BPort code: file types, file section
 * numbers, response and event codes, bit flags for polling, point types, attributes and cache
 * refresh, job priorities, and timeouts. It holds no state and no logic, so it has no call order.
 * Values in the file-type, section and response groups are declared as Java bytes, so any code at
 * or above 0x80 needs a cast and is stored as a negative number. Several groups reuse the same
 * small values, such as 0x00 and 0x11, so a code means something only within its own group.
 */
package com.tridium.bport.util;

public class BPortConstants 
{
	/**
	 * BPORT file read constants
	 */
	public static final int BPORT_READ_FILE_CONTROLLER_NAME_LENGTH = 15;
	/**
	 * The program name length of 18 and the controller name length of 15 match
	 * BPORT_FILEHEADER_APPNAME_LENGTH and BPORT_FILEHEADER_CONTROLLERNAME_LENGTH below, but they
	 * are separate constants, so changing one leaves the other as it is.
	 */
	public static final int BPORT_READ_FILE_PROGRAM_NAME_LENGTH = 18;
	/**
	 * Declared as int, so comparing it with a byte value promotes that byte to int first; 0 is the
	 * same whether signed or unsigned.
	 */
	public static final int BPORT_NULL_BYTE = 0;
	public static final int BPORT_MAX_CONTROLLERS = 30;
	/**
	 * File Types for the Bulk Operations.
	 */
	public static final byte BPORT_FILE_TYPE_CONTROLLER_LIST 	= 0x03; 
	/**
	 * File type codes are plain bytes below 0x80, so they need no cast; a new code of 0x80 or more
	 * would need a (byte) cast and would then hold a negative value.
	 */
	public static final byte BPORT_FILE_TYPE_CONTROLLER_INFO 	= 0x04; 
	public static final byte BPORT_FILE_TYPE_FLASH_INFO		 	= 0x06; 
	public static final byte BPORT_FILE_TYPE_GLOBAL_REFRESH_SETUP = 0x07;
	public static final byte BPORT_FILE_TYPE_FLASH_ROM   		= 0x0C;
	public static final byte BPORT_FILE_TYPE_FLASH_ROMFW_FILE 	= 0x0D; 
	public static final byte BPORT_FILE_TYPE_RACL_PROGRAM 	  	= 0x10; 
	public static final byte BPORT_FILE_TYPE_RACL_PARAMETER   	= 0x11; 
	public static final byte BPORT_FILE_TYPE_RACL_ZREGISTER   	= 0x12; 
	public static final byte BPORT_FILE_TYPE_RACL_TREGISTER   	= 0x13; 
	public static final byte BPORT_FILE_TYPE_ASPECD           	= 0x14; //Source program
	public static final byte BPORT_FILE_TYPE_TIME_PROGRAM 		= 0x15; 
	public static final byte BPORT_FILE_TYPE_DATAPOINT_DESCRIPTION = 0x16; 
	public static final byte BPORT_FILE_TYPE_DESCRIPTION_TEXT = 0x17; 
	public static final byte BPORT_FILE_TYPE_ALARM_TEXT = 0x18; 
	public static final byte BPORT_FILE_TYPE_STATE_TEXT = 0x19; 
	public static final byte BPORT_FILE_TYPE_ENGINEERING_UNITS = 0x1A; 
	public static final byte BPORT_FILE_TYPE_CHARACTERISTICS = 0x1B; 
	public static final byte BPORT_FILE_TYPE_APPLICATION_CONFIGURATION = 0x1C; 
	public static final byte BPORT_FILE_TYPE_PROJECT_DATA = 0x1D; 
	public static final byte BPORT_FILE_TYPE_APPTT 		  = 0x1E; 
	public static final byte BPORT_FILE_TYPE_HW_CONFIGURATION = 0x1F; 
	public static final byte BPORT_FILE_TYPE_ELINK_DEPENDENCIES = 0x20; 
	public static final byte BPORT_FILE_TYPE_ELINK_OPERATIONS  = 0x21; 
	public static final byte BPORT_FILE_TYPE_ELINK_NV_STRUCTURES= 0x22; 
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_DEFINITIONS = 0x23; 
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_DYNAMIC = 0x24;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_PERIODIC_UPDATE = 0x25;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_ENGG_UNITS = 0x26;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_TUNCOS = 0x27;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_NV_TIMEOUTS = 0x28;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_STATIC_TEXT = 0x29;
	public static final byte BPORT_FILE_TYPE_ELINK_XL10_STATIC_CTRLLIST = 0x2A;
	public static final byte BPORT_FILE_TYPE_NV_MAPPING_TABLE = 0x2B;
	public static final byte BPORT_FILE_TYPE_NV_CONFIGURATION = 0x2C;
	public static final byte BPORT_FILE_TYPE_NV_CONVERSION = 0x2D;
	public static final byte BPORT_FILE_TYPE_OPS_MAPPING = 0x2E; 
	public static final byte BPORT_FILE_TYPE_LOCAL_TREND_FILE = 0x47; 
	/* open link file type */
	public static final byte BPORT_FILE_TYPE_OLINK_MAPPING_TABLE = 0x70; 
	
	/**
	 * write File Section constants.
	 */
	public static final byte BPORT_FILE_SECTION_NO_DEFAULT 	  = (byte)0xFF; 
	
	/**
	 * read File section number constants.
	 */
	public static final byte BPORT_SECTION_NUMBER_ALL_DATAPOINTS = (byte)0x80; 
	/**
	 * Section numbers at 0x80 or above become negative in Java's signed byte: the all-datapoints
	 * section (byte)0x80 holds -128 and the no-default section (byte)0xFF holds -1. An int read as
	 * unsigned, such as 128, does not equal -128 unless it is cast to byte or the byte is masked
	 * with 0xFF.
	 */
	public static final byte BPORT_SECTION_NUMBER_READ_TIME_SCHEDULES = (byte)0x10; 
	public static final byte BPORT_SECTION_NUMBER_READ_HOLIDAY_LIST =  (byte)0x78;
	public static final byte BPORT_SECTION_NUMBER_READ_CONTROL_POINT =  (byte)0x48;
	public static final byte BPORT_SECTION_NUMBER_READ_DATAPOINT_DESCRIPTION =  (byte)0x58;
	/**
	 * write File section number constants.
	 */
	public static final byte BPORT_SECTION_CREATAE_DAILY_SCHEDULE = (byte)0x32; 
	/**
	 * All of the write section numbers here are below 0x80, so their (byte) casts leave the values
	 * as they are, e.g. (byte)(0x31) is still 49.
	 */
	public static final byte BPORT_SECTION_COPY_DAILY_SCHEDULE =    (byte)0x34;
	public static final byte BPORT_SECTION_WRITE_SCHEDULE_NAME =    (byte)(0x31); 
	public static final byte BPORT_SECTION_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY =    (byte)(0x62); 
	public static final byte BPORT_SECTION_WRITE_YEARLY_SCHEDULE =    (byte)(0x61); 
	public static final byte BPORT_SECTION_DELETE_DAILY_SCHEDULE =    (byte)(0x33); 
	public static final byte BPORT_SECTION_MODIFY_CONTROL_POINT =    (byte)(0x41); 
	public static final byte BPORT_SECTION_CREATE_CONTROL_POINT = (byte)0x42; 
	public static final byte BPORT_SECTION_DELETE_CONTROL_POINT = (byte)0x43; 
	public static final byte BPORT_SECTION_WRITE_HOLIDAY_LIST = (byte)0x71; 
	public static final byte BPORT_SECTION_WRITE_WEEKLY_SCHEDULE = (byte)0x51; 
	/**
	 * The read and write temporary override sections differ only in the lowest bit: 0x20 for read
	 * and 0x21 for write.
	 */
	public static final byte BPORT_SECTION_READ_TEMP_OVERRIDE = (byte)0x20; 
	public static final byte BPORT_SECTION_WRITE_TEMP_OVERRIDE = (byte)0x21; 
	/**
	 * Both read and write sections have no section numbers allowed.
	 */
	public static final byte BPORT_FILE_SECTION_NO_NULL = 0x00; 
	
	/**
	 * read Daylightsaving section Id.
	 */
	public static final byte BPORT_FILE_SECTION_READ_DAYLIGHT_SAVING = (byte)0x92; 

	

	/**
	 * BPORT section numbers for Online File Communication.
	 */
	public static final byte BPORT_ONLINEFILE_SECTION_READ_USER_ADDRESS_WILDCARD = 0x21;
	/**
	 * READ_USER_ADDRESS_WILDCARD and WRITE_RACL_PARAMETER both hold 0x21, so a switch cannot use
	 * both as case labels, and the meaning depends on whether a read or a write is in progress.
	 * The long-format read (0x28) is the short read (0x20) with bit 0x08 set.
	 */
	public static final byte BPORT_ONLINEFILE_SECTION_READ_RACL_PARAMETER = 0x20;
	public static final byte BPORT_ONLINEFILE_SECTION_READ_RACL_PARAMETER_LONG_FORMAT = 0x28;
	public static final byte BPORT_ONLINEFILE_SECTION_WRITE_RACL_PARAMETER = 0x21;
	
	/**
	 * BPORT file lengths
	 */
	public static final byte NEURON_DATA_LENGTH = 6;
	/**
	 * These lengths are typed as byte, so each must stay at 127 or less to compile without a cast;
	 * 18, the largest here, fits easily.
	 */
	public static final byte CONTROLLER_TAG_LENGTH = 2;
	public static final byte BPORT_FILEHEADER_APPNAME_LENGTH = 18 ;
	public static final byte BPORT_FILEHEADER_CONTROLLERNAME_LENGTH = 15 ;
	public static final byte BPORT_FILEHEADER_APPTOOLNAME_LENGTH = 8 ;
	public static final byte BPORT_FILEHEADER_APPTOOLVERS_LENGTH = 10 ;
	/**
	 * BPORT Response codes.
	 */
	public static final byte BPORT_VALID_RESPONSE = 0x00;
	/**
	 * The three error codes above 0x7F are cast to byte and stored as negatives: 0x82 becomes
	 * -126, 0x84 becomes -124 and 0x87 becomes -121. A response byte masked to an int of 130 will
	 * not equal BPORT_ERROR_INVALID_COMMAND until it is cast back to byte.
	 */
	public static final byte BPORT_ERROR_NO_MEMORY = 0x45; 
	public static final byte BPORT_ERROR_INVALID_PROG = 0x47; 
	public static final byte BPORT_ERROR_INVALID_SECT = 0x48; 
	public static final byte BPORT_ERROR_NO_APPLIC = 0x64; 
	public static final byte BPORT_ERROR_INVALID_SEQUENCE = 0x65; 
	public static final byte BPORT_ERROR_INVALID_COMMAND = (byte)0x82; 
	public static final byte BPORT_ERROR_BLOCK_SEQ = (byte)0x87; 
	public static final byte BPORT_ERROR_LOGON_INUSE = (byte)0x84; 

		
	/**
	 * BPORT Polled Infomation request codes.
	 */
	public static final short BPORT_POLL_DEVICE_CACHE = 0x01;
	/**
	 * Each poll code is a single bit, so several can be OR'ed into one request, e.g. DEVICE_CACHE
	 * | ALARM gives 0x05, and a single code is tested with a bitwise AND.
	 */
	public static final short BPORT_POLL_PARAMETER = 0x02;
	public static final short BPORT_POLL_ALARM = 0x04;
	public static final short BPORT_POLL_ATTRIBS = 0x08;
	public static final short BPORT_POLL_ALARM_PMODE_ATTRIBS = 0x10;
		
	/**
	 * BPORT Parse Offsets.
	 */
	public static final short BPORT_PARSE_OFFSET_READ_FILE = 6;
	/**
	 * Offsets and the CRC length are typed as short; used in int index arithmetic they are
	 * promoted to int, so an expression such as offset + BPORT_CRC_LENGTH gives an int.
	 */
	public static final short BPORT_PARSE_OFFSET_READ_ONLINE_FILE = 7;
	public static final short BPORT_PARSE_OFFSET_WRITE_ONLINE_FILE = 9;
	public static final short BPORT_PARSE_OFFSET_READ_CENTRAL_ALARM = 4;
	public static final short BPORT_PARSE_OFFSET_READ_LOCAL_ALARM = 5;
	public static final short BPORT_CRC_LENGTH = 3;

	/**
	 * BPORT extended point absolute addressing identifier.
	 */
	public static final short BPORT_EXTENDED_POINT_ADDRESS = 0x85;

	/**
	 * Marker for invalid integer data.
	 */
	public static final int INVALID_INT_DATA = -1;

	/**
	 * Point type indications
	 */
	public static final int UNIT_OR_STATETEXTNO = 24;
	/**
	 * Each type from 1 to 64 is a distinct bit, so a point type can be tested with a mask, and
	 * UNKNOWN (0) matches no bit. UNIT_OR_STATETEXTNO (24, or 0x18) is not a single bit: it equals
	 * BOOL_RO (8) plus ENUM_RW (16), so a bitwise test would see it as both.
	 */
	public static final int UNKNOWN_POINT_TYPE = 0;
	public static final int ANALOG_RW_POINT_TYPE = 1;
	public static final int ANALOG_RO_POINT_TYPE = 2;
	public static final int BOOL_RW_POINT_TYPE = 4;
	public static final int BOOL_RO_POINT_TYPE = 8;
	public static final int ENUM_RW_POINT_TYPE = 16;
	public static final int ENUM_RO_POINT_TYPE = 32;
	public static final int MULTISTATE_RW_POINT_TYPE = 64;


	/**
	 * Parameter Handler Class event postings.
	 */
	public static final int BPORT_PARAMETER_READ_VALID = 0x00;
	/**
	 * Parameter results use 0x00 for a valid read, and each failure has its own distinct nonzero
	 * code.
	 */
	public static final int BPORT_PARAMETER_ACCESS_NOT_POSSIBLE = 0x14;
	public static final int BPORT_PARAMETER_REGISTER_DOESNOT_EXIST = 0x17;
	public static final int BPORT_PARAMETER_INVALID_PARAMETER = 0x1D;
	public static final int BPORT_PARAMETER_INVALID_Z_REGISTER = 0x20;

	/**
	 * Read All Datapoints  Handler Class event postings.
	 */
	public static final int BPORT_READALLDP_READ_VALID = 0x00;
	/**
	 * The read-all-datapoints and time schedule groups use the same three values, 0x00, 0x01 and
	 * 0x11, so only the handler that receives a code tells them apart.
	 */
	public static final int BPORT_READALLDP_DOESNOT_EXIST = 0x01;
	public static final int BPORT_READALLDP_ALREADY_PROCESSED = 0x11;


	/**
	 * Read Time Schedule Handler Class event postings.
	 */
	public static final int BPORT_TIME_SCHEDULE_INDEX_VALID = 0x00;
	public static final int BPORT_TIME_SCHEDULE_INDEX_DOESNOT_EXIST = 0x01;
	public static final int BPORT_TIME_SCHEDULE_ALREADY_PROCESSED = 0x11;

	
/**
 * Read All Control Points Handler Class event postings post modes.s
 */
	public static final int BPORT_READ_CONTROLPOINT_VALID = 0x00;
	/**
	 * Here 0x02 (daily schedule) and 0x03 (control point) hold the same values as the DAILY_INDEX
	 * and CONTROL_INDEX codes in the modify control point group below.
	 */
	public static final int BPORT_DAILY_SCHEDULE_INDEX_DOESNOT_EXIST = 0x02;
	public static final int BPORT_CONTROL_POINT_DOESNOT_EXIST = 0x03;
	
	
	/**
	 * Create Daily Schedule  Handler Class event postings post modes.s
	 */
	public static final int BPORT_CREATE_DAILY_SCHEDULE_VALID = 0x00;
	/**
	 * Across the schedule handler groups, 0x01 is used for a missing time index, 0x10 for no
	 * storage or overflow, and 0x11 for a transaction that is not possible. A code from one group
	 * can still be matched against another group's constant of the same value.
	 */
	public static final int BPORT_CREATE_DAILY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_CREATE_DAILY_SCHEDULE_DAILY_SCHEDULE_ALREADY_EXISTS = 0x08;
	public static final int BPORT_CREATE_DAILY_SCHEDULE_NOSTORAGE = 0x10;
	public static final int BPORT_CREATE_DAILY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;
	
	/**
	 * COPY Daily Schedule  Handler Class event postings post modes.s
	 */
	public static final int BPORT_COPY_DAILY_SCHEDULE_VALID = 0x00;
	public static final int BPORT_COPY_DAILY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_COPY_DAILY_SCHEDULE_DAILY_INDEX_DOESNOTEXIST = 0x02;
	/**
	 * The copy group's "may not be deleted" codes are 0x07, 0x0C, 0x0D and 0x0E, while the delete
	 * group below uses 0x09, 0x0C and 0x0E, so each handler must test against its own group.
	 */
	public static final int BPORT_COPY_DAILY_SCHEDULE_MAYNOTBE_DELETED = 0x07;
	public static final int BPORT_COPY_DAILY_SCHEDULE_MAYNOTBE_DELETED1 = 0x0c;
	public static final int BPORT_COPY_DAILY_SCHEDULE_MAYNOTBE_DELETED2 = 0x0d;
	public static final int BPORT_COPY_DAILY_SCHEDULE_MAYNOTBE_DELETED3 = 0x0e;
	public static final int BPORT_COPY_DAILY_SCHEDULE_NOSTORAGE = 0x10;
	public static final int BPORT_COPY_DAILY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Write Daily Schedule  Handler Class event postings post modes.s
	 */
	public static final int BPORT_WRITE_DAILY_SCHEDULE_VALID = 0x00;
	public static final int BPORT_WRITE_DAILY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_WRITE_DAILY_SCHEDULE_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_WRITE_DAILY_SCHEDULE_DAILY_SCHEDULE_ALREADY_EXISTS = 0x08;
	public static final int BPORT_WRITE_DAILY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Delete Daily Schedule  Handler Class event postings post modes.
	 */
	public static final int BPORT_DELETE_DAILY_SCHEDULE_VALID = 0x00;
	public static final int BPORT_DELETE_DAILY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_DELETE_DAILY_SCHEDULE_DAILY_INDEX_DOESNOTEXIST = 0x02;
	/**
	 * The delete group uses 0x09 for "may not be deleted", which is a different value from the
	 * copy group's 0x07.
	 */
	public static final int BPORT_DELETE_DAILY_SCHEDULE_MAYNOTBE_DELETED = 0x09;
	public static final int BPORT_DELETE_DAILY_SCHEDULE_MAYNOTBE_DELETED1 = 0x0C;
	public static final int BPORT_DELETE_DAILY_SCHEDULE_MAYNOTBE_DELETED2 = 0x0E;
	public static final int BPORT_DELETE_DAILY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;
	/**
	 * Write Yearly Schedule with weekly Handler Class event postings post modes.s
	 */
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY_VALID = 0x00;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY_TIME_INDEX_DOESNOTEXIST = 0x01;
	/**
	 * INVALID_DATES (0x0F) and OVERFLOW (0x10) hold the same values in both yearly schedule
	 * groups.
	 */
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY_INVALID_DATES = 0x0F;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY_OVERFLOW = 0x10;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_WITH_WEEKLY_TRANSACTION_NOT_POSSIBLE = 0x11;
	
	/**
	 * Write Yearly Schedule Handler Class event postings post modes.s
	 */
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_VALID = 0x00;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_INVALID_DATES = 0x0F;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_OVERFLOW = 0x10;
	public static final int BPORT_WRITE_YEARLY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Modify Control Point  Handler Class event postings post modes.
	 */
	public static final int BPORT_MODIFY_CNTRL_POINT_VALID = 0x00;
	public static final int BPORT_MODIFY_CNTRL_POINT_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_MODIFY_CNTRL_POINT_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_MODIFY_CNTRL_POINT_CONTROL_INDEX_DOESNOTEXIST = 0x03;
	public static final int BPORT_MODIFY_CNTRL_POINT_NO_STORAGE_SPACE = 0x10;
	public static final int BPORT_MODIFY_CNTRL_POINT_TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Create Control Point  Handler Class event postings post modes.
	 */
	public static final int BPORT_CREATE_CNTRL_POINT_VALID = 0x00;
	public static final int BPORT_CREATE_CNTRL_POINT_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_CREATE_CNTRL_POINT_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_CREATE_CNTRL_POINT_INDEX_ALREADY_EXIST = 0x08;	
	public static final int BPORT_CREATE_CNTRL_POINT_NO_STORAGE_SPACE = 0x10;
	public static final int BPORT_CREATE_CNTRL_POINT_TRANSACTION_NOT_POSSIBLE = 0x11;
	/**
	 * DATAPOINT_NOT_EXIST (0x04) comes after 0x11 in the source; the textual order has no effect
	 * on the value, and 0x04 does not collide with any other code in this group.
	 */
	public static final int BPORT_CREATE_CNTRL_POINT_DATAPOINT_NOT_EXIST = 0x04;

	/**
	 * Delete Control Point  Handler Class event postings post modes.
	 */
	public static final int BPORT_DELETE_CNTRL_POINT_VALID = 0x00;
	public static final int BPORT_DELETE_CNTRL_POINT_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_DELETE_CNTRL_POINT_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_DELETE_CNTRL_POINT_INDEX_DOESNOT_EXIST = 0x03;
	public static final int BPORT_DELETE_CNTRL_POINT_MAY_NOT_BE_DELETED = 0x09;
	public static final int BPORT_DELETE_CNTRL_POINT_TRANSACTION_NOT_POSSIBLE = 0x11;
	/**
	 * Write Holiday List  Handler Class event postings post modes.
	 */
	public static final int BPORT_WRITE_HOLIDAY_LIST_VALID = 0x00;
	public static final int BPORT_WRITE_HOLIDAY_LIST_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_WRITE_HOLIDAY_LIST_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_WRITE_HOLIDAY_LIST_NO_STORAGE_SPACE = 0x10;
	public static final int BPORT_WRITE_HOLIDAY_LIST_TRANSACTION_NOT_POSSIBLE = 0x11;
	/**
	 * Code 0x12 for a missing holiday index appears only in the holiday list group.
	 */
	public static final int BPORT_WRITE_HOLIDAY_LIST_HOLIDAY_INDEX_DOESNOTEXI = 0x12;
	

	/**
	 * Write Weekly Schedule  Handler Class event postings post modes.
	 */
	public static final int BPORT_WRITE_WEEKLY_SCHEDULE_VALID = 0x00;
	public static final int BPORT_WRITE_WEEKLY_SCHEDULE_TIME_INDEX_DOESNOTEXIST = 0x01;
	public static final int BPORT_WRITE_WEEKLY_SCHEDULE_DAILY_INDEX_DOESNOTEXIST = 0x02;
	public static final int BPORT_WRITE_WEEKLY_SCHEDULE_TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Write Temp Override  Handler Class event postings post modes.
	 */
	public static final int BPORT_WRITE_TEMP_OVERRIDE_VALID = 0x00;
	public static final int BPORT_WRITE_TEMP_OVERRIDE_TIME_INDEX_DOESNOTEXIST = 0x01;
	/**
	 * The temporary override group has only three codes: 0x00, 0x01 and 0x11.
	 */
	public static final int BPORT_WRITE_TEMP_OVERRIDE__TRANSACTION_NOT_POSSIBLE = 0x11;

	/**
	 * Model node type
	 */
	public static final int MODEL_NODE_ADDED = 0x01;
	/**
	 * Node states run from 1 to 4 in sequence and are not bit flags, so states are compared with
	 * == rather than combined.
	 */
	public static final int MODEL_NODE_EXPANDED = 0x02;
	public static final int MODEL_NODE_COLLAPSED = 0x03;
	public static final int MODEL_NODE_NORMAL = 0x04;
	
	/******************************************************************************************
	 * PERFORMANCE MEASURE CONSTANTS
	 */
	// Java
	public static final int PERF_JAVA_POINT_POLL_START =  1;
	/**
	 * Each performance identifier is a distinct int; the values are not contiguous, since the JNI
	 * send is 6 and the JNI receive jumps to 14.
	 */
	public static final int PERF_JAVA_NW_SEND_MSG =  2;
	public static final int PERF_JAVA_PRTCL_SEND_MSG = 3;
	public static final int PERF_JAVA_ADD_JOB = 4;
	public static final int PERF_JAVA_WRITE_THREAD= 5;
	// JNI
	public static final int PERF_JAVA_JNI_SEND = 6;
	public static final int PERF_JAVA_JNI_RECEIVE = 14;
	// Protocol
	public static final int PERF_JAVA_PROTOCOL_CLIENT_RECEIVE= 15;
	public static final int PERF_JAVA_PROTOCOL_ENABLE_NOTIFY= 16;
	public static final int PERF_JAVA_PROTOCOL_CLIENT_NOTIFY= 17;
	public static final int PERF_JAVA_COMMAND_FINISHED_EXTENDED_START= 18;
	public static final int PERF_JAVA_COMMAND_FINISHED_BASE= 19;
	
	public static final int PERF_JAVA_POINT_READ_OK= 20;
	public static final int PERF_JAVA_POINT_READ_FAIL= 21;

	/**
	 * Definitions for Attribute Access.
	 */
	public static final int ATTRIBUTE_READ_ACCESS = 0x01;
	/**
	 * Access values are single bits, so they can be combined; for example, read plus write gives
	 * 0x03, and adding HIDDEN gives 0x0B.
	 */
	public static final int ATTRIBUTE_WRITE_ACCESS = 0x02;
	public static final int ATTRIBUTE_ACTION_ACCESS = 0x04;
	public static final int ATTRIBUTE_HIDDEN = 0x08;
	
	/**
	 * Definitions for Attribute data type.
	 */

	public static final int DATA_TYPE_FLOAT = 0x01;
	/**
	 * Each data type takes its own bit, from 0x01 to 0x10.
	 */
	public static final int DATA_TYPE_INT = 0x02;
	public static final int DATA_TYPE_BYTE = 0x04;
	public static final int DATA_TYPE_STRING = 0x08;
	public static final int DATA_TYPE_BOOL = 0x10;
	
	/**
	 * Definitions for Attribute UI type.
	 */

	public static final int ATTRIB_UI_TEXTBOX = 0x01;
	/**
	 * The two UI types are 1 and 2.
	 */
	public static final int ATTRIB_UI_LISTBOX = 0x02;
	/**
	 * Definitions for BPort Id's
	 */

	public static final int ATTRIBID_POINT_MODE = 0x31;
	/**
	 * Attribute ids are plain identifiers, not bits, and appear in no numeric order, so they are
	 * compared with == rather than masked.
	 */
	public static final int ATTRIBID_POINT_SUBTYPE = 0x0E;
	public static final int ATTRIBID_TECH_ADRESSE = 0x22;
	
	public static final int ATTRIBID_POINT_DESCRIPTOR = 0x16;
	public static final int ATTRIBID_SCALING_FACTOR = 0x1E;
	public static final int ATTRIBID_ENG_UNIT = 0x18;
	public static final int ATTRIBID_CONTACT_TYPE = 0x6C;
	public static final int ATTRIBID_CHARACTERISTIC = 0x1A;
	public static final int ATTRIBID_SENSOR_OFFSET = 0x05;
		
	public static final int ATTRIBID_TIME_TO_OPEN = 0x14;
	public static final int ATTRIBID_TIME_TO_CLOSE = 0x23;
	public static final int ATTRIBID_RUNTIME_ACC_ENABLE = 0x39;
	public static final int ATTRIBID_ACCUMULATED_RUNTIME = 0x0C;
	public static final int ATTRIBID_SERVICE_INTERVAL = 0x11;
	public static final int ATTRIBID_HOURS_SINCE_SERVICED = 0x13;
	public static final int ATTRIBID_CYCLE_COUNT = 0x20;
		
	public static final int ATTRIBID_ALARM_STATUS = 0x33;
	public static final int ATTRIBID_SUPPRESS_ALARM = 0x32;
	public static final int ATTRIBID_ALARM_TYPE = 0x3B;
	public static final int ATTRIBID_ALARM_TEXT = 0x17;
	public static final int ATTRIBID_ALARM_DELAY = 0x04;
	public static final int ATTRIBID_ALARM_HYSTERESIS = 0x60;
	public static final int ATTRIBID_ALARM_INTERVAL = 0x1B;
	public static final int ATTRIBID_ALARM_HIGH_LIMIT = 0x07;
	public static final int ATTRIBID_ALARM_WARNING_HIGH_LIMIT = 0x02;
	public static final int ATTRIBID_ALARM_WARNING_LOW_LIMIT = 0x03;
	public static final int ATTRIBID_ALARM_LOW_LIMIT = 0x08;
	public static final int ATTRIBID_BROADCAST_HYSTERESIS = 0x62;

	public static final int ATTRIBID_PULSE_DURATION = 0x2C;
	public static final int ATTRIBID_SWITCH_DOWN_DIRECT = 0x40;
	public static final int ATTRIBID_DURATION_OFF_PHASE = 0x2A;
	public static final int ATTRIBID_DELAY_SWITCH_UP = 0x2B;
	public static final int ATTRIBID_FEEDBACK_DELAY = 0x2D;
	public static final int ATTRIBID_OVERRIDDEN = 0x46;

	public static final int ATTRIBID_NO_RESPONSE = 0x67;
	public static final int ATTRIBID_TREND_ENABLE = 0x38;
	public static final int ATTRIBID_TREND_HYSTERESIS = 0x61;
	public static final int ATTRIBID_TREND_INTERVAL = 0x66;


	/*
	 * Flash ending constants 
	 */
	public static final int FLASH_VALID_RESPONSE = 0x00;
	/**
	 * FLASH_ERROR is an int of 255, not the byte -1, so it only equals a byte 0xFF once that byte
	 * is masked with 0xFF. FLASH_VALID_RESPONSE and FLASH_ERASE below both hold 0x00.
	 */
	public static final int FLASH_NO_VALID_APPLICATION = 0x6F;
	public static final int FLASH_NO_FLASH_EPROM = 0x70;
	public static final int FLASH_APPLIC_TOO_BIG = 0x71;
	public static final int FLASH_EPROM_NOT_ERASABLE = 0x72;		
	public static final int FLASH_EPROM_BURNING_FAILED = 0x73;
	public static final int FLASH_ERROR = 0xFF;
	/**
	 * The erase (0) and store (1) actions are operation selectors, separate from the response
	 * codes above, even though 0 appears in both sets.
	 */
	public static final int FLASH_ERASE = 0x00;
	public static final int FLASH_STORE = 0x01;

	/*
	 * Controller restart Constants 
	 */
	public static final int DCC_RESTART_WITH_OTHER_APPLIC = 0x14;
	
	/*
	 * Holiday List status codes 
	 */

	public static final int HOLIDAY_STATUS_DEACTIVATE = 0x00;
	/**
	 * The holiday status codes are three sequential values: 0 deactivates, 1 activates and 2
	 * reads.
	 */
	public static final int HOLIDAY_STATUS_ACTIVATE = 0x01;
	public static final int HOLIDAY_STATUS_READ = 0x02;

	/*
	 * Parameter Discovery Req is sent from ID 0x80 to 0xFF. 
	 */
	public static final int PARAMETER_DISCOVERY_COUNT = 0x80;

	/*
	 * Weekly Not set string at the workbench. 
	 */
	public static final String WEEKLY_NOT_SET = "Not set";
	
	/*
	 * Job priority levels. 
	 */
	public static final int JOB_PRIORITY_LOWEST = 7;
	/**
	 * A smaller number means a higher priority: HIGHEST is 1 and LOWEST is 7, so sorting in
	 * ascending order puts the highest priority first.
	 */
	public static final int JOB_PRIORITY_LOWER 	= 6;
	public static final int JOB_PRIORITY_LOW 	= 5;
	public static final int JOB_PRIORITY_MEDIUM = 4;
	public static final int JOB_PRIORITY_HIGH  	= 3;
	public static final int JOB_PRIORITY_HIGHER = 2;
	public static final int JOB_PRIORITY_HIGHEST = 1;
	
	/*
	 * Definitions For Job complexities 
	 */
	public static final int JOB_COMPLEXITY_LESS 	= 3;
	/**
	 * Complexity runs the same inverted way: HIGH is 1, AVERAGE is 2 and LESS is 3.
	 */
	public static final int JOB_COMPLEXITY_AVERAGE 	= 2;
	public static final int JOB_COMPLEXITY_HIGH 	= 1;
	/*
	 * BPort Applttools.
	 */
	/* bits for APPT Tool */
	public static final int APPT_DATAPOINT_DESCRIPTION = 0x01;
	/**
	 * The eight bits from 0x01 to 0x80 fill one byte, so OR'ing all of them gives 0xFF, or 255 as
	 * an int; these are ints, so 0x80 stays 128 rather than -128.
	 */
	public static final int APPT_RACL_PARAMETER= 0x02;
	public static final int APPT_TIME_PROGRAM= 0x04;
	public static final int APPT_DESCRIPTION_TEXT= 0x08;
	public static final int APPT_ALARM_TEXT= 0x10;
	public static final int APPT_STATE_TEXT= 0x20;
	public static final int APPT_ENGINEERING_UNITS= 0x40;
	public static final int APPT_CHARACTERISTICS= 0x80;

	/*
	 * Wait Time constants offline file request and response. 
	 */
	public static final long WAIT_TIMEOUT_1_MTS = 1000*60;
	/**
	 * The products are computed in int arithmetic and then widened to long: 1000*60 = 60,000, then
	 * 120,000, 300,000 and 480,000, all well within the int range.
	 */
	public static final long WAIT_TIMEOUT_2_MTS = 1000*2*60;
	public static final long WAIT_TIMEOUT_5_MTS = 1000*5*60;
	public static final long WAIT_TIMEOUT_8_MTS = 1000*8*60;
	
	/**
	 * MAX_MESSAGE_SIZE is a long of 1023, one less than 1024; comparing it with an int length
	 * promotes that length to long.
	 */
	public static final long MAX_MESSAGE_SIZE = 1023;
	
	/*
	 * Device Cache Refresh Constants. 
	 */
	
	public static final int DEVICE_CACHE_REFRESH_NONE = 0x0;
	/**
	 * Each refresh target is a single bit, and NONE (0) selects nothing. ALL (0x7F) is the OR of
	 * the seven flags 0x01, 0x02, 0x04, 0x08, 0x10, 0x20 and 0x40, so a new flag at 0x80 would not
	 * be included in ALL unless ALL changes too.
	 */
	public static final int DEVICE_CACHE_REFRESH_ANALOG_ENG_UNIT = 0x01;
	public static final int DEVICE_CACHE_REFRESH_DISCRETE_ENG_UNIT = 0x02;
	public static final int DEVICE_CACHE_REFRESH_POINT_DESCRIPTORS = 0x04;
	public static final int DEVICE_CACHE_REFRESH_ALARM_TEXT = 0x08;
	public static final int DEVICE_CACHE_REFRESH_PNT_CHARACTERISTIC = 0x10;
	public static final int DEVICE_CACHE_REFRESH_PNT_DICOVERY = 0x20;	
	public static final int DEVICE_CACHE_REFRESH_SCHEDULE = 0x40;
	public static final int DEVICE_CACHE_REFRESH_ALL = 0x7F;

	/*
	 * Alarm Polling Mode Constants. 
	 */
	
	public static final String POINT_ALARMS_ONLY = "pointAlarmsOnly";
	/**
	 * The alarm polling modes are String values, so they must be compared with equals rather than
	 * ==.
	 */
	public static final String POINT_AND_SYS_ALARMS_ALL  = "pointAndSystemAlarmsAll";
	public static final String POINT_AND_SYS_ALARMS_NONREAD = "pointAndSystemAlarmsNonRead";
}
