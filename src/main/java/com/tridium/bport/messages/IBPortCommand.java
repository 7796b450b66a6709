package com.tridium.bport.messages;

import com.tridium.bport.enums.BBPortClientJobErrorEnum;

import java.util.LinkedList;

import javax.baja.sys.BComponent;

/**
 *
 * IBPortCommand represents an object that can send command messages to the target application node.
 * <p/>
 *
 */
public interface IBPortCommand
{

    /**
     * Members declared without public are still public, as are all interface methods.
     */
    public LinkedList createMessages(int activeTXCount, BPortClientJobData jobData);

    public void commandSent();

    void messagesReceived(int jobId, int responseCount, BPortMessage message);

    void commandFinished(int jobId,
                         LinkedList messages,
                         BBPortClientJobErrorEnum result,
                         int errorCode,
                         BComponent component,
                         int jobExistenceTime);

    /**
     * getTargetDevice : returns the Target BAddress of the Remote bPort controller on which the messages need to be sent
     *                   This information is received from the Component which sends command data and also received messages.
     *
     * @return the remote application controller address.
     */

    public int getTargetDevice();

    public LinkedList getDependentCommands();

    public void addDependentCommands();

    public void removeDependentCommand(IBPortCommand dependantCmd);

    /**
     * The return type is the CommandStruct type nested in BPortCommandBase.
     */
    public BPortCommandBase.CommandStruct getCommandInfo();

    public void handleDependentCommandsResponse(LinkedList dependantMessages);

    public boolean canAbruptCurrentCommand();

    public boolean isPointCommand();

    public int getPointType();

    public int getPointIndex();

    public boolean getIsCommandResponseFail();

    public int getCmdResponseCode();

    public void setCmdResponseCode(int assignedCode);
}
