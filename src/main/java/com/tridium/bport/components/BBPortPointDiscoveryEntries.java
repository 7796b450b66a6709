/*
 * Builds a tree of discovered points from the data bytes of an online file read response. The
 * two-argument constructor reads those bytes as a run of blocks, each opened by an entry count,
 * and adds one BBPortPointDiscoveryEntry child per entry under a key made from its point type and
 * index. getAllLearnPointEntries hands back those children, and DumpPointEntries writes them as
 * text lines to PointEntries.txt in the working directory.
 */
package com.tridium.bport.components;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.messages.BPortOnlineFileReadResponse;
import com.tridium.bport.util.BPortUtil;

import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BBPortPointDiscoveryEntries
    extends BComponent
{
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Type

  /**
   * Return {@code BBPortPointDiscoveryEntries.class}, which is the type
   * for all instances of BBPortPointDiscoveryEntries.
   */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(com.tridium.bport.components.BBPortPointDiscoveryEntries.class);

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public BBPortPointDiscoveryEntries(){}

    /**
     * With null data the component is left with no children; otherwise every byte is consumed
     * block by block until the stream is empty.
     */
    public BBPortPointDiscoveryEntries(BBPortDevice p_bport, BPortOnlineFileReadResponse onlineFileReadResponse)
    {                        
        byte[] data = onlineFileReadResponse.getData();   
        
        if (data != null)
        {
          ByteArrayInputStream bais = new ByteArrayInputStream(data); 
        
          int pointIndex = 0;
          byte pointType = 0;        
          int ipbIndex = 0;
        
          String pointName;
          byte engUnit = 0;

          byte formatInfo = 0;
        
          int iCount = 0;

          // The loop stops only when available() reaches zero, so each block must be exactly an
          // entry count followed by that many fixed-layout entries; reading fewer or more bytes
          // per entry would misalign every later field.
          while (bais.available() > 0)
          {             
            // each block: entry count, then per entry point type (1 byte),
            // point index, point name (18 bytes), format info (1 byte),
            // 4 skipped bytes and the engineering unit (1 byte)
                                    
            int numberOfEntries = BPortUtil.GetIntFromBytes(bais);                          
            for (int singleEntryCounter = 0; singleEntryCounter < numberOfEntries; singleEntryCounter++)
            {
                // ByteArrayInputStream.read returns an int from 0 to 255, or -1 at the end;
                // casting to byte keeps the low 8 bits, so a value of 0x81 becomes -127.
                pointType = (byte)bais.read(); // get point type            
                
                ipbIndex = BPortUtil.getPointIndex(bais); // get ipbIndex
                pointName = BPortUtil.GetStringFromBytes(bais, 18);                              
                formatInfo = (byte)bais.read(); // get formatInfo     
                // skip 4 bytes
                bais.read();
                bais.read();
                bais.read();
                bais.read();
                // The engineering unit byte follows the four skipped bytes, so it is the last of
                // the entry's fields.
                engUnit = (byte)bais.read(); // get the engineering units 

                BBPortPointDiscoveryEntry childPointEntry = new BBPortPointDiscoveryEntry(p_bport, pointType, ipbIndex, pointName, formatInfo, engUnit);
    
                //Key Format : point_PointTypeByte_ipbIndex
                String pointEntryKey   =   new StringBuffer().append("point_").append(pointType).append('_').append(ipbIndex).toString();
                
                // The child name comes from the key built above, for example point type 3 and
                // index 17 give "point_3_17"; since pointType is a signed byte, a type byte of
                // 0x81 gives "point_-127_17".
                this.add(pointEntryKey,childPointEntry);               
                iCount++;
            }// end for singleEntryCounter

          }// end while  
            
         } // end if data != null
        
    }// end Method Constructor(bportdevice,onlineFileReadResponse)
          
    public BBPortPointDiscoveryEntry[] getAllLearnPointEntries()
    {    
      // Only children of the BBPortPointDiscoveryEntry type are returned, typed as that array.
      BBPortPointDiscoveryEntry[] points = (BBPortPointDiscoveryEntry[])getChildren(BBPortPointDiscoveryEntry.class);
       
       return points;
    
    }// end getAllLearnPoints   


    /**************************************************
     * Dumps all the learn point entries              *
     * to PointEntries.txt                            *
     **************************************************/
    public void DumpPointEntries()
    {
        String pointIndexStr, ipbIndexStr;
        
        try
        {   
            File pointEntriesFile = new File("PointEntries.txt");            
            
            FileOutputStream fos   = new FileOutputStream(pointEntriesFile);            
            // Try-with-resources closes the DataOutputStream and with it the FileOutputStream,
            // including on the early return below, so the file is created even when nothing is
            // written.
            try (DataOutputStream dos   = new DataOutputStream(fos))
            {
                                                
            BBPortPointDiscoveryEntry[] points = (BBPortPointDiscoveryEntry[])getChildren(BBPortPointDiscoveryEntry.class);
            
            if (points == null)
                return;            
            
            for (int i = 0; i < points.length; i++)
            {
                BBPortPointDiscoveryEntry point      = points[i];                
                dos.writeBytes("Point#");
                // Entries are numbered from 1 and written in hex, so the eleventh entry prints as
                // "Point#b".
                pointIndexStr = Integer.toHexString(i + 1);
                dos.writeBytes(pointIndexStr);
                dos.writeBytes(", ip::");
                dos.writeBytes(point.getPointType().getTag());                
                dos.writeBytes(", ipb_index::");
                // writeBytes keeps only the low byte of each char, so every value here is written
                // as single-byte text.
                ipbIndexStr = Integer.toHexString(point.getIpbIndex()); 
                dos.writeBytes(ipbIndexStr);
                dos.writeBytes(new StringBuffer().append(", name::").append(point.getPointName()).append(", formatinfo::").toString());
                dos.writeBytes(Integer.toHexString(point.getFormatInfo()));
                dos.writeBytes(", Value::");
                dos.writeBytes("EngUnit::");                                              
                dos.writeBytes(Integer.toHexString(point.getEngUnit()));
                dos.writeBytes("\n");
            }     
            
        }
        }
        catch(Exception e)
        {
        }
        
    }// end method DumpPoints
    
}// end class PointDiscoveryEntries
