/*
 * Parses an alarm-text file read from a device into a table of strings indexed by text id, then
 * publishes the table as a dynamic enum on alarmTextEnums. parseAlarmTexts is the entry point. It
 * resets the error flags, records the format string and picks a version parser from the response's
 * version fields and the parent device's legacy flag. If no error was set, it then calls
 * CreateAlarmTextsEnum. The parsers fill the shared m_AllAlarmTexts array that
 * CreateAlarmTextsEnum reads, so a parse must come first. The parent must be a BBPortDevice,
 * because getParent() is cast to it.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortFileReadResponse;
import com.tridium.bport.util.BPortUtil;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortAlarmTexts
  extends BComponent 
{
	public String getFileFormat() { return getString(fileFormat); }
	public void setFileFormat(String v) { setString(fileFormat,v,null); }
	/*
	 * File Format is in format HardwareVersionHigh.HardwareVersionLow-
	 * File Format Version High(Major Version).File Format Version 
	 * Middle(Minor Version).File Format Version Low(Bug Fix Version)
	 */
	public static final Property fileFormat = newProperty(Flags.READONLY, "", null);

	public boolean getIsRefreshing() { return getBoolean(isRefreshing); }
	public void setIsRefreshing(boolean v) { setBoolean(isRefreshing,v,null); }
	public static final Property isRefreshing = newProperty(Flags.READONLY, false, null);

	public boolean getIsError() { return getBoolean(isError); }
	public void setIsError(boolean v) { setBoolean(isError,v,null); }
	/**
	 * Set by parseAlarmTexts on an unsupported version or any exception; while true the enum is
	 * not rebuilt.
	 */
	public static final Property isError = newProperty(Flags.READONLY, false, null);

	public boolean getIsFormatError() { return getBoolean(isFormatError); }
	public void setIsFormatError(boolean v) { setBoolean(isFormatError,v,null); }
	/**
	 * Set only together with isError, when the file version matches none of the parsers.
	 */
	public static final Property isFormatError = newProperty(Flags.READONLY, false, null);

	public BDynamicEnum getAlarmTextEnums() { return (BDynamicEnum)get(alarmTextEnums); }
	public void setAlarmTextEnums(BDynamicEnum v) { set(alarmTextEnums,v,null); }
	/**
	 * Replaced as a whole each time CreateAlarmTextsEnum succeeds; ordinal i carries the label for
	 * text id i.
	 */
	public static final Property alarmTextEnums = newProperty(0,BDynamicEnum.make(0), null);

	public String getParseError() { return getString(parseError); }
	public void setParseError(String v) { setString(parseError,v,null); }
	/**
	 * parseAlarmTexts writes failures here through the parent device's getAlarmTexts(), not
	 * through this instance directly.
	 */
	public static final Property parseError = newProperty(Flags.READONLY, new String(""), null);

	/*---------------------------------------------------------------
	 * Type
	 *---------------------------------------------------------------
	 */
	public Type getType() { return TYPE; }
	public static final Type TYPE;
	static Class typeClass;
	static 
	{
		// loadClass with false returns the element type of the named array class, so TYPE is this
		// class's own type; typeClass caches it.
		TYPE = Sys.loadType(typeClass!=null?typeClass:(typeClass=loadClass("[Lcom.tridium.bport.components.BBPortAlarmTexts;",false)));
	}	/*---------------------------------------------------------------
	 * Methods
	 *---------------------------------------------------------------
	 */
	public void parse_AlarmTexts_File_Format_1_0_0(BPortFileReadResponse mFRR)
	{
		// Format 1.0.0 uses fixed 18-byte records: text id 1 comes from bytes 0-17 and text id 128
		// from bytes 2286-2303.
		byte[] mData = mFRR.getData();
		
		// Index 0 gets no text from the file; every slot starts as a single space so that unset
		// ids still yield a label.
		m_AllAlarmTexts = new String[129];
		for(int i=0;i<m_AllAlarmTexts.length;i++)
		{
			m_AllAlarmTexts[i] = new String(" ");
		}
				
		for(int i = 0;i < 128;i++)
		{
			m_AllAlarmTexts[i+1] = BPortUtil.GetStringFromBytes(mData,i*18,18);
			mAlarmTextsLog.trace("m_AllAlarmTexts["+(i+1)+"]::"+m_AllAlarmTexts[i+1]);
		}
	}
	
	/**
	 * Handles the offset-table formats. The data section starts with min and max text id words,
	 * followed by one offset word per id, each relative to the data section start; an offset of 0
	 * means the id has no text.
	 */
	public void parse_AlarmTexts_File_Format_1_1_1_and_1_1_0(BPortFileReadResponse mFRR)
	{
		// Format 1.1.0 leaves some text id ranges unset
		int startArrayLocation = 0;
		// For 1.1.0, ids 80-86, 88-116 and 120-128 are not stored (see the filter below).
		if(mFRR.getFVH() == 1 && mFRR.getFVM() == 1 && mFRR.getFVL() == 0)
		{
			startArrayLocation = 1;
		}
				
		byte[] mData = mFRR.getData();
		int iTagIndexToBaseRecord = BPortUtil.GetWordFromBytes(mData[1],mData[2]);
        
		int iHeaderLen = 7;
		
		// Example: if bytes 1-2 give 20, the header section starts at 27 and, after the next step,
		// the data section starts at 34.
		int headerLength = iTagIndexToBaseRecord + iHeaderLen;
        mAlarmTextsLog.trace("headerSectionStartIndex::"+headerLength);
        /**
         * The alarm text data section starts 7 bytes after the header section
         */
        headerLength += 7; 
        mAlarmTextsLog.trace("dataSectionStartIndex::"+headerLength);
        
        int MinTextId = BPortUtil.GetWordFromBytes(mData[headerLength], mData[headerLength+1]);
        mAlarmTextsLog.trace("MinTextId::"+MinTextId);
        
        int maxTextId = BPortUtil.GetWordFromBytes(mData[headerLength+2], mData[headerLength+3]);
        mAlarmTextsLog.trace("maxTextId::"+maxTextId);
        
        // Example: min 1 and max 10 give 10 entries. A max below the min gives zero or less, takes
        // the else branch and leaves every slot as a space.
        int noOfEntries = maxTextId-MinTextId+1;
        mAlarmTextsLog.trace("noOfEntries::"+noOfEntries);
	
		m_AllAlarmTexts = new String[256];
		for(int i=0;i<m_AllAlarmTexts.length;i++)
		{
			m_AllAlarmTexts[i] = new String(" ");
		}
		
		if(noOfEntries > 0){
			/**
			 * Calculating the offsets
			 */
			int textIdsOffsetsArray[] = new int[noOfEntries];
			for(int i=0;i<noOfEntries;i++){
				textIdsOffsetsArray[i] = 0;
			}
			// Entry i sits at data start + 4 + 2i, so entry 3 reads bytes 10 and 11 past the data
			// start.
			for(int i=0;i<noOfEntries;i++){
				textIdsOffsetsArray[i] = BPortUtil.GetWordFromBytes(
											mData[headerLength+4+i*2],
											mData[headerLength+4+(i*2+1)]);
				mAlarmTextsLog.trace("textIdsOffsetsArray["+i+"]::"+textIdsOffsetsArray[i]);
			}
			for(int i = 0;i < noOfEntries;i++)
			{
				int unitStartIndex = 0,unitEndIndex = 0;
				unitStartIndex = textIdsOffsetsArray[i];
				mAlarmTextsLog.trace("Getting Alarm Text["+i+"]");
				mAlarmTextsLog.trace("unitStartIndex["+i+"]::"+unitStartIndex);
				if(unitStartIndex > 0){
					unitStartIndex = unitStartIndex + headerLength;
					// A text ends where the next text starts; if the next offset is 0, the end
					// stays 0 and the terminator search below is used instead.
					if(i<(noOfEntries-1)){
						unitEndIndex = textIdsOffsetsArray[i+1];
						if(unitEndIndex > 0){
							unitEndIndex = unitEndIndex + headerLength;
						}
						mAlarmTextsLog.trace("unitEndIndex 1["+i+"]::"+unitEndIndex);
					}
					/**
					 * Check if unitendIndex is still 0 which means that this Text is the last element
					 * so we will use zero as delimiter to determine the Alarm text
					 */
					if(unitEndIndex==0){
						// Looks at no more than 18 bytes for a 0 byte and sets the end one past
						// it. If no 0 byte is found, the end stays 0 and the id is skipped.
						for(int l=unitStartIndex;l<(unitStartIndex+18) && l<mData.length;l++){ 
							if(mData[l]==0){ 
								unitEndIndex = l+1; 
								break;
							}
						}
						mAlarmTextsLog.trace("unitEndIndex 2["+i+"]::"+unitEndIndex);
					}
				}
				if(unitStartIndex>0 && unitEndIndex>0 && unitStartIndex<unitEndIndex && mData.length>=unitEndIndex){
					// Format 1.1.1 (startArrayLocation 0) stores every id. For 1.1.0, id 87 and id
					// 117 are stored but id 100 is not, because 100 falls in 88-116.
					if(startArrayLocation==0 || ((i+MinTextId)<80 || (i+MinTextId)>86) && ((i+MinTextId)<88 || (i+MinTextId)>116) && ((i+MinTextId)<120 || (i+MinTextId)>128)){
						/**
						 * Trimming the string, excluding the "00" which is at the end of string 
						 */ 
						m_AllAlarmTexts[i+MinTextId]=new String(mData,unitStartIndex,unitEndIndex-unitStartIndex-1);
						mAlarmTextsLog.trace("m_AllAlarmTexts["+(i+MinTextId)+"]::"+unitEndIndex);
					}
				}
				else{
					mAlarmTextsLog.trace("Not able to get alarm text for this index["+i+"]");
				}
			}
		}
		else{
			mAlarmTextsLog.trace("No Alarm Texts stored on controller");
		}
	}
	/** Method which gets the Alarm Texts details and parses it 
	 * 
	 *
	 */
	public void parseAlarmTexts(BPortFileReadResponse mFRR)
	{
		// Prevents the 1.1.1 check from repeating a legacy parse and keeps a parsed file from
		// being reported as unsupported.
		boolean parseSuccessful = false;
		setIsError(false);
		setIsFormatError(false);
		try
		{
			removeAll();
			setFileFormat(new StringBuffer().append(mFRR.getHVH()).append('.').append(mFRR.getHVL()).append('-').append(mFRR.getFVH()).append('.').append(mFRR.getFVM()).append('.').append(mFRR.getFVL()).toString());
			mAlarmTextsLog.trace(new StringBuffer("START Alarm Texts Data Parsing version ").append(mFRR.getFVH()).append('.').append(mFRR.getFVM()).append('.').append(mFRR.getFVL()).toString());

			// Versions 1.0.0 and 1.1.0 are accepted only when the parent requires legacy support;
			// 1.1.1 is accepted either way.
			if(((BBPortDevice)getParent()).getRequireLegacyCARESupport())
			{
				// Older file formats are only parsed with legacy CARE support
				if(mFRR.getFVH() == 1 && mFRR.getFVM() == 0 && mFRR.getFVL() == 0)
				{
					parse_AlarmTexts_File_Format_1_0_0(mFRR);
					parseSuccessful = true;
				}
				else if(mFRR.getFVH() == 1 && mFRR.getFVM() == 1 && mFRR.getFVL() == 0)
				{
					parse_AlarmTexts_File_Format_1_1_1_and_1_1_0(mFRR);
					parseSuccessful = true;
				}
			}
			if( !parseSuccessful && mFRR.getFVH() == 1 && mFRR.getFVM() == 1 && mFRR.getFVL() == 1)
			{
				parse_AlarmTexts_File_Format_1_1_1_and_1_1_0(mFRR);
				parseSuccessful = true;
			}
			// No parser ran, so m_AllAlarmTexts is unchanged, and the error flags stop the finally
			// block from rebuilding the enum.
			if( !parseSuccessful)
			{
				String tempErrStr = new StringBuffer("Alarm Texts File Format Version : ").append(mFRR.getFVH()).append('.').append(mFRR.getFVM()).append('.').append(mFRR.getFVL()).append(" not supported").toString();
				mAlarmTextsLog.error(new StringBuffer().append(((BBPortDevice)getParent()).getControllerName()).append(' ').append(tempErrStr).toString());
				((BBPortDevice)getParent()).getAlarmTexts().setParseError(tempErrStr);
				setIsError(true);
				setIsFormatError(true);
			}
			mAlarmTextsLog.trace(new StringBuffer("FINISH Alarm Texts Data Parsing version ").append(mFRR.getFVH()).append('.').append(mFRR.getFVM()).append('.').append(mFRR.getFVL()).toString());
		}
		catch(Exception ex)
		{
			// Any exception, including an index past the end of a short data array, marks the
			// error; m_AllAlarmTexts may then be partly filled.
			setIsError(true);
			((BBPortDevice)getParent()).getAlarmTexts().setParseError(new StringBuffer("Exception in Alarm Texts Parsing : ").append(ex.getMessage()).toString());
			BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,new StringBuffer().append(((BBPortDevice)getParent()).getControllerName()).append(" Exception in Alarm Texts Parsing : ").append(ex.getMessage()).toString());
		}
		finally
		{
			if(!getIsError())
			{
				// Runs after both a normal finish and a caught exception, so the enum is rebuilt
				// only when neither path set isError.
				CreateAlarmTextsEnum();
			}
		}
	}
	/**
	 * Labels every slot as " i text", escapes each label for use as a slot name, and sets a
	 * dynamic enum of ordinal 0 over that range. It does nothing before the first parse, and
	 * exceptions go to the network log instead of being thrown.
	 */
	public void CreateAlarmTextsEnum()
	{
		try
		{
			if(m_AllAlarmTexts != null)
			{
				String[] alarmTextStrings = new String[m_AllAlarmTexts.length];
				for(int i=0; i< m_AllAlarmTexts.length;i++)
				{
					// Example: slot 5 holding "Low" gives " 5 Low" before escaping; an unset slot
					// gives " 5  " because of the placeholder space.
					alarmTextStrings[i]= new StringBuffer(" ").append(i).append(' ').toString();
					String tempStr = alarmTextStrings[i];
					alarmTextStrings[i]= new StringBuffer().append(tempStr).append(m_AllAlarmTexts[i]).toString();
					alarmTextStrings[i] = SlotPath.escape(alarmTextStrings[i]);
					mAlarmTextsLog.trace(new StringBuffer("Creating alarm text enum for [").append(i).append("]::").append(alarmTextStrings[i]).toString());
				}
				setAlarmTextEnums(BDynamicEnum.make(0, BEnumRange.make(alarmTextStrings)));
			}
		}
		catch(Exception ex)
		{
			BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,new StringBuffer("Create Enums CreateDescriptorsEnum Exception::").append(ex.getMessage()).toString());
		}
	}

	/**
	 * Resolves a class by name; with keepArray false it returns the element class of an array
	 * name. A missing class becomes NoClassDefFoundError during static initialization.
	 */
	static Class loadClass(String name, boolean keepArray)
	{
		try
		{
			Class cls = Class.forName(name);
			if(!keepArray)
			{
				cls = cls.getComponentType();
			}
			return cls;
		}
		catch(ClassNotFoundException ex)
		{
			String msg = ex.getMessage();
			throw new NoClassDefFoundError(msg);
		}
	}

	/**
	 * Null until the first parse; replaced, not cleared, by each version parser.
	 */
	String[] m_AllAlarmTexts;
	Log 	mAlarmTextsLog;

	private final void initFields()
	{
		m_AllAlarmTexts = null;
		mAlarmTextsLog = Log.getLog("BPortMasterList");
	}

	public BBPortAlarmTexts()
	{
		super();
		initFields();
	}
}
