package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortLogTypeEnum;
import com.tridium.bport.util.BPortConstants;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.log.Log;
import javax.baja.sys.BAbsTime;

/**
 * BPort File Read Response Message Class
 */
public class BPortFileReadResponse extends BPortResponse {
  //Enhanced Header Section -----------------------
  byte m_AppId;       //Application Id
  String m_AppName;      //Max 18 Chars
  String m_ControllerName;   //Controller Name
  int m_AppDataLength;  //Application Data Length
  int m_ContrVersNo;    //Controller Version Number
  int m_SequenceNo;    //Sequence Number

  //Version 1 Extensions

  //Behind m_AppId bit 7
  int m_EnhancedHeaderLen;  //Length of Enhanced Header
  byte m_HeaderVersionHigh;    //High Header Number
  byte m_HeaderVersionLow;    //Low Header Number
  BAbsTime m_TimeStamp;    //TimeStamp hr mnt sec month day yr
  byte m_FormatVersionLow;    //Low Format Number
  byte m_FormatVersionMiddle;   //Mid Format Number
  byte m_FormatVersionHigh;    //High Format Number
  byte m_SectionCount;    //Section Count
  int m_UncompDataLen;    //Uncompressed Data Length

  //Only if m_HeaderVersionLow = 1, m_HeaderVersionHigh = 1
  String m_AppToolName;    //App Tool Name
  String m_AppToolVersion;   //App Tool Version

  //Data --------------------------------------------------------------------
  private byte[] m_Data;

  //Header Section continued ------------------------------------------------
  byte m_CommandByte;
  byte m_ResponseCode;
  byte m_FileType;
  byte m_FileSection;
  Log mLog;

  /**
   * Builds a multi-line dump of every field for trace logging; any field the parse never reached
   * shows its initFields default.
   */
  public String toDebugString() {
    StringBuffer lRet = new StringBuffer();
    lRet.append(">>>>>>>>> START FILE READ RESPONSE >>>>>>>>>");
    lRet.append(new StringBuffer(" m_IsError::").append(m_IsError).toString());
    lRet.append(new StringBuffer("\n m_IsParsed::").append(m_IsParsed).toString());
    lRet.append(new StringBuffer("\n m_AppId::").append(m_AppId).toString());
    lRet.append(new StringBuffer("\n m_AppName::").append(m_AppName).toString());
    lRet.append(new StringBuffer("\n m_ControllerName::").append(m_ControllerName).toString());
    lRet.append(new StringBuffer("\n m_AppDataLength::").append(m_AppDataLength).toString());
    lRet.append(new StringBuffer("\n m_ContrVersNo::").append(m_ContrVersNo).toString());
    lRet.append(new StringBuffer("\n m_SequenceNo ::").append(m_SequenceNo).toString());
    lRet.append(new StringBuffer("\n m_EnhancedHeaderLen ::").append(m_EnhancedHeaderLen).toString());
    lRet.append(new StringBuffer("\n m_HeaderVersionHigh ::").append(m_HeaderVersionHigh).toString());
    lRet.append(new StringBuffer("\n m_HeaderVersionLow ::").append(m_HeaderVersionLow).toString());
    lRet.append(new StringBuffer("\n m_TimeStamp = ::").append(m_TimeStamp).toString());
    lRet.append(new StringBuffer("\n m_FormatVersionLow ::").append(m_FormatVersionLow).toString());
    lRet.append(new StringBuffer("\n m_FormatVersionMiddle ::").append(m_FormatVersionMiddle).toString());
    lRet.append(new StringBuffer("\n m_FormatVersionHigh ::").append(m_FormatVersionHigh).toString());
    lRet.append(new StringBuffer("\n m_SectionCount ::").append(m_SectionCount).toString());
    lRet.append(new StringBuffer("\n m_UncompDataLen ::").append(m_UncompDataLen).toString());
    lRet.append(new StringBuffer("\n m_AppToolName::").append(m_AppToolName).toString());
    lRet.append(new StringBuffer("\n m_AppToolVersion::").append(m_AppToolVersion).toString());
    lRet.append(new StringBuffer("\n m_CommandByte ::").append(m_CommandByte).toString());
    lRet.append(new StringBuffer("\n m_ResponseCode::").append(m_ResponseCode).toString());
    lRet.append(new StringBuffer("\n m_FileType::").append(m_FileType).toString());
    lRet.append(new StringBuffer("\n m_FileSection::").append(m_FileSection).toString());
    lRet.append(">>>>>>>>> FINISH FILE READ RESPONSE >>>>>>>>>");
    return lRet.toString();
  }

