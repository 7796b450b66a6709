/*
 * Schedules polling and keeps one running average of point poll times per poll frequency, shown as
 * text such as "62 ms" in the fastAveragePollTime, normalAveragePollTime and slowAveragePollTime
 * slots. On start it hides several base statistics slots, clears the averages and launches
 * StatsThread. Every 10 s that thread walks the network's devices and folders, folding each
 * BBPortProxyExt's own average into the average for its frequency, and pushes a bandwidth figure
 * to the network. Stopping clears the thread reference, which is what ends the thread's loop.
 * Resetting statistics clears the base counters, these averages and slots, and every proxy's
 * average, and all average updates share the objPollStatSynch lock.
 */
package com.tridium.bport.components;

import com.tridium.basicdriver.util.BBasicPollScheduler;
import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortDeviceFolder;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.point.BBPortPointDeviceExt;
import com.tridium.bport.point.BBPortPointFolder;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.bport.util.BPortUtil;

import javax.baja.control.BControlPoint;
import javax.baja.driver.util.BIPollable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BComplex;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Clock;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Poll Scheduler
 */
public class BBPortPollScheduler
    extends BBasicPollScheduler
{
  /**
   * All three rates default as noted and have a facet minimum of 1 ms.
   */
  public static final Property fastRate = newProperty(0,
      BRelTime.make(20000L),				// 20 secs
      BFacets.make(BFacets.MIN,BRelTime.make(1L)));
  public static final Property normalRate = newProperty(0,
      BRelTime.make(60000L),				// 1 minute
      BFacets.make(BFacets.MIN,BRelTime.make(1L)));
  public static final Property slowRate = newProperty(0,
      BRelTime.make(120000L), // 2 minutes
      BFacets.make(BFacets.MIN,BRelTime.make(1L)));
  /**
   * These display strings are written only by addUpdateAveragePollTimeSlotInScheduler. An empty
   * string means no average has been recorded since the last reset.
   */
  public static final Property fastAveragePollTime =  newProperty(1,new String(""),null);
  public static final Property normalAveragePollTime =  newProperty(1,new String(""),null);
  public static final Property slowAveragePollTime =  newProperty(1,new String(""),null);

  public BRelTime getFastRate() { return (BRelTime)get(fastRate); }
  public void setFastRate(BRelTime v) { set(fastRate,v,null); }
  public BRelTime getNormalRate() { return (BRelTime)get(normalRate); }
  public void setNormalRate(BRelTime v) { set(normalRate,v,null); }
  public BRelTime getSlowRate() { return (BRelTime)get(slowRate); }
  public void setSlowRate(BRelTime v) { set(slowRate,v,null); }
  public String getFastAveragePollTime(){ return getString(fastAveragePollTime); }
  public void setFastAveragePollTime(String s){ setString(fastAveragePollTime,s,null); }
  public String getNormalAveragePollTime(){ return getString(normalAveragePollTime); }
  public void setNormalAveragePollTime(String s){ setString(normalAveragePollTime,s,null); }
  public String getSlowAveragePollTime(){ return getString(slowAveragePollTime); }
  public void setSlowAveragePollTime(String s){ setString(slowAveragePollTime,s,null); }

  /** Get the <code>Type</code> for this poll scheduler */
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortPollScheduler.class);

  /**
   * StatsThread keeps looping only while this field still refers to it, so clearing it is how the
   * thread is stopped.
   */
  StatsThread statsCalcThread;
  /**
   * Cache filled by getBPortNetwork with the first BBPortNetwork ancestor.
   */
  BBPortNetwork network;
  private final void init()
  {
    statsCalcThread = null;
    network = null;
    objPollStatSynch = new Object();
    objPollPointCountSynch = new Object();
    averageFastPolltime = 0.0f;
    averageNormalPolltime = 0.0f;
    averageSlowPolltime = 0.0f;
  }

  public BBPortPollScheduler()
  {
    init();
  }

  public void started()
  {
    super.started();
    // These slots come from the base scheduler and are hidden in favour of the per-frequency
    // averages.
    this.setFlags(getSlot("busyTime"), Flags.HIDDEN, BPortUtil.programmaticContext);
    this.setFlags(getSlot("fastCycleTime"), Flags.HIDDEN, BPortUtil.programmaticContext);
    this.setFlags(getSlot("normalCycleTime"), Flags.HIDDEN, BPortUtil.programmaticContext);
    this.setFlags(getSlot("slowCycleTime"), Flags.HIDDEN, BPortUtil.programmaticContext);
    this.setFlags(getSlot("averagePoll"), Flags.HIDDEN, BPortUtil.programmaticContext);

    // Averages are cleared before the thread starts, so each start begins from no samples. If no
    // BBPortNetwork ancestor exists, the thread gets null and its loop exits at once.
    resetAverageStatistics();
    statsCalcThread = new StatsThread(getBPortNetwork(),this);
    statsCalcThread.start();
  }

  public void resetAverageStatistics()
  {
    // The slots and fields are cleared under the same lock as updateAveragePollTime, so a pass by
    // the stats thread cannot interleave with a half-done reset.
    synchronized(objPollStatSynch)
    {
     addUpdateAveragePollTimeSlotInScheduler(BPollFrequency.fast, (float) 0.0, true);
     addUpdateAveragePollTimeSlotInScheduler(BPollFrequency.normal, (float) 0.0, true);
     addUpdateAveragePollTimeSlotInScheduler(BPollFrequency.slow, (float) 0.0, true);
     averageFastPolltime = (float)0.0;
     averageNormalPolltime = (float)0.0;
     averageSlowPolltime = (float)0.0;
    }
  }

  public void stopped()
    throws Exception
  {
    super.stopped();
    // The field is cleared before the interrupt, so the thread, woken from its sleep, fails the
    // `statsCalcThread == this` check and exits.
    StatsThread t = statsCalcThread;
    statsCalcThread = null;
    if (t != null) t.interrupt();
  }

  /**
   * Recurses through nested point folders. Other component types are ignored.
   */
  public void updateDevicePollStats(BComponent device)
  {
      if (device instanceof BBPortPointDeviceExt || device instanceof BBPortPointFolder)
      {
        //iterate thru points in the device and update the avg poll time
        BControlPoint[] points= (BControlPoint[])device.getChildren(BControlPoint.class);
        if (points!=null && points.length>0)
        {
          for (int i=0;i<points.length;i++)
          {
             if (points[i].getProxyExt() instanceof BBPortProxyExt)
             {
                BBPortProxyExt bpx= (BBPortProxyExt)points[i].getProxyExt();
                // Only averages of 2 ms or more, after truncation, are counted, so the 0 written
                // by a reset never pulls the running average down.
                if ((int)bpx.getAveragePollTime()>1)
                   updateAveragePollTime(bpx.getPollFrequency(),bpx.getAveragePollTime());
             }
          }
        }
        BBPortPointFolder[] folders= (BBPortPointFolder[])device.getChildren(BBPortPointFolder.class);
        if (folders!=null && folders.length>0)
        {
          for (int i=0;i<folders.length;i++)
          {
             updateDevicePollStats(folders[i]);
          }
        }
    }
  }

  /**
   * Mirrors updateDevicePollStats but sets each proxy's own average to 0, again recursing into
   * point folders.
   */
  public void resetDevicePollStats(BComponent device)
  {
       if (device instanceof BBPortPointDeviceExt || device instanceof BBPortPointFolder)
       {
        //iterate thru points in the device and reset the avg poll time
        BControlPoint[] points= (BControlPoint[])device.getChildren(BControlPoint.class);
        if (points!=null && points.length>0)
        {
          for (int i=0;i<points.length;i++)
          {
             if (points[i].getProxyExt() instanceof BBPortProxyExt)
             {
                BBPortProxyExt bpx= (BBPortProxyExt)points[i].getProxyExt();
                bpx.setAveragePollTime(0.0f);
             }
          }
        }
        BBPortPointFolder[] folders= (BBPortPointFolder[])device.getChildren(BBPortPointFolder.class);
        if (folders!=null && folders.length>0)
        {
          for (int i=0;i<folders.length;i++)
          {
             resetDevicePollStats(folders[i]);
          }
        }
      }
  }

  public void resetNetworkPollStats(BComponent comp)
  {
      // Walks devices and nested device folders, resetting each device's point container through
      // getPoints.
      if (comp instanceof BBPortNetwork || comp instanceof BBPortDeviceFolder)
      {
        BBPortDevice[] bd= (BBPortDevice[])comp.getChildren(BBPortDevice.class);
        if (bd!=null && bd.length>0)
        {
          for (int i=0;i<bd.length;i++)
          {
            resetDevicePollStats(bd[i].getPoints());
          }
        }
        BBPortDeviceFolder[] dfolder= (BBPortDeviceFolder[])comp.getChildren(BBPortDeviceFolder.class);
        if (dfolder!=null && dfolder.length>0)
        {
          for (int i=0;i<dfolder.length;i++)
          {
            resetNetworkPollStats(dfolder[i]);
          }
        }
      }
  }

  public void updateNetworkPollStats(BComponent network)
  {
      // Entry point for each StatsThread pass. It visits every device under the network and any
      // nested device folders.
      if (network instanceof BBPortNetwork || network instanceof BBPortDeviceFolder)
      {
           BBPortDevice[] bd= (BBPortDevice[])network.getChildren(BBPortDevice.class);
           if (bd!=null && bd.length>0)
           {
             for (int i=0;i<bd.length;i++)
             {
               //  update the device poll stats
               updateDevicePollStats(bd[i].getPoints());
             }
           }
             BBPortDeviceFolder[] dfolder= (BBPortDeviceFolder[])network.getChildren(BBPortDeviceFolder.class);
             if (dfolder!=null && dfolder.length>0)
             {
               for (int i=0;i<dfolder.length;i++)
               {
                 updateNetworkPollStats(dfolder[i]);
               }
             }
      }
  }

  /**
   * Each new sample is averaged with the previous value, halving the weight of older samples. For
   * example, an average of 100 with a sample of 50 gives 75, and a further 50 gives 62.5. A stored
   * 0 means no sample yet, so the first sample is taken as is. Ordinals other than 0, 1 and 2
   * leave polltime at 0, so no slot is written.
   */
  public void updateAveragePollTime(BPollFrequency pollFrequency, float currentDevicePolltime)
  {
    BPollFrequency tmpPollFrequency;
    synchronized(objPollStatSynch)
    {
      tmpPollFrequency = pollFrequency;
      float polltime=0.0f;
      switch(pollFrequency.getOrdinal())
      {
        case 0:
                 {
                   if (averageFastPolltime>0.0f)
                   {
                     averageFastPolltime = (averageFastPolltime + currentDevicePolltime)/2;
                   }  else
                   {
                       averageFastPolltime = currentDevicePolltime;
                   }
                   polltime = averageFastPolltime;
                   break;
                 }

        case 1:
                {
                  if (averageNormalPolltime>0.0f)
                  {
                     averageNormalPolltime = (averageNormalPolltime + currentDevicePolltime)/2;
                  }  else
                  {
                     averageNormalPolltime = currentDevicePolltime;
                  }
                  polltime = averageNormalPolltime;
                  break;
                }

        case 2:
                {
                  if (averageSlowPolltime>0.0f)
                  {
                     averageSlowPolltime = (averageSlowPolltime + currentDevicePolltime)/2;
                  }  else
                  {
                     averageSlowPolltime = currentDevicePolltime;
                  }
                  polltime = averageSlowPolltime;
                  break;
                }
        default:break;
      }
      addUpdateAveragePollTimeSlotInScheduler(tmpPollFrequency, polltime,false);
    }
  }

  public void addUpdateAveragePollTimeSlotInScheduler(BPollFrequency freq, float avgTime, boolean reset)
  {
      // The slot name is built from the frequency tag, e.g. a tag of fast gives
      // fastAveragePollTime, so the tag must match one of the three declared properties.
      String slotName= new StringBuffer().append(freq.getTag().toLowerCase()).append("AveragePollTime").toString();
           // A reset blanks the text. Otherwise only positive averages are written, truncated to
           // whole milliseconds, e.g. 62.5 shows as "62 ms".
           if (reset)
           {
             set(slotName, BString.make(""));
           } else if (avgTime>0.0f)
           {
             set(slotName, BString.make(new StringBuffer().append((int)avgTime).append(" ms").toString()));
           }
  }

  public BBPortNetwork getBPortNetwork()
  {
    // When no ancestor network was found, the cache stays null and the parent chain is walked
    // again on the next call.
    if (network != null) return network;
    BComplex c = getParent();
    while(c != null)
    {
      if (c instanceof BBPortNetwork)
      {
        network = (BBPortNetwork) c;
        break;		// return
      }
      c = c.getParent();
    }
    return network;
  }

  /**
   * Guards the three average fields and their display slots, which are written both by the stats
   * thread and by reset actions.
   */
  Object objPollStatSynch;
  Object objPollPointCountSynch;
  /**
   * Running averages in milliseconds per frequency. The value 0 means no sample has been taken
   * since the last reset.
   */
  float averageFastPolltime;
  float averageNormalPolltime;
  float averageSlowPolltime;
  /**
   *
   * Resets the scheduler statistics and the average poll times.
   */
  public void doResetStatistics()
  {
     // Clears the base statistics first, then the per-frequency averages and their display slots,
     // then the points' own averages they are computed from.
     super.doResetStatistics();
     resetAverageStatistics();
     resetNetworkPollStats(getBPortNetwork());
  }

    public void doPoll(BIPollable poll) throws Exception
    {
        super.doPoll(poll);
    }

