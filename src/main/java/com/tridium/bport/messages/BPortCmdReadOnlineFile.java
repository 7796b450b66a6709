/*
 * Base for reads of online file sections. create_messages writes a seven-byte header with the file
 * type and section, then appends any bytes a subclass placed in mOnlineDataField. It sends the
 * result as one command message that expects a delayed poll response. commandFinished adds nothing
 * to the base class.
 */
package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadOnlineFile extends BPortCommandBase {

//		Constructor
public BPortCmdReadOnlineFile(int controller,
							byte       fileType,
							byte       section,
							boolean	   extendedAddr ) {
	super(controller,extendedAddr);
	initFields();
	mFileType = fileType;
	mSection  = section;
}

public LinkedList create_messages(int numberResponses, BPortClientJobData clientJobData) {
  LinkedList commands = new LinkedList ();

  ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
  buffer.write(0xbf);
  buffer.write(0);
  buffer.write(0);
  buffer.write(0x01 );
  buffer.write(0 );
  buffer.write(mFileType);
  buffer.write(mSection);

  // -65 is the signed-byte form of 0xbf, the first header byte.
  setCommandInfo(-65, mFileType, mSection);
  // When no data field was set, the request is only the seven header bytes; a field of 34 12 05
  // makes it ten bytes.
  if (mOnlineDataField!=null)
  	for (int i=0;i<mOnlineDataField.length;i++)
  		buffer.write(mOnlineDataField[i]);
	commands.add (new BPortMessage (BBPortMessageTypeEnum.commandMessage,BBPortFunctionCodeEnum.pollDelayedResponse, getTargetDevice (), buffer.toByteArray () ));

  return commands;
}

public void commandFinished (int cmdIdentifier,
                              LinkedList responses,
                              BBPortClientJobErrorEnum jobError,
                              int numberSuccessfulResponses,
                              BComponent caller, int retryCount){
  super.commandFinished(cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller , retryCount);
}

/**
 * Initializes the fields for this class
 */
private final void initFields() {
  mOnlineDataField=null;
}

/**
 * Subclasses such as the holiday-list and engineering-unit reads fill this through setOnlineField.
 * It is read each time create_messages runs.
 */
protected byte [] mOnlineDataField;

private byte mFileType;
private byte mSection;

}