  /**
   * Returns the internal array without copying; null when no chunks arrived, a chunk carried a
   * non-zero response code, or collation threw.
   */
  public byte[] getData() {
    return m_Data;
  }

  public int getSequenceNo() {
    return m_SequenceNo;
  }

  /**
   * When bit 7 of the app id is clear this is the construction time set by initFields, not a value
   * from the file.
   */
  public BAbsTime getTimeStamp() {
    return m_TimeStamp;
  }

  /**
   * The stored bytes are sign-extended, so a version byte of 0x80 or above comes back negative,
   * e.g. 0xFF as -1.
   */
  public int getFVL() {
    return m_FormatVersionLow;
  }

  public int getFVM() {
    return m_FormatVersionMiddle;
  }

  public int getFVH() {
    return m_FormatVersionHigh;
  }

  public int getHVH() {
    return m_HeaderVersionHigh;
  }

  public int getHVL() {
    return m_HeaderVersionLow;
  }

  /**
   * Only the low 8 bits are kept, e.g. 257 is stored as 1.
   */
  public void setFVL(int aFormatVersionLow) {
    m_FormatVersionLow = (byte) aFormatVersionLow;
  }

  public int getUnComprDataLength() {
    return m_UncompDataLen;
  }

  /**
   * Runs first in the constructor so every field has a defined value even when parsing stops part
   * way.
   */
  private final void initFields() {
    m_AppId = 0;
    m_AppName = "";
    m_ControllerName = "";
    m_AppDataLength = 0;
    m_ContrVersNo = 0;
    m_SequenceNo = 0;
    m_EnhancedHeaderLen = 0;
    m_HeaderVersionHigh = 0;
    m_HeaderVersionLow = 0;
    // Defaults to the current time; only the enhanced header overwrites it.
    m_TimeStamp = BAbsTime.now();
    m_FormatVersionLow = 0;
    m_FormatVersionMiddle = 0;
    m_FormatVersionHigh = 0;
    m_SectionCount = 0;
    m_UncompDataLen = 0;
    m_AppToolName = "";
    m_AppToolVersion = "";
    m_Data = null;
    m_CommandByte = 0;
    m_ResponseCode = 0;
    m_FileType = 0;
    m_FileSection = 0;
    // Trace output from parsing goes to the log named BPortMasterList.
    mLog = Log.getLog("BPortMasterList");
  }


