package com.tridium.bport.messages;

import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.enums.BBPortAddressTypeEnum;
import com.tridium.bport.enums.BBPortLogTypeEnum;

/**
 * An address made of five single-byte fields; getRawData and ReadRaw share one five-byte wire
 * order.
 */
public class BPortInterNetworkMsgAddress extends BPortMsgAddress {
  //The destination network
  public byte mDestinationNetwork;
  //The destination node
  public byte mDestinationNode;
  //The source network
  public byte mSourceNetwork;
  //Source Network Node
  public byte mSourceNode;
  //Extended type
  public byte mExtendedType;

  /**
   * Get the address type
   *
   * @return BBPortAddressTypeEnum
   */
  public BBPortAddressTypeEnum getAddressType() {
    return BBPortAddressTypeEnum.make(2);
  }

  /**
   * Copies all five fields into a new instance, so later changes to the copy do not affect this
   * one.
   */
  public BPortMsgAddress Clone() {
    //Create a new object
    BPortInterNetworkMsgAddress lRet = new BPortInterNetworkMsgAddress();
    //Fill with data
    lRet.mDestinationNetwork = this.mDestinationNetwork;
    lRet.mDestinationNode = this.mDestinationNode;
    lRet.mExtendedType = this.mExtendedType;
    lRet.mSourceNetwork = this.mSourceNetwork;
    lRet.mSourceNode = this.mSourceNode;
    return lRet;
  }

  /**
   * Orders by source network, destination network, source node, destination node, then extended
   * type; returns 0 only when all five match.
   */
  public int Compare(BPortMsgAddress aAddress) {
    int lRet = 1;
    //Make a comparison
    if (aAddress instanceof BPortInterNetworkMsgAddress) {
      //Vars
      BPortInterNetworkMsgAddress lBPINMA = (BPortInterNetworkMsgAddress) aAddress;
      // Bytes compare signed, so 0x80 sorts below 0x7F.
      if (this.mSourceNetwork == lBPINMA.mSourceNetwork) {
        if (this.mDestinationNetwork == lBPINMA.mDestinationNetwork) {
          if (this.mSourceNode == lBPINMA.mSourceNode) {
            if (this.mDestinationNode == lBPINMA.mDestinationNode) {
              if (this.mExtendedType == lBPINMA.mExtendedType) {
                //Addresses match
                lRet = 0;
              } else {
                lRet = this.mExtendedType < lBPINMA.mExtendedType ? -1 : 1;
              }
            } else {
              lRet = this.mDestinationNode < lBPINMA.mDestinationNode ? -1 : 1;
            }
          } else {
            lRet = this.mSourceNode < lBPINMA.mSourceNode ? -1 : 1;
          }
        } else {
          //Destination networks don't match
          lRet = this.mDestinationNetwork < lBPINMA.mDestinationNetwork ? -1 : 1;
        }
      } else {
        lRet = this.mSourceNetwork < lBPINMA.mSourceNetwork ? -1 : 1;
      }
    }
    //Any other address type compares as greater
    return lRet;
  }

  /**
   * Always returns an empty string.
   */
  public String ToString() {
    StringBuffer lRet = new StringBuffer("");
    return lRet.toString();
  }

  /**
   * Wire order differs from the comparison order: destination network, source network, destination
   * node, source node, extended type.
   */
  public byte[] getRawData() {
    //Create new byte Array
    byte[] lRet = new byte[5];
    //Populate
    lRet[0] = mDestinationNetwork;
    lRet[1] = mSourceNetwork;
    lRet[2] = mDestinationNode;
    lRet[3] = mSourceNode;
    lRet[4] = mExtendedType;
    //Return
    return lRet;
  }

  /**
   * Returns the index after the five values read, e.g. aPos 3 returns 8. The length check only
   * logs, so fewer than five remaining values still end in ArrayIndexOutOfBoundsException.
   */
  public int ReadRaw(int[] aData, int aPos) {
    //Validate length of data
    if (aData.length - aPos < 5) {
      //Log the error
      BBPortNetwork.getBPortNetwork().logBPortProtocolMsg(BBPortLogTypeEnum.error, "InternetworkMsgAddress::Address data missing");
    }
    //Work on the buffer
    int lPos = aPos;
    // Only the low 8 bits of each int survive, e.g. 0x1FF becomes 0xFF.
    mDestinationNetwork = (byte) (aData[lPos++] & 0xFF);
    mSourceNetwork = (byte) (aData[lPos++] & 0xFF);
    mDestinationNode = (byte) (aData[lPos++] & 0xFF);
    mSourceNode = (byte) (aData[lPos++] & 0xFF);
    mExtendedType = (byte) (aData[lPos++] & 0xFF);
    return lPos;
  }

  /**
   * @return Returns the mDestinationNetwork.
   */
  public byte getDestinationNetwork() {
    return mDestinationNetwork;
  }

  /**
   * @param aDestinationNetwork The mDestinationNetwork to set.
   */
  public void setDestinationNetwork(byte aDestinationNetwork) {
    this.mDestinationNetwork = aDestinationNetwork;
  }

  /**
   * @return Returns the mDestinationNode.
   */
  public byte getDestinationNode() {
    return mDestinationNode;
  }

  /**
   * @param aDestinationNode The mDestinationNode to set.
   */
  public void setDestinationNode(byte aDestinationNode) {
    this.mDestinationNode = aDestinationNode;
  }

  /**
   * @return Returns the mSourceNetwork.
   */
  public byte getSourceNetwork() {
    return mSourceNetwork;
  }

  /**
   * @param aSourceNetwork The mSourceNetwork to set.
   */
  public void setSourceNetwork(byte aSourceNetwork) {
    this.mSourceNetwork = aSourceNetwork;
  }

  /**
   * @return Returns the mSourceNode.
   */
  public byte getSourceNode() {
    return mSourceNode;
  }

  /**
   * @param aSourceNode The mSourceNode to set.
   */
  public void setSourceNode(byte aSourceNode) {
    this.mSourceNode = aSourceNode;
  }

  /**
   * @return Returns the mExtendedType.
   */
  public byte getExtendedType() {
    return mExtendedType;
  }

  /**
   * @param aExtendedType The mExtendedType to set.
   */
  public void setExtendedType(byte aExtendedType) {
    this.mExtendedType = aExtendedType;
  }

  private final void initFields() {
    mDestinationNetwork = 0;
    mDestinationNode = 0;
    mSourceNetwork = 0;
    mSourceNode = 0;
    mExtendedType = 0;
  }

  public BPortInterNetworkMsgAddress() {
    //Initialise
    initFields();
  }

  /**
   * Only the destination node is set, truncated to 8 bits, e.g. 300 becomes 44; all other fields
   * stay 0.
   */
  public BPortInterNetworkMsgAddress(int aDestinationNode) {
    //Init default values
    initFields();
    //Set the Destination Node
    mDestinationNode = (byte) aDestinationNode;
  }

}
