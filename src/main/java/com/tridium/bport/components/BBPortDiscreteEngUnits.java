/*
 * Turns a device's discrete engineering-units file into child BBPortDiscreteEngUnit components,
 * one per unit table number, each holding its state texts, and then into a dynamic enum listing
 * all units. parseDiscreteUnits is the entry point: it clears earlier children and flags, keeps
 * the response bytes in m_EngUnitsData, and picks a parser by file version. The 1.0.0 parser is
 * used only for devices needing legacy support, and only after setDiscreteParsingDetails_1_0_0 has
 * supplied state counts; otherwise the 1.1.1 parser is used. Both parsers first fill the flat
 * m_AllUnitsTexts list, then slice it into units, then build the enum. The remaining lookups map
 * between unit ids and 1-based positions in the texts of all units taken in id order.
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

public class BBPortDiscreteEngUnits
  extends BComponent
{
  public BBPortDiscreteEngUnits()
  {
    initFields();
  }

  public String getFileFormat() { return getString(fileFormat); }
  public void setFileFormat(String v) { setString(fileFormat, v, null); }
  /**
   * Set on each parse to the response's version numbers joined as a.b-c.d.e, for example
   * 1.0-1.1.1, even when that parse later fails.
   */
  public static final Property fileFormat = newProperty(Flags.READONLY, "", null);

  public boolean getIsRefreshing() { return getBoolean(isRefreshing); }
  public void setIsRefreshing(boolean v) { setBoolean(isRefreshing, v, null); }
  /**
   * Cleared after every parse attempt, whether it succeeded, hit an unsupported version or threw.
   */
  public static final Property isRefreshing = newProperty(Flags.READONLY, false, null);

  public boolean getIsError() { return getBoolean(isError); }
  public void setIsError(boolean v) { setBoolean(isError, v, null); }
  public static final Property isError = newProperty(Flags.READONLY, false, null);
  
  public boolean getIsFormatError() { return getBoolean(isFormatError); }
  public void setIsFormatError(boolean v) { setBoolean(isFormatError, v, null); }
  /**
   * Set only when the file version matches neither supported parser; isError is set alongside it.
   */
  public static final Property isFormatError = newProperty(Flags.READONLY, false, null);
  
  public BDynamicEnum getDiscreteEnums() { return (BDynamicEnum)get(discreteEnums); }
  public void setDiscreteEnums(BDynamicEnum v) { set(discreteEnums, v, null); }
  /**
   * Rebuilt by CreateDiscreteEngUnitsEnum; unlike the other properties here it carries no READONLY
   * flag.
   */
  public static final Property discreteEnums = newProperty(0, BDynamicEnum.make(0), null);
  
  public String getParseError() { return getString(parseError); }
  public void setParseError(String v) { setString(parseError, v, null); }
  public static final Property parseError = newProperty(Flags.READONLY, new String(""), null);

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortDiscreteEngUnits.class);

  /**
   * Stores the state layout needed for 1.0.0 files as (noOfStates, firstStateIndex) pairs, copying
   * element by element. A null or empty array keeps whatever was stored before, and an odd
   * trailing element is ignored by the loops that read pairs.
   */
  public void setDiscreteParsingDetails_1_0_0(int[] descreteParsingDetails)
  {
    if (descreteParsingDetails != null && descreteParsingDetails.length>0)
    {
      m_DiscreteStatesInfo = new int[descreteParsingDetails.length];
      
      for(int i=0;i<descreteParsingDetails.length;i++)
      {
        m_DiscreteStatesInfo[i] = descreteParsingDetails[i];
      }
    }
    else return;
  }

  /**
   * Parses a 1.1.1 file made of two sections read in sequence; a leading byte of 0 marks the text
   * section, and any other value marks the unit table.
   */
  public void parseDiscreteUnits_1_1_1()
  {
    if(m_EngUnitsData!=null)
    {
      int headerSectionStartIndex = 0;
      byte start = m_EngUnitsData[headerSectionStartIndex];

      if(start == 0)
      {
        mLog.trace("START Call ParseDigitalStateTextSection, start::"+start);
        // Returns the index of the byte after the last text's terminator, which is where the next
        // section starts, or -1 on failure.
        headerSectionStartIndex = ParseDigitalStateTextSection_1_1_1(headerSectionStartIndex);
        mLog.trace("FINISH Call ParseDigitalStateTextSection, headerSectionStartIndex::"+headerSectionStartIndex);
      }
      else
      {
        mLog.trace("START Call ArrangeDigitalStateTexts, start::"+start);
        // The table parser always returns -1, so a second section is read only when the text
        // section comes first. The table reads m_AllUnitsTexts, which only the text section fills.
        headerSectionStartIndex = ArrangeDigitalStateTexts_1_1_1(headerSectionStartIndex);
        mLog.trace("FINISH Call ArrangeDigitalStateTexts, headerSectionStartIndex::"+headerSectionStartIndex);
      }

      if(headerSectionStartIndex!=-1)
      {
        start = m_EngUnitsData[headerSectionStartIndex];

        if(start==0)
        {
          headerSectionStartIndex = ParseDigitalStateTextSection_1_1_1(headerSectionStartIndex);
          
        }
        else
        {
          headerSectionStartIndex = ArrangeDigitalStateTexts_1_1_1(headerSectionStartIndex);
        }
      }
    // Reached only when neither section call threw out of this method; the text parser catches its
    // own exceptions, but the table parser does not.
    CreateDiscreteEngUnitsEnum();
    }
    else
    {
      BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.trace,"----No Discrete Data for Device----");
      // Without data no units or enum are built, and the children were already removed by
      // parseDiscreteUnits.
      setIsError(true);
    }
  }
  
  /**
   * Parses a 1.0.0 file of fixed 18-byte texts. It returns without building units or a new enum if
   * no state layout was supplied; the children are already removed by then, so the previous enum
   * stays over an empty unit set.
   */
  private final void parseDiscreteUnits_1_0_0(BPortFileReadResponse fileResponse)
  {
    if(m_DiscreteStatesInfo==null || m_DiscreteStatesInfo.length<=0)
    {
      return;
    }

    int totalNumOfCount = 0;

    // entries are (noOfStates, firstStateIndex) pairs
    for (int k=0;k<m_DiscreteStatesInfo.length/2;k++)
    {
      // Sums the state counts of every pair; for example, pairs {2,1, 3,3} give 5 texts.
      totalNumOfCount = totalNumOfCount+m_DiscreteStatesInfo[k*2];
    }

    mLog.trace("parseDiscreteUnits_1_0_0, total texts count from analog file::"+totalNumOfCount);
  
    int maxEngUnits = 0;
    // The file can hold only as many 18-byte texts as its uncompressed length allows. With 72
    // bytes that is 4, so the total of 5 above is cut to 4.
    maxEngUnits = (int)((fileResponse.getUnComprDataLength())/18);

    if(maxEngUnits<totalNumOfCount)
    {
      totalNumOfCount = maxEngUnits;
    }

    mLog.trace("parseDiscreteUnits_1_0_0, total texts count after reading discrete file::"+totalNumOfCount);
    int index = 0;
  
    m_AllUnitsTexts = new String[totalNumOfCount];
  
    for (int i = 0; i < totalNumOfCount; i++ )
    {
      index = i*18;
  
      // Text i occupies bytes i*18 to i*18+17.
      m_AllUnitsTexts[i] = BPortUtil.GetStringFromBytes(m_EngUnitsData, index, 18);
      mLog.trace("Text["+i+"]::"+m_AllUnitsTexts[i]);
    }
     
    // Units whose texts fall beyond the cut are skipped there.
    ArrangeDigitalStateTexts_1_0_0();
    CreateDiscreteEngUnitsEnum();
  }
  
  //Parsing Discrete Engineering Unit Texts
  public void parseDiscreteUnits(BPortFileReadResponse fileResponse)
  {
    // Everything runs inside one try, so any parsing exception ends in parseError and isError
    // instead of reaching the caller.
    try
    {
      setIsError(false);
      setIsFormatError(false);
      // Drops all child units from any earlier parse, so a failed or skipped parse leaves no stale
      // units.
      removeAll();
      boolean isParsed = false;
  
      this.setFileFormat(fileResponse.getHVH()+"."+fileResponse.getHVL()+"-"+fileResponse.getFVH()+"."+fileResponse.getFVM()+"."+fileResponse.getFVL());
  
      m_EngUnitsData = fileResponse.getData();
   
      mLog.trace("START Discrete Eng Units Data Parsing version "+fileResponse.getFVH()+"."+fileResponse.getFVM()+"."+fileResponse.getFVL());
      
      // The 1.0.0 parser is used only for this combination; a 1.0.0 file on a device without
      // legacy support falls through to the unsupported-version error. The cast assumes the parent
      // is a BBPortDevice.
      if(((BBPortDevice)getParent()).getRequireLegacyCARESupport()&&
         fileResponse.getFVH()==1 && fileResponse.getFVM()==0 && fileResponse.getFVL()==0  )
      {
        parseDiscreteUnits_1_0_0(fileResponse);
			  isParsed = true;
      }
  
      if(!isParsed && fileResponse.getFVH()==1 && fileResponse.getFVM()==1 && fileResponse.getFVL()==1)
      {
			  parseDiscreteUnits_1_1_1();
        isParsed = true;
      }
        
      if(!isParsed)
      {
        String error1 = "Discrete Eng Units File Format Version : "+fileResponse.getFVH()+"."+fileResponse.getFVM()+"."+fileResponse.getFVL()+" not supported";
        
        BBPortDevice dev = (BBPortDevice)getParent();
        
        // The error text goes to the discrete units component the device returns, while the flags
        // below are set on this one.
        BBPortDiscreteEngUnits deu = dev.getDiscreteEngUnits();
        
        deu.setParseError(error1);

        mLog.error(""+((BBPortDevice)getParent()).getControllerName()+" "+error1);
        setIsError(true);
        setIsFormatError(true);
      }
      
      mLog.trace("FINISH Discrete Eng Units Data Parsing version "+fileResponse.getFVH()+"."+fileResponse.getFVM()+"."+fileResponse.getFVL());
  
    }
    catch(Exception ex)
    {
      String error1 = "Exception in Discrete Eng Units parsing  : " + ex.getMessage();
      
      BBPortDevice dev = (BBPortDevice)getParent();
      
      BBPortDiscreteEngUnits deu = dev.getDiscreteEngUnits();

      deu.setParseError(error1);
     
      this.setIsError(true);

      BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, ""+((BBPortDevice)getParent()).getControllerName()+" "+error1);
    }
    
    // Runs after the try and its catch, so refreshing is cleared whether parsing succeeded, was
    // unsupported or threw an Exception.
    this.setIsRefreshing(false);
  }

  /**
   * Linear search of the child units by id; returns null when no child has that id or there are no
   * children.
   */
  public BBPortDiscreteEngUnit getDiscreteEngUnitForIndex(int engUnitId)
  {
  
    BBPortDiscreteEngUnit deu = null;
    BBPortDiscreteEngUnit[] allDeu;
    
    allDeu = getDiscreteEngUnits();
    if(allDeu!=null && allDeu.length>0)
    {
      for(int i=0;i<allDeu.length;i++)
      {
        if(allDeu[i].getId() == engUnitId)
        {
          deu = allDeu[i];
          break;
        }
      }
    }
  
    return deu;
  }
    
  /**
   * Maps a 1-based position in the texts of all units, taken in id order 1 to 127, to the unit
   * holding it. For example, with unit 1 holding 2 texts and unit 3 holding 3, position 4 is past
   * the 2 of unit 1 and within 3..5, so unit 3 is returned. Positions below 1 or past the end give
   * null, and ids outside 1..127 are never considered.
   */
  public BBPortDiscreteEngUnit GetEngUnitForStateTextIndex(int textIndex)
  {
    BBPortDiscreteEngUnit deu = null;
    
    int totalTextsCount = 0;
    BBPortDiscreteEngUnit thisDeu = null;

    for(int i=1;i<=127;i++)
    {
      thisDeu = null;
  
      thisDeu = getDiscreteEngUnitForIndex(i);
  
      if(thisDeu!=null)
      {
        String[]  thisDeuTexts = thisDeu.getStateTexts();
        if(textIndex>totalTextsCount && textIndex<=(totalTextsCount+thisDeuTexts.length))
        {
          deu = getDiscreteEngUnitForIndex(i);
          break;
        }
        else totalTextsCount = totalTextsCount+thisDeuTexts.length;
      }
    }
    
    return deu;
  }

    /**
     * Inverse of GetEngUnitForStateTextIndex: counts the texts of all units with a lower id and
     * adds 1. With the units above, unit 3 gives 2+1 = 3. An id with no unit still gets the
     * position it would start at.
     */
    public int GetStateTextIndexForEngUnitIndex(int engunitIndex)
    {
        int textIndex = 0;
        BBPortDiscreteEngUnit deu = null;
        int tempIndex = 0;
    
        for(int i=1;i<engunitIndex;i++)
        {
            deu = getDiscreteEngUnitForIndex(i);
            if(deu!=null)
            {
                tempIndex = tempIndex + deu.getStateTexts().length;
            }
        }
    
        textIndex = tempIndex + 1;
    
        return textIndex;
    }

  /**
   * Returns the child components of the unit class, which is resolved once from the array class
   * name and then kept in the static field.
   */
  public BBPortDiscreteEngUnit[] getDiscreteEngUnits()
  {
  
    BBPortDiscreteEngUnit[] deu = null;
  
    deu = (BBPortDiscreteEngUnit[])getChildren(discreteEngUnitClass==null?discreteEngUnitClass=loadClass("[Lcom.tridium.bport.components.BBPortDiscreteEngUnit;", false):discreteEngUnitClass);
  
    if(deu==null || deu.length==0)
    {
      BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.trace, "getDiscreteEngUnits called, units null"+ " Or empty units");
    }
  
    return deu;
  }

  //1.1.1 All Units Text
  public int ArrangeDigitalStateTexts_1_1_1(int headerSectionStartIndex)
  {
    // Reads the unit table section: a 7-byte header, a word with the entry count, then 6-byte
    // entries. Each firstStateIndex is 1-based into m_AllUnitsTexts; for example, entry (unit 3, 2
    // states, first 4) takes m_AllUnitsTexts[3] and [4] and adds child EngUnit3.
    mLog.trace("START ArrangeDigitalStateTexts");

    //Start of the body
    headerSectionStartIndex += 7;

    //digital state text entry count
    int numOfTableEntries = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex], m_EngUnitsData[headerSectionStartIndex+1]);
    mLog.trace("ArrangeDigitalStateTexts numOfTableEntries::"+numOfTableEntries);
    headerSectionStartIndex = headerSectionStartIndex+2;

    int noOfStates = -1;
    String[] discreteStateTexts = null;
    BBPortDiscreteEngUnit deu = null;

    // each table entry is 6 bytes: unit table no, number of states, first state index
    for(int i=0;i<numOfTableEntries;i++)
    {
      int unitTableNo = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex+(6*i)], m_EngUnitsData[headerSectionStartIndex+(6*i)+1]);

      mLog.trace("["+i+"] unitTableNo::"+unitTableNo);

      noOfStates = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex+(6*i)+2], m_EngUnitsData[headerSectionStartIndex+(6*i)+3]);

      mLog.trace("["+i+"] noOfStates::"+noOfStates);

      int firstStateIndex = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex+(6*i)+4], m_EngUnitsData[headerSectionStartIndex+(6*i)+5]);
      mLog.trace("["+i+"] firstStateIndex::"+firstStateIndex);

      discreteStateTexts = new String[noOfStates];

      for(int j=0;j<noOfStates;j++)
      {
        // No bounds check is made here, unlike the 1.0.0 version: an index past m_AllUnitsTexts
        // throws and ends the whole parse in the caller's catch.
        discreteStateTexts[j] = m_AllUnitsTexts[firstStateIndex-1+j];
        mLog.trace("discreteStateTexts["+j+"]::"+discreteStateTexts[j]);
      }

      deu = new BBPortDiscreteEngUnit(unitTableNo, discreteStateTexts);

      // The child name is built from the table number, so each unit is named EngUnit followed by
      // its id.
      this.add("EngUnit"+Integer.toString(unitTableNo), deu);
    }

    mLog.trace("FINISH ArrangeDigitalStateTexts");
    // Always -1, so callers never read a section after this one.
    return -1;
  }

  //1.0.0 All Units Text
  public void ArrangeDigitalStateTexts_1_0_0()
  {
    // Builds units for 1.0.0 from the stored pairs; each unit number is simply the pair position
    // plus 1.
    mLog.trace("START ArrangeDigitalStateTexts");
    int numOfTableEntries = m_DiscreteStatesInfo.length/2;

    mLog.trace("ArrangeDigitalStateTexts numOfTableEntries::"+numOfTableEntries);

    int noOfStates = -1;
    String[] discreteStateTexts = null;
    BBPortDiscreteEngUnit deu = null;

    for(int i=0;i<numOfTableEntries;i++)
    {
      int unitTableNo = i+1;
      mLog.trace("["+(i+1)+"] unitTableNo::"+unitTableNo);

      noOfStates = m_DiscreteStatesInfo[i*2];
      mLog.trace("["+(i+1)+"] noOfStates::"+noOfStates);

      int firstStateIndex = m_DiscreteStatesInfo[(i*2)+1];
      mLog.trace("["+(i+1)+"] firstStateIndex::"+firstStateIndex);

      // Skips a unit whose last text lies past the texts read. With 4 texts, a unit starting at 3
      // with 3 states needs index 5 and is skipped, while one starting at 1 with 2 states is kept.
      if(firstStateIndex-1+noOfStates > m_AllUnitsTexts.length)
      {
        mLog.trace("["+(i+1)+"] texts not present in discrete file, unit skipped");
        continue;
      }

      discreteStateTexts = new String[noOfStates];

      for(int j=0;j<noOfStates;j++)
      {
        discreteStateTexts[j] = m_AllUnitsTexts[firstStateIndex-1+j];
        mLog.trace("discreteStateTexts["+j+"]::"+discreteStateTexts[j]);
      }

      deu = new BBPortDiscreteEngUnit(unitTableNo, discreteStateTexts);

      this.add("EngUnit"+Integer.toString(unitTableNo), deu);
    }

    mLog.trace("FINISH ArrangeDigitalStateTexts");
  }

  //1.1.1 Create All Units Text
 public int ParseDigitalStateTextSection_1_1_1(int headerSectionStartIndex)
 {
  // Reads the text section: a 7-byte header, minimum and maximum text ids, then one word offset
  // per text. Offsets count from array index 7, and each text ends one byte before the next text's
  // offset, which drops its terminator.
  mLog.trace("START ParseDigitalStateTextSection");
  int tempStartIndex = -1;
  try
  {
    //Start of the body
    headerSectionStartIndex += 7;

    int minId = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex], m_EngUnitsData[headerSectionStartIndex+1]);
    mLog.trace("minTextId::"+minId);
    headerSectionStartIndex = headerSectionStartIndex+2;

    int maxId = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex], m_EngUnitsData[headerSectionStartIndex+1]);
    mLog.trace("maxTextId::"+maxId);
    headerSectionStartIndex = headerSectionStartIndex+2;

    // One text per id in the inclusive range; for example, ids 1 to 10 give 10 texts.
    m_AllUnitsTexts = new String[(maxId - minId + 1)];

    int startIndex = -1;
    int endIndex = -1;
    for(int i=0;i<m_AllUnitsTexts.length;i++)
    {
      startIndex = -1;
      endIndex = -1;

      startIndex = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex+(2*i)], m_EngUnitsData[headerSectionStartIndex+(2*i)+1]);

      // The last text has no following offset, so its end is found by scanning for a zero byte.
      if(i<(m_AllUnitsTexts.length-1))
      {
        endIndex = BPortUtil.GetWordFromBytes(m_EngUnitsData[headerSectionStartIndex+(2*(i+1))], m_EngUnitsData[headerSectionStartIndex+(2*(i+1))+1]);
      }
      else
      {
        // last text: scan for its terminating zero byte
        for(int j=startIndex+7;j<startIndex+26;j++)
        {
          if(m_EngUnitsData[j]==0)
          {
            // For a zero at array index 30 and offset 20, endIndex is 24, giving text bytes 27 to
            // 29, and the next section starts at 31. Only 19 bytes are scanned; with no zero,
            // endIndex stays -1, the negative length below throws into the catch, and -1 is
            // returned.
            endIndex = j+1-7;
            tempStartIndex = endIndex+7;
            break;
          }
        }
      }

      mLog.trace("Unit["+i+"] startInx::"+startIndex+",EndIndx::"+endIndex);
      
      // The length is endIndex-startIndex-1, so offsets 0 and 5 give bytes 7 to 10, leaving out
      // the terminator at 11. Bytes are decoded with the platform default charset.
      m_AllUnitsTexts[i] = new String(m_EngUnitsData, startIndex+7, (endIndex-startIndex-1));

      mLog.trace("m_AllUnitsTexts["+i+"]::"+m_AllUnitsTexts[i]);
    }
  }
  catch(Exception ex)
  {
    // Errors are logged and set isError but do not propagate, so the caller still goes on to build
    // the enum from whatever units exist.
    BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, "ParseDigitalStateTextSection exception::"+ex.getMessage());
    setIsError(true);
  }

  mLog.trace("FINISH ParseDigitalStateTextSection");
  return tempStartIndex;
 }

    /**
     * Builds one enum tag per child unit as " n- text1 / text2", where n is the 1-based position
     * among the children, not the unit id, and each text is trimmed. For example, texts "Off " and
     * "On" in the first child give " 1- Off / On" before escaping.
     */
    public void CreateDiscreteEngUnitsEnum()
    {
        try
        {
            BBPortDiscreteEngUnit[] bpduArr = getDiscreteEngUnits();
            if (bpduArr != null)
            {
                String[] discreteTexts = null;
                
                discreteTexts = new String[bpduArr.length];

                for (int i=0 ;i<bpduArr.length; i++)
                {
                    discreteTexts[i] = " "+(i+1)+"- ";
                    String[] bpduTexts = bpduArr[i].getStateTexts();

                    for(int j=0;j<bpduTexts.length;j++)
                    {
                        if(j>0)
                        {
                            discreteTexts[i] = discreteTexts[i]+" / ";
                        }

                        discreteTexts[i] = discreteTexts[i]+bpduTexts[j].trim();
                    }

                    // Escaped so the text is a valid slot name, as enum range tags must be.
                    discreteTexts[i] = SlotPath.escape(discreteTexts[i]);
                }
                
                // The new enum holds ordinal 0 of the range; on an exception the previous enum is
                // kept.
                setDiscreteEnums(BDynamicEnum.make(0, BEnumRange.make(discreteTexts)));
            }
        }
        catch(Exception ex)
        {
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,"Create Enums DiscreteEngUnits Exception::"+ex.getMessage());
        }
    }

  /**
   * Writes each unit's id and then each of its texts to the trace log; exceptions are only logged.
   */
  public void DumpDiscreteEngUnits()
  {
    try
    {
      BBPortDiscreteEngUnit[] bpEngUnits = getDiscreteEngUnits();
      
      if (bpEngUnits != null)
      {
        for (int i=0 ;i<bpEngUnits.length; i++)
        {
          BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.trace, "----Discrete Eng Unit["+bpEngUnits[i].getId()+"]--");
          
          String[] euDetails = bpEngUnits[i].getStateTexts();
          
          for (int j=0;j<euDetails.length;j++)
          {
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.trace, euDetails[j]+", ");
          }	        
        }
      }
    }
    catch(Exception ex)
    {
      BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error,"== DumpDiscreteEngUnits Exception::"+ex.getMessage());
    }
  }

  /**
   * With array false, returns the element class of the named array class, which is
   * BBPortDiscreteEngUnit itself; a missing class becomes NoClassDefFoundError.
   */
  static Class loadClass(String className, boolean array)
  {
    try
    {
      Class c = Class.forName(className);
      return array ? c : c.getComponentType();
    }
    catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
  }

  /**
   * Called from the constructor; the log named here is used by every parse method.
   */
  private final void initFields()
  {
    m_AllUnitsTexts = null;
    m_EngUnitsData = null;
    mLog = Log.getLog("BPortMasterList-DiscreteUnits");

    m_DiscreteStatesInfo = null;
  }

  /**
   * Flat list of all state texts; units index it 0-based as firstStateIndex - 1.
   */
  String[] m_AllUnitsTexts;
  /**
   * Raw bytes of the last file response, kept for the section parsers.
   */
  byte[] m_EngUnitsData;
  Log mLog;

  /**
   * Pairs of (noOfStates, firstStateIndex) for 1.0.0 files, set by
   * setDiscreteParsingDetails_1_0_0.
   */
  int[] m_DiscreteStatesInfo;

  /**
   * Shared by all instances and filled on the first getDiscreteEngUnits call.
   */
  static Class discreteEngUnitClass;
}