  /**
   * Constructor for a File Read Response built from its message chunks
   *
   */
  public BPortFileReadResponse(LinkedList aMessageChunks) {
    //Init default fields
    initFields();
    // Each chunk contributes bytes 6 through length-4, e.g. a 40-byte chunk adds 31 bytes. Any
    // exception here, such as a chunk shorter than 9 bytes, ends construction with m_IsError set
    // instead of propagating.
    try {
      //Deal with chunked input
      if (aMessageChunks != null && aMessageChunks.size() > 0) {
        //Create a buffer for data
        ByteArrayOutputStream lOStream = new ByteArrayOutputStream();
        //Collate all the chunks
        for (int lCount = 0; lCount < aMessageChunks.size(); lCount++) {
          //Read the Raw Data into a buffer for parsing
          byte[] lRawData = ((BPortMessage) aMessageChunks.get(lCount)).getData();
          //Check the response code
          if (lRawData[1] == 0x0) {
            //Nibble off the header part and the trailing bytes at the end (6, length-9)
            lOStream.write(lRawData, 6, lRawData.length - 9);
          } else {
            // A failed chunk does not stop the loop, but this flag keeps the collated data from
            // being stored or parsed.
            m_IsError = true;
            m_IsParsed = false;
          }
        }
        //Check for errors too if header scan fails so no build up of data
        if (!m_IsError) {
          //Copy the collated data
          m_Data = lOStream.toByteArray();
          //Create raw data buffer
          byte[] lRawData = lOStream.toByteArray();
          //Set to 1 for a V1 header, which has no header version to check
          int lReaderIndex = 0;
          //Create an input stream to parse
          ByteArrayInputStream lIStream = new ByteArrayInputStream(m_Data);
          //Check there are enough bytes for the header
          if (lIStream.available() >= 59) {
            // Field order is fixed: app id, 18-byte app name, 15-byte controller name, then three
            // ints.
            m_AppId = (byte) lIStream.read();
            m_AppName = BPortUtil.GetStringFromBytes(lIStream, BPortConstants.BPORT_FILEHEADER_APPNAME_LENGTH);
            m_ControllerName = BPortUtil.GetStringFromBytes(lIStream, BPortConstants.BPORT_FILEHEADER_CONTROLLERNAME_LENGTH);
            m_AppDataLength = BPortUtil.GetIntFromBytes(lIStream);
            m_ContrVersNo = BPortUtil.GetIntFromBytes(lIStream);
            // Bit 7 of the app id, tested next, selects the layout: clear means no enhanced header
            // and a fixed format version of 1.0.0, set means the enhanced fields follow.
            m_SequenceNo = BPortUtil.GetIntFromBytes(lIStream);
            //Check for if we have been ported in directly or upgraded to V2
            if ((m_AppId & 0x80) == 0) {
              //Create V1 header details
              lReaderIndex = 1;
              //Set the versioning....
              m_FormatVersionHigh = 1;
              m_FormatVersionMiddle = 0;
              m_FormatVersionLow = 0;
            } else {
              //Create v2 - we are up to spec so parse the file
              m_EnhancedHeaderLen = BPortUtil.GetIntFromBytes(lIStream);
              // Enhanced header order: length, header version high then low, six-part timestamp,
              // format version low, middle, high, section count, uncompressed length.
              m_HeaderVersionHigh = (byte) lIStream.read();
              m_HeaderVersionLow = (byte) lIStream.read();
              m_TimeStamp = BPortUtil.GetBAbsTimeFromHrMntScndMonthDayYear(lIStream);
              m_FormatVersionLow = (byte) lIStream.read();
              m_FormatVersionMiddle = (byte) lIStream.read();
              m_FormatVersionHigh = (byte) lIStream.read();
              m_SectionCount = (byte) lIStream.read();
              // Only this branch leaves lReaderIndex at 0, so only enhanced headers get the header
              // version check below.
              m_UncompDataLen = BPortUtil.GetIntFromBytes(lIStream);
            }
            //Skip stuff
            lIStream.skip(3);
            // Check header Version Nums if needed
            if (lReaderIndex == 0) {
              //Check Versioning by High And Low
              if (m_HeaderVersionHigh == 0x01 && m_HeaderVersionLow == 0x00) {
                //Skip Next Two bytes
                lIStream.skip(2);
              } else if (m_HeaderVersionHigh == 0x01 && m_HeaderVersionLow == 0x01) {
                //Read the App Tool Name and App Tool Version
                m_AppToolName = BPortUtil.GetStringFromBytes(lIStream, 8);
                // Header version 1.1 carries an 8-byte tool name and a 10-byte tool version; 1.0
                // skips 2 bytes in the same place, and any other pair flags an error so the file
                // data is not read.
                m_AppToolVersion = BPortUtil.GetStringFromBytes(lIStream, 10);
              } else {
                //Versioning Failure
                m_IsError = true;
                //Send the log fail
                BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, new StringBuffer("Parse File Failed for Version::").append(m_FormatVersionHigh).append('.').append(m_FormatVersionLow).toString());
              }
            }
            //No Errors so move to the File Data
            if (!m_IsError) {
              //The data may not be complete - handle with a try
              try {
                //Read the File Data
                m_Data = new byte[lIStream.available()];
                lIStream.read(m_Data);
              } catch (Exception e) {
                //Flag error
                m_IsError = true;
                m_IsParsed = false;
                //Send the exception
                BBPortNetwork.getBPortNetwork().logBPortNetworkMsg(BBPortLogTypeEnum.error, new StringBuffer("Parse File Reading Exception::").append(e.getMessage()).toString());
              }
            }
          } else {
            //Flag Error
            m_IsError = true;
            // With fewer than 59 collated bytes no header field is read, so all keep their
            // defaults.
            m_IsParsed = false;
          }
          //Send a log in any case stating we have parsed file
          mLog.trace(new StringBuffer("Parsed File Header::").append(this.toDebugString()).toString());
          //Dump byte Data if Trace
          if (lRawData != null) {
            mLog.trace("START FILE Read Response --- ");
            for (int lTCount = 0; lTCount < lRawData.length; lTCount++) {
              // Integer.toHexString sign-extends, so a byte 0x80 prints as ffffff80.
              mLog.trace(new StringBuffer("byte[").append(lTCount).append("]::").append(Integer.toHexString(lRawData[lTCount])).toString());
            }
            mLog.trace("FINISH FILE Read Response --- ");
          } else {
            mLog.trace("No bytes in File Response --- ");
          }
        }
      } else {
        //Flag Error
        m_IsError = true;
      }
    } catch (Exception e) {
      m_IsError = true;
    }
  }
}
