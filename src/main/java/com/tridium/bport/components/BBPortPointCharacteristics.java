package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.messages.BPortFileReadResponse;

import javax.baja.log.Log;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortPointCharacteristics
    extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region > Slot definitions

  //region Property "fileFormat"

  /**
   * Slot for the {@code fileFormat} property.
   * @see #getFileFormat
   * @see #setFileFormat
   */
  public static final Property fileFormat = newProperty(1, "", null);

  //endregion Property "fileFormat"

  //region Property "isRefreshing"

  /**
   * Slot for the {@code isRefreshing} property.
   * @see #getIsRefreshing
   * @see #setIsRefreshing
   */
  public static final Property isRefreshing = newProperty(1, false, null);

  //endregion Property "isRefreshing"

  //region Property "isError"

  /**
   * Slot for the {@code isError} property.
   * @see #getIsError
   * @see #setIsError
   */
  public static final Property isError = newProperty(1, false, null);

  //endregion Property "isError"

  //region Property "isFormatError"

  /**
   * Slot for the {@code isFormatError} property.
   * @see #getIsFormatError
   * @see #setIsFormatError
   */
  public static final Property isFormatError = newProperty(1, false, null);

  //endregion Property "isFormatError"

  //region Property "characteristicsEnums"

  /**
   * Slot for the {@code characteristicsEnums} property.
   * @see #getCharacteristicsEnums
   * @see #setCharacteristicsEnums
   */
  public static final Property characteristicsEnums = newProperty(0, BDynamicEnum.make(0), null);

  //endregion Property "characteristicsEnums"

  //region Property "parseError"

  /**
   * Slot for the {@code parseError} property.
   * @see #getParseError
   * @see #setParseError
   */
  public static final Property parseError = newProperty(1, new String(""), null);

  //endregion Property "parseError"

  //region Type

  /**
   * Return {@code BBPortPointCharacteristics.class}, which is the type
   * for all instances of BBPortPointCharacteristics.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortPointCharacteristics.class);

  //endregion Type

  //region Property "fileFormat" accessors

  /**
   * Get the {@code fileFormat} property.
   * @see #fileFormat
   */
  public String getFileFormat() { return getString(fileFormat); }

  /**
   * Set the {@code fileFormat} property.
   * @see #fileFormat
   */
  public void setFileFormat(String v) { setString(fileFormat, v, null); }

  //endregion Property "fileFormat" accessors

  //region Property "isRefreshing" accessors

  /**
   * Get the {@code isRefreshing} property.
   * @see #isRefreshing
   */
  public boolean getIsRefreshing() { return getBoolean(isRefreshing); }

  /**
   * Set the {@code isRefreshing} property.
   * @see #isRefreshing
   */
  public void setIsRefreshing(boolean v) { setBoolean(isRefreshing, v, null); }

  //endregion Property "isRefreshing" accessors

  //region Property "isError" accessors

  /**
   * Get the {@code isError} property.
   * @see #isError
   */
  public boolean getIsError() { return getBoolean(isError); }

  /**
   * Set the {@code isError} property.
   * @see #isError
   */
  public void setIsError(boolean v) { setBoolean(isError, v, null); }

  //endregion Property "isError" accessors

  //region Property "isFormatError" accessors

  /**
   * Get the {@code isFormatError} property.
   * @see #isFormatError
   */
  public boolean getIsFormatError() { return getBoolean(isFormatError); }

  /**
   * Set the {@code isFormatError} property.
   * @see #isFormatError
   */
  public void setIsFormatError(boolean v) { setBoolean(isFormatError, v, null); }

  //endregion Property "isFormatError" accessors

  //region Property "characteristicsEnums" accessors

  /**
   * Get the {@code characteristicsEnums} property.
   * @see #characteristicsEnums
   */
  public BDynamicEnum getCharacteristicsEnums() { return (BDynamicEnum)get(characteristicsEnums); }

  /**
   * Set the {@code characteristicsEnums} property.
   * @see #characteristicsEnums
   */
  public void setCharacteristicsEnums(BDynamicEnum v) { set(characteristicsEnums, v, null); }

  //endregion Property "characteristicsEnums" accessors

  //region Property "parseError" accessors

  /**
   * Get the {@code parseError} property.
   * @see #parseError
   */
  public String getParseError() { return getString(parseError); }

  /**
   * Set the {@code parseError} property.
   * @see #parseError
   */
  public void setParseError(String v) { setString(parseError, v, null); }

  //endregion Property "parseError" accessors

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    // characteristic names by index, index 0 is unused
    String[] m_AllCharacteristics ;

    Log     mLog;

    public BBPortPointCharacteristics()
    {
      init();
    }
    
    private final void init()
    { 
        m_AllCharacteristics = null;
        mLog = Log.getLog("BPortMasterList");
    }        
    
    
    public void parseCharacteristics(BPortFileReadResponse p_A2HResp)
    {                                                           
        try
        {                                                                                                   
            setIsError(false);
            setIsFormatError(false);
            removeAll();
            setFileFormat(new StringBuffer().append(p_A2HResp.getHVH()).append('.').append(p_A2HResp.getHVL()).append('-').append(p_A2HResp.getFVH()).append('.').append(p_A2HResp.getFVM()).append('.').append(p_A2HResp.getFVL()).toString());

            if (p_A2HResp.getFVH() == 1 && p_A2HResp.getFVM() == 0 && p_A2HResp.getFVL() == 0)
            {
                byte[] data = p_A2HResp.getData();                                                          

                m_AllCharacteristics = new String[10 + 1];   
                m_AllCharacteristics[0] = " ";
                // entries 1 to 10 hold the user defined characteristics, 50 bytes apart with an 18 byte name
                for (int i = 0; i < 10; i++)
                {
                    m_AllCharacteristics[i + 1] = (new String(data, i * 50, 18)).trim();
                    mLog.trace(new StringBuffer().append("m_AllCharacteristics[").append(i + 1).append("]::").append(m_AllCharacteristics[i + 1]).toString());                                                                                                          
                }

                CreateCharacteristicsEnum();
            }
            else
            {                                
                //"Analog I/O Characteristics File Format Version : 1.2.0 not supported"
                String errorStr = new StringBuffer().append("Analog I/O Characteristics File Format Version : ").append(p_A2HResp.getFVH()).append('.').append(p_A2HResp.getFVM()).append('.').append(p_A2HResp.getFVL()).append(" not supported").toString();
                ((BBPortDevice)getParent()).getPointCharacteristics().setParseError(errorStr);                
                mLog.error(new StringBuffer().append(((BBPortDevice)getParent()).getControllerName()).append(' ').append(errorStr).toString());
                
                // indicate that we got error setting plus format version error
                setIsError(true);
                setIsFormatError(true);
            }           
        }
        catch (Exception ex)
        {  
            setIsError(true);
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer().append("Exception in Analog I/O Characteristics parsing : ").append(ex.getMessage()).toString());      
            ((BBPortDevice)getParent()).getPointCharacteristics().setParseError(new StringBuffer().append("Exception in Analog I/O Characteristics parsing : ").append(ex.getMessage()).toString());
        }  
             
    }

    public void CreateCharacteristicsEnum()
    {  
        try
        {
            if (m_AllCharacteristics != null)
            { 
                String[]  m_Characteristics = null;
                int[]     ordinals = null;
                String[]  tags = null;

                ordinals = new int[m_AllCharacteristics.length + 5];
                tags = new String[m_AllCharacteristics.length + 5];

                int iCount = 0;
                for (iCount = 0; iCount < m_AllCharacteristics.length; iCount++)
                {                          
                    tags[iCount] = new StringBuffer().append(" ").append(iCount).append(' ').toString();
                    tags[iCount] = new StringBuffer().append(tags[iCount]).append(m_AllCharacteristics[iCount]).toString();
                    // add user
                    tags[iCount] = SlotPath.escape(new StringBuffer().append(tags[iCount]).append(" [user]").toString());

                    ordinals[iCount] = iCount;
                }
                ordinals[iCount] = 255 ;
                tags[iCount] = " 255 NTC";
                tags[iCount] = SlotPath.escape(tags[iCount]);
                iCount++;
                ordinals[iCount] = 254 ;
                tags[iCount] = " 254 LINEAR GRAPH";
                tags[iCount] = SlotPath.escape(tags[iCount]);
                iCount++;
                ordinals[iCount] = 249 ;
                tags[iCount] = " 249 PT 1000 Type F/I";
                tags[iCount] = SlotPath.escape(tags[iCount]);
                iCount++;
                ordinals[iCount] = 250 ;
                tags[iCount] = " 250 PT 1000 Type C/I";
                tags[iCount] = SlotPath.escape(tags[iCount]);
                iCount++;
                ordinals[iCount] = 253 ;
                tags[iCount] = " 253 NTC Type F";
                tags[iCount] = SlotPath.escape(tags[iCount]);
                                
                // build enum
                setCharacteristicsEnums(BDynamicEnum.make(0, BEnumRange.make(ordinals, tags)));                                                        
            }
        }
        catch( Exception ex )
        {
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer().append("Create Enums CreateCharacteristicsEnum Exception::").append(ex.getMessage()).toString());       
        }
     
    }// end methods CreateCharacteristicsEnum()
    
}
