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
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortPointDescriptors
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

  //region Property "descriptorEnums"

  /**
   * Slot for the {@code descriptorEnums} property.
   * @see #getDescriptorEnums
   * @see #setDescriptorEnums
   */
  public static final Property descriptorEnums = newProperty(0, BDynamicEnum.make(0), null);

  //endregion Property "descriptorEnums"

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
   * Return {@code BBPortPointDescriptors.class}, which is the type
   * for all instances of BBPortPointDescriptors.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortPointDescriptors.class);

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

  //region Property "descriptorEnums" accessors

  /**
   * Get the {@code descriptorEnums} property.
   * @see #descriptorEnums
   */
  public BDynamicEnum getDescriptorEnums() { return (BDynamicEnum)get(descriptorEnums); }

  /**
   * Set the {@code descriptorEnums} property.
   * @see #descriptorEnums
   */
  public void setDescriptorEnums(BDynamicEnum v) { set(descriptorEnums, v, null); }

  //endregion Property "descriptorEnums" accessors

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

    // point descriptor texts by index
    String[] m_AllDescriptors ;

    Log     mPntDescLog;

    public BBPortPointDescriptors()
    {
      init();
    }
    
    private final void init()
    { 
      m_AllDescriptors = null;
      mPntDescLog = Log.getLog("BPortMasterList");
    }        
    
    private final void parse_Descriptors_1_0_0(BPortFileReadResponse p_A3HResp)
    {                                                          
         byte[] data = p_A3HResp.getData();                                                           
         // 0-index is not used , so 64+1 = 65 will save us work incrementing a counter all the time
                                                               
         // so lets create 65 descriptors and set them to "empty" string 
         m_AllDescriptors = new String[64 + 1];                                                           
         for(int k = 0; k < m_AllDescriptors.length; k++)                          
         {                                                              
           m_AllDescriptors[k] = new String(" ");
         }        
         for(int k = 0; k < 64; k++)
         // extract the 64 descriptors from the message body      
         {                                                         
               // Message body has 64 blocks 32 bytes wide.
               m_AllDescriptors[k + 1] = BPortUtil.GetStringFromBytes(data, k * 32, 32);                                                                                                                                                                                            
               mPntDescLog.trace(new StringBuffer().append("Descriptor[").append(k + 1).append(']').append(m_AllDescriptors[k + 1]).toString());
         } // end for k

         // this method goes thrue the m_AllDescriptors and creates enum         
         CreateDescriptorsEnum();
    }
    
    private final void parse_Descriptors_1_1_0(BPortFileReadResponse p_A3HResp )
    {           
          byte[] data = p_A3HResp.getData();                                                           
         
          // start of the text id range and offset table; offsets are relative to it
          final int dataSectionStartIndex = 7;

          mPntDescLog.trace(new StringBuffer().append("dataSectionStartIndex::").append(dataSectionStartIndex).toString());
                                        
          int minTextId = BPortUtil.GetWordFromBytes(data[dataSectionStartIndex], data[dataSectionStartIndex + 1]);
          mPntDescLog.trace(new StringBuffer().append("minTextId::").append(minTextId).toString());          
          
          int maxTextId = BPortUtil.GetWordFromBytes(data[dataSectionStartIndex+2], data[dataSectionStartIndex + 3]);
          mPntDescLog.trace(new StringBuffer().append("maxTextId::").append(maxTextId).toString());                    
          
          // one entry per text id from minTextId to maxTextId inclusive
          int noOfEntries = maxTextId - minTextId + 1;
          mPntDescLog.trace(new StringBuffer().append("noOfEntries::").append(noOfEntries).toString());                    
    
          // descriptors are stored at their text id, so lets create 256 descriptors and set them to "empty" string          
          m_AllDescriptors = new String[256];         
          
          for(int k = 0; k < m_AllDescriptors.length; k++)                          
          {                                                              
            m_AllDescriptors[k] = new String(" "); 
          }
         
         if(noOfEntries > 0)
         {
             int[] textIdsOffsetsArray = new int[noOfEntries];
    
             // initialize all the offsets    
             for(int k = 0; k < noOfEntries; k++)
             {
                 textIdsOffsetsArray[k] = 0; 
             }

             for(int k = 0; k < noOfEntries; k++)
             {
                 textIdsOffsetsArray[k] = BPortUtil.GetWordFromBytes(data[dataSectionStartIndex + 4 + k*2],data[dataSectionStartIndex + 4 + (k*2+1)]);                                                          
                 mPntDescLog.trace(new StringBuffer().append("textIdsOffsetsArray[").append(k).append("]::").append(textIdsOffsetsArray[k]).toString());                                  

             }

             int unitStartIndex = 0;
             int unitEndIndex   = 0;

             for(int k = 0; k < noOfEntries; k++)
             {
                 // reset it for each iteration
                 unitEndIndex   = 0;
                 unitStartIndex = textIdsOffsetsArray[k];
                 
                 mPntDescLog.trace(new StringBuffer().append("Getting Point Descriptor[").append(k).append(']').toString());                                   
                 mPntDescLog.trace(new StringBuffer().append("unitStartIndex[").append(k).append("]::").append(unitStartIndex).toString());            

                 if (unitStartIndex > 0)
                 {
                     // to get the correct unit start index you need to add dataSectionStartIndex  
                    unitStartIndex = unitStartIndex + dataSectionStartIndex;
                             
                    // ok if k is less than number of entries -1 then we can get the next offset 
                    if(k < noOfEntries - 1)
                    {
                     unitEndIndex    = textIdsOffsetsArray[k+1];
                     // to get the correct unit end index you need to add dataSectionStartIndex  because
                     // each offset is just position in the array "data" 
                     if (unitEndIndex > 0)
                     {
                       unitEndIndex = unitEndIndex + dataSectionStartIndex;
                     }

                     mPntDescLog.trace(new StringBuffer().append("unitEndIndex 1[").append(k).append("]::").append(unitEndIndex).toString());       
                     
                    }// end if it was not last entry
                    
                    if(unitEndIndex == 0)
                    {                      
                       // then try to go 18 bytes ahead if 0 terminating character 
                       // is not present we will go as far as 18 bytes ahead 
                       // because maximum number of chars allowed for descriptor is 18
                       for(int m = unitStartIndex; m < unitStartIndex + 18; m++)
                       {
                         if (m >= data.length)
                         {
                           // ok lets break before we overflow the array 
                           break; 
                         }

                         if(data[m] == 0x0)
                         {
                           // ok we reached the end 
                           unitEndIndex = m + 1;
           
                           break; 
                          }
                       }//end for m
                     
                       mPntDescLog.trace(new StringBuffer().append("unitEndIndex 2[").append(k).append("]::").append(unitEndIndex).toString());                 
                    }//end if unitEndIndex not found 
                    
                   }// end if unit start index >  0
                 
                  // ok we hopefully found correct unit start and end boundaries lets
                  // take the bytes between them, without the terminating byte
                  
                  // this is a safety case lets not ever compare them if they are 0 or if 
                  // start index is bigger than end index 
                  if (   unitStartIndex > 0 
                      && unitEndIndex > 0 
                      && unitStartIndex < unitEndIndex
                      && data.length >= unitEndIndex)
                  {
                     m_AllDescriptors[k+minTextId] = new String(data, unitStartIndex,unitEndIndex - unitStartIndex - 1);                              
                     
                     mPntDescLog.trace(new StringBuffer().append("Descriptor[").append(k + minTextId).append(']').append(m_AllDescriptors[k + minTextId]).toString());
                     
                  }// end if all conditions allow to get descriptor 
                  else
                  {
                     mPntDescLog.trace(new StringBuffer().append("Not able to get Point Desriptor for this index[").append(k).append(']').toString());                           
                  }
                  
             } // end for k all the discriptors
         }
         else
         {
            mPntDescLog.trace("No Point Descriptors stored on the controller");
         }
                      
         CreateDescriptorsEnum();                                    
    }
    
    
    public void parseDescriptors(BPortFileReadResponse p_A3HResp)
    {                                                           
        try
        {                                                             
            boolean isParsed = false;
            setIsError(false);
            setIsFormatError(false);
        
            removeAll();            
            setFileFormat(new StringBuffer().append(p_A3HResp.getHVH()).append('.').append(p_A3HResp.getHVL()).append('-').append(p_A3HResp.getFVH()).append('.').append(p_A3HResp.getFVM()).append('.').append(p_A3HResp.getFVL()).toString());
            
            mPntDescLog.trace(new StringBuffer().append("START BBPortPointDescriptors Data Parsing version ").append(p_A3HResp.getFVH()).append('.').append(p_A3HResp.getFVM()).append('.').append(p_A3HResp.getFVL()).toString());
            BBPortDevice bPortDev = (BBPortDevice)getParent();            
                                     
            if (bPortDev.getRequireLegacyCARESupport() && p_A3HResp.getFVH() == 1 && p_A3HResp.getFVM() == 0 && p_A3HResp.getFVL() == 0)
            {
                parse_Descriptors_1_0_0(p_A3HResp);
                isParsed = true;
            }
            
            if (isParsed == false && p_A3HResp.getFVH() == 1 && p_A3HResp.getFVM() == 1 && p_A3HResp.getFVL() == 0)
            {
                parse_Descriptors_1_1_0(p_A3HResp);
                isParsed = true;
            }
            
            if (isParsed == false)
            {
                // "Point Description File Format Version : 1.2.0 not supported"
                String errorStr = new StringBuffer().append("Point Description File Format Version : ").append(p_A3HResp.getFVH()).append('.').append(p_A3HResp.getFVM()).append('.').append(p_A3HResp.getFVL()).append(" not supported").toString();                                
                ((BBPortDevice)getParent()).getPointDescriptors().setParseError(errorStr);                
                mPntDescLog.error(new StringBuffer().append(((BBPortDevice)getParent()).getControllerName()).append(' ').append(errorStr).toString());
                
                // indicate that we got error setting plus format version error
                setIsError(true);
                setIsFormatError(true);
            }           
            
            mPntDescLog.trace(new StringBuffer().append("FINISH BBPortPointDescriptors Data Parsing version ").append(p_A3HResp.getFVH()).append('.').append(p_A3HResp.getFVM()).append('.').append(p_A3HResp.getFVL()).toString());
        }
        catch (Exception ex)
        {  
            setIsError(true);
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer().append(((BBPortDevice)getParent()).getControllerName()).append(" Exception in Point Description Parsing : ").append(ex.getMessage()).toString());      
            ((BBPortDevice)getParent()).getPointDescriptors().setParseError(new StringBuffer().append("Exception in Point Description Parsing : ").append(ex.getMessage()).toString());
        }  
        mPntDescLog.trace("FINISH  parseDescriptors--- ");
    }
   
    
    public void CreateDescriptorsEnum()
    {  
        try
        {
            if (m_AllDescriptors != null)
            { 
                String[]  m_Descriptors = null;
                String[]  tags = null;

                tags = new String[m_AllDescriptors.length];

                for (int iCount = 0; iCount < m_AllDescriptors.length; iCount++)
                {                          
                    tags[iCount] = new StringBuffer().append('[').append(iCount).append("] ").append(m_AllDescriptors[iCount]).toString();
                    tags[iCount] = SlotPath.escape(tags[iCount]);

                    mPntDescLog.trace(new StringBuffer().append("Creating Pnt Descriptor enum for [").append(iCount).append("]::").append(tags[iCount]).toString());
                }

                // build enum
                setDescriptorEnums(BDynamicEnum.make(0, BEnumRange.make(tags)));                                                        
            }
        }
        catch( Exception ex )
        {
            BBPortNetwork.getBPortNetwork().logBPortPointMsg(BBPortLogTypeEnum.error, new StringBuffer().append("Create Enums CreateDescriptorsEnum Exception::").append(ex.getMessage()).toString());       
        }
     
    }// end methods CreateDescriptorsEnum()
        
} //end class
