/*
 * Requests a whole file section from a controller. create_messages builds one fixed ten-byte
 * request carrying the file type and section, sent as a command that expects a delayed poll
 * response. commandFinished lets the base class finish the job, then clears the device's
 * read-file-in-progress flag.
 */
package com.tridium.bport.messages;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.enums.BBPortClientJobErrorEnum;
import com.tridium.bport.enums.BBPortFunctionCodeEnum;
import com.tridium.bport.enums.BBPortMessageTypeEnum;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;

import javax.baja.sys.BComponent;

public class BPortCmdReadFile extends BPortCommandBase {

public BPortCmdReadFile (int controller,
						byte       fileType,
						byte       section,
						boolean		extendedAddr ) {
	super(controller, extendedAddr);
	mFileType = fileType;
	mSection  = section;
	super.setCommandInfo (0x21, mFileType, mSection);
}

/**
 * numberResponses and clientJobData are not used, and every call returns a new list holding
 * exactly one message.
 */
public LinkedList create_messages(int numberResponses, BPortClientJobData clientJobData) {
	LinkedList commands = new LinkedList();

	ByteArrayOutputStream buffer = new ByteArrayOutputStream ();
	// The bytes are 0x21, the fixed bytes 00 00 01 00, the file type, the section, then three zero
	// bytes. A section of -1 goes out as 0xff, because write keeps only the low 8 bits.
	buffer.write(0x21);
	buffer.write(0);
	buffer.write(0);
	buffer.write(1);
	buffer.write(0);
	buffer.write(mFileType);
	buffer.write(mSection);
	buffer.write(0);
	buffer.write(0);
	buffer.write(0);
	BPortMessage cmd = new BPortMessage (BBPortMessageTypeEnum.commandMessage,
									      BBPortFunctionCodeEnum.pollDelayedResponse,
									      getTargetDevice (),
									      buffer.toByteArray () );

	setCommandInfo (0x21, mFileType, mSection);
	commands.add (cmd);

	return commands;
}

public void commandFinished (int cmdIdentifier,
								LinkedList responses,
								BBPortClientJobErrorEnum jobError,
								int numberSuccessfulResponses,
								BComponent caller, int retryCount) {
	super.commandFinished (cmdIdentifier, responses, jobError, numberSuccessfulResponses, caller,  retryCount);
	// The flag is cleared only when the caller is a BBPortDevice; other callers leave it
	// unchanged.
	if (caller instanceof BBPortDevice)
		((BBPortDevice)caller).setIsReadFileProgressing(false);
	}

private byte mFileType;
private byte mSection;
}