/**
 * Background worker started by started() and ended by stopped() or by the network reporting that
 * it is stopping.
 */
private class StatsThread extends Thread
{
  public StatsThread(BBPortNetwork network, BBPortPollScheduler scheduler)
  {
    init();
    this.network = network;
    this.scheduler = scheduler;
    setName("BPortPollStatThread");
  }

  private final void init() { network = null; scheduler = null; }

  /**
   * Runs about every 10 s until the network is stopping or the scheduler stops. Exceptions are swallowed so one failed
   * pass does not end the thread.
   */
  public void run()
   {
        // Starting at 0 makes the first pass run immediately rather than after a 10 s wait.
        long lastTime = 0L;
        while ((network != null) && (scheduler != null)
                       && !network.getIsStopping() && scheduler.statsCalcThread == this)
        {
          try
          {
            if (Clock.ticks() > lastTime)
            {
              scheduler.updateNetworkPollStats(network);
              // Schedules the next pass 10 s after this one finishes, on top of the loop's own 10
              // s sleep.
              lastTime = Clock.ticks() + 10000L;
              // Bandwidth is the protocol client's total message count as a percentage of 1023.
              // For example, 512 messages give about 50.05.
              BFloat bandWidth= BFloat.make(((float)(network.getBPortProtocolClient().getTotalMessageCount())/(float)1023)*(float)100);
              network.invoke(BBPortNetwork.setBandwidthStatus,bandWidth);
            }
          }
          catch (Exception _ex) { }
          // An interrupt only cuts the sleep short. The loop condition then decides whether the
          // thread ends.
          try { sleep(10000L); } catch (InterruptedException _ie) { }
        }
   }

  /**
   * Both fields are set only by the constructor, and the loop exits if either is null.
   */
  BBPortNetwork network;
  BBPortPollScheduler scheduler;
}
}
