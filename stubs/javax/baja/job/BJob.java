// Stand-in for the framework's javax.baja.job.BJob, written from this driver's calls.
package javax.baja.job;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A piece of background work. submit() mounts the job in the station's job service, sets it
 * running and calls doRun() on a thread of its own; the ord it returns resolves to the job.
 * The job reports its progress, writes its log, and ends with success(), failed() or canceled()
 * (or by setting its state itself). failed() records the cause but neither stops the job nor
 * replaces an end state already set; success() after a cancel request ends it canceled.
 */
public abstract class BJob
  extends BComponent
{
  public static final Property jobState = newProperty(Flags.READONLY, BJobState.unknown, null);
  public static final Property progress = newProperty(Flags.READONLY, 0, null);
  public static final Property startTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property endTime = newProperty(Flags.READONLY, BAbsTime.NULL, null);
  public static final Property failureCause = newProperty(Flags.READONLY, "", null);
  public static final Action cancel = newAction(0, null);

  public BJobState getJobState() { return (BJobState) get(jobState); }

  /** Sets the state; an end state also stamps the end time. */
  public void setJobState(BJobState s)
  {
    synchronized (stateLock)
    {
      set(jobState, s, null);
      if (s.isComplete() && getEndTime().isNull()) set(endTime, BAbsTime.now(), null);
    }
  }

  public int getProgress() { return getInt(progress); }

  public void setProgress(int percent) { setInt(progress, Math.max(0, Math.min(100, percent)), null); }

  public BAbsTime getStartTime() { return (BAbsTime) get(startTime); }

  public BAbsTime getEndTime() { return (BAbsTime) get(endTime); }

  public String getFailureCause() { return getString(failureCause); }

  public JobLog log() { return jobLog; }

////////////////////////////////////////////////////////////////
// Running
////////////////////////////////////////////////////////////////

  /**
   * Mounts the job in the job service (when one runs and the job has no parent yet), sets it
   * running and starts doRun(cx) on the job's own thread. Answers the job's ord.
   */
  public BOrd submit(Context cx)
  {
    synchronized (stateLock)
    {
      if (getJobState() != BJobState.unknown) throw new IllegalStateException("job already submitted");
      set(jobState, BJobState.running, null);
    }
    if (getParent() == null)
    {
      BJobService service = findJobService();
      if (service != null) service.mount(this);
    }
    set(startTime, BAbsTime.now(), null);
    setProgress(0);
    Thread t = new Thread(() -> runJob(cx), "Job:" + getType().getTypeName());
    t.setDaemon(true);
    t.start();
    return getJobOrd();
  }

  private void runJob(Context cx)
  {
    try
    {
      doRun(cx);
    }
    catch (Throwable e)
    {
      failed(e);
    }
  }

  /** The ord that resolves to this job. */
  public BOrd getJobOrd() { return getHandleOrd(); }

  private static BJobService findJobService()
  {
    try
    {
      return (BJobService) Sys.getService(BJobService.TYPE);
    }
    catch (RuntimeException e)
    {
      return null;
    }
  }

  /** Does the job's work, on the job's thread. */
  public abstract void doRun(Context cx)
    throws Exception;

  /** Running or being canceled. */
  public boolean isAlive() { return getJobState().isRunning(); }

  public void progress(int percent) { setProgress(percent); }

  /** Ends the job successfully; a job asked to cancel ends canceled; an end state is kept. */
  public void success()
  {
    synchronized (stateLock)
    {
      BJobState s = getJobState();
      if (s == BJobState.canceling) setJobState(BJobState.canceled);
      else if (!s.isComplete()) setJobState(BJobState.success);
    }
  }

  /** Records the failure and, unless the job has already ended, marks it failed. Does not stop the job. */
  public void failed(Throwable t)
  {
    String cause = t == null ? "" : t.getMessage() != null ? t.getMessage() : t.toString();
    jobLog.failed(cause);
    setString(failureCause, cause, null);
    synchronized (stateLock)
    {
      if (!getJobState().isComplete()) setJobState(BJobState.failed);
    }
  }

  public void canceled()
  {
    setJobState(BJobState.canceled);
  }

  public void cancel() { invoke(cancel, null, null); }

  /** Handler of the cancel action. */
  public void doCancel(Context cx)
  {
    doCancel();
  }

  /** Asks a running job to stop: its state becomes canceling until the job ends. */
  public void doCancel()
  {
    synchronized (stateLock)
    {
      if (getJobState() == BJobState.running) setJobState(BJobState.canceling);
    }
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BJob.class);

  private final Object stateLock = new Object();
  private final JobLog jobLog = new JobLog(getClass().getSimpleName());
}
