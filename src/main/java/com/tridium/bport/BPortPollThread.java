package com.tridium.bport;

/**
 *
 * The responsibility of this thread is to do throttled polling for a device  
 *  
 */
public class BPortPollThread extends Thread
{

    public void setThreadName(String threadName)
    {
      setName(threadName);
    }
    
    public boolean isThreadPolling()
    {
      return isPolling;
    }    
    public void setThreadToBeRun(boolean status)
    {
      isToBeRun = status;
    }

    volatile boolean isPolling;
    volatile boolean isToBeRun;
    BBPortDevice mTargetDevice;    
    long INVALID_TIME;
    long lastPollTimes[];
    long pollIntervals[];
    short pollChoices[];
    
    public long getCurrentTimeInMillis()
    {
      return System.currentTimeMillis();
    }
    public boolean isPollingRequired(boolean pollStatus, long lastPollTime, long pollInterval)
    {
      boolean status = false; 
      
      // An interval of zero or less disables the choice even when its poll is enabled.
      if (pollStatus && pollInterval > 0)
		{
		  if (lastPollTime == INVALID_TIME) // first request for polling after start of device: poll immediately
		    status = true;
		  else
		  if ((0 < (lastPollTime + pollInterval))&&
 		  ((lastPollTime + pollInterval) <= getCurrentTimeInMillis()))
			status = true;
		}
      	
      return status;
    }

    public long getSleepTime()
    {
      long leastTimeToSleep = INVALID_TIME;
      long sleepTime = INVALID_TIME; 
	  if (mTargetDevice.isAtLeastOnePollEnabled())
	  {
	    if ((lastPollTimes!=null)&&(lastPollTimes.length > 0))
	    {
	      for(int i = 0; i< lastPollTimes.length; i++)
	      {
	        if (mTargetDevice.isPollEnabledForChoice(pollChoices[i])&&(pollIntervals[i] > 0))
	        {
	          if (lastPollTimes[i] == INVALID_TIME) // not polled yet, wait a full interval
	            sleepTime = pollIntervals[i];
	          else
	          {
	            // Example: last poll at 1000, interval 500, now 1200 gives a sleep of 300.
	            sleepTime = (lastPollTimes[i] + pollIntervals[i]) - getCurrentTimeInMillis();
		        // An overdue choice waits a full interval, not zero.
		        if (sleepTime < 0)
				  sleepTime = pollIntervals[i];
	          }
	          // Find the minimum time to sleep
	          if ((leastTimeToSleep == INVALID_TIME)||((sleepTime != INVALID_TIME)&&(sleepTime < leastTimeToSleep)))
	        	  leastTimeToSleep = sleepTime;
	        }
	      }
	    }
	  }
      
      if (leastTimeToSleep > 0)
      {
    	  // Two extra milliseconds make the due check (<= now) pass on waking.
    	  leastTimeToSleep += 2;
      }
      
      // Returns -1 when no enabled choice has a positive interval, and run then ends the thread.
      return leastTimeToSleep;
    
    }

    
    /* 
     * Polls every enabled choice when it is due, then sleeps until the next poll is due.
     * The thread ends when no poll is enabled any more or it is told to stop.
      */
     public void run()
     {
       while(isToBeRun)
       {
     	if (!mTargetDevice.isAtLeastOnePollEnabled())
  		  {
  		    // no polling enabled: stop the thread
     		isPolling = false;
     		setThreadToBeRun(false);
  		  }
     	else
  		{
        isPolling = true;		

        if (!isToBeRun)
			break;
  		  if ((lastPollTimes!=null)&&(lastPollTimes.length > 0))
  		  {
  		    for(int i = 0; i< lastPollTimes.length; i++)
  		    {
  		      if (isPollingRequired(mTargetDevice.isPollEnabledForChoice(pollChoices[i]),lastPollTimes[i],pollIntervals[i]))
  		      {
  		       mTargetDevice.doPollingForChoice(pollChoices[i]);
  		       // The time is taken after the poll finishes, so each interval counts from the end
  		       // of the previous poll.
  		       lastPollTimes[i] = getCurrentTimeInMillis();

  	        if (!isToBeRun)
  			      break;
  		      }	
  		    } // end of for loop
  		  }// end of if
        
        if (!isToBeRun)
		      break;
  		  long sleepTime = getSleepTime();
  		  if (sleepTime == INVALID_TIME) // no polls left to do, hence let the thread be killed
  		  {
  		    isPolling = false;
  		    isToBeRun = false;
  			break;
  		  }
  		  else
  		  {
  				try {
					    // Sleep at the min interval to wake up
					    
					    if (!isToBeRun)
						  break;
					    
					    // An interrupt only cuts the sleep short. It is swallowed, and the loop
					    // re-checks isToBeRun.
					    Thread.sleep(sleepTime);	
  				}
  				catch (Exception e)
  				{}
          isPolling = false; // not supposed to be seen while polling thread is sleeping
  		  }// end of else
      
  	    }// end of else
       }// end of while loop

      isPolling = false;

      // polling thread termination could happen either of two ways, when stop of the device took place or there are
      // no pending polling requests.
      isToBeRun = false;
      
     }// end of run method

     private final void init() {
    mTargetDevice = null;

    // This is true from construction, so isThreadPolling reports polling before run has started.
    isPolling = true;
    isToBeRun = true;
    // -1 is a sentinel. In lastPollTimes it means "never polled"; from getSleepTime it means
    // "nothing left to poll".
    INVALID_TIME = (long) -1;
    lastPollTimes = null;
    pollIntervals = null;
    pollChoices = null;

	}
     
    public BPortPollThread( BBPortDevice device, long[] intervals, short[] choices )
    {
		    init();
		    //initialize locals
		    mTargetDevice = device;
		    setThreadName(new StringBuffer()
		                  .append("Device::")
		                  .append(device.getControllerName())
		                  .append(" Poll Thread")
		                  .toString());
		    
		    // If the arrays are null, empty or of unequal length, nothing is copied, getSleepTime
		    // returns -1 and the thread exits on its first pass.
		    if ((intervals != null) && (intervals.length > 0)&&
		    (choices != null) && (choices.length > 0)&&
		    (intervals.length == choices.length))
		    {
		      int i;
		      // make a copy of the intervals and choices array 
		      pollIntervals = new long[intervals.length];
		      for (i = 0; i < intervals.length; i++)
		        pollIntervals[i] = intervals[i];
		    
		      pollChoices = new short[choices.length];
		      for (i = 0; i < choices.length; i++)
		        pollChoices[i] = choices[i];
		      
		      lastPollTimes = new long[choices.length];
		      for(i = 0; i < lastPollTimes.length; i++)
		        lastPollTimes[i] = INVALID_TIME;
		    }
		}
}
