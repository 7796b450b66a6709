// Stand-in for the framework's javax.baja.workbench.mgr.MgrLearn, written from this driver's calls.
package javax.baja.workbench.mgr;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.baja.gx.BImage;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.BComponentEvent;
import javax.baja.sys.BIcon;
import javax.baja.sys.BObject;
import javax.baja.sys.Subscriber;

/**
 * The discovery side of a manager: the learn objects (roots, and children for a tree) shown in
 * the learn table, and how they map to new components (toTypes, toRow). setJob follows a
 * discovery job: when the job ends, jobComplete(job) is called once, on the workbench's learn
 * thread (not the job's, nor the caller's).
 */
public class MgrLearn
{
  private static final ExecutorService learnThread = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "Workbench:Learn");
    t.setDaemon(true);
    return t;
  });

  private final BAbstractManager manager;
  private volatile Object[] roots = new Object[0];
  private volatile MgrColumn[] columns;
  private volatile BJob currentJob;
  private volatile BLearnTable learnTable;
  private final Set<BJob> completed = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

  public MgrLearn(BAbstractManager manager)
  {
    this.manager = manager;
  }

  public BAbstractManager getManager() { return manager; }

////////////////////////////////////////////////////////////////
// Columns and table
////////////////////////////////////////////////////////////////

  /** Hook: the learn table's columns (made once, on first use). */
  protected MgrColumn[] makeColumns()
  {
    return new MgrColumn[] { new MgrColumn.Name(), new MgrColumn.Type() };
  }

  public MgrColumn[] getColumns()
  {
    MgrColumn[] c = columns;
    if (c == null) columns = c = makeColumns();
    return c;
  }

  /** The learn table (made on first use). */
  public BLearnTable getTable()
  {
    BLearnTable t = learnTable;
    if (t == null)
    {
      synchronized (this)
      {
        if (learnTable == null) learnTable = new BLearnTable(this);
        t = learnTable;
      }
    }
    return t;
  }

  /** Shows the learn objects again (the tree as it is now). */
  public void updateTable() { getTable().getTreeTableModel().updateTreeTable(false); }

////////////////////////////////////////////////////////////////
// Learn objects
////////////////////////////////////////////////////////////////

  /** Replaces the learn objects shown at the top level. */
  public void updateRoots(Object[] roots)
  {
    this.roots = roots == null ? new Object[0] : roots.clone();
    getTable().rootsChanged();
  }

  public Object[] getRoots() { return roots.clone(); }

  /** Hook: the icon of a learn object. */
  public BImage getIcon(Object learnObject)
  {
    if (learnObject instanceof BComponent) return BImage.make(((BComponent) learnObject).getIcon());
    return BImage.make(BIcon.std("object.png"));
  }

  /** Hook: whether the component is the one the learn object stands for. */
  public boolean isExisting(Object learnObject, BComponent component) { return false; }

  /** Hook: whether the learn object may be matched to the component. */
  public boolean isMatchable(Object learnObject, BComponent component) { return true; }

  /** Hook: the component of the model the learn object stands for, or null. */
  public BComponent getExisting(Object learnObject)
  {
    for (BComponent c : manager.getModel().getRows())
      if (isExisting(learnObject, c)) return c;
    return null;
  }

  /** Hook: whether the learn object is a group. */
  public boolean isGroup(Object learnObject) { return false; }

  /** Hook: whether the learn object has children (can be expanded). */
  public boolean hasChildren(Object learnObject) { return false; }

  /** Hook: whether learn objects at the depth (0 = roots) may be expanded. */
  public boolean isDepthExpandable(int depth) { return false; }

  /** Hook: the children of a learn object (asked when it is expanded). */
  public Object[] getChildren(Object learnObject) { return new Object[0]; }

  /** Hook: the types a learn object may become (null or empty: it cannot be added). */
  public MgrTypeInfo[] toTypes(Object learnObject) { return null; }

  /** Hook: fills the edit row of a new (or matched) component from the learn object. */
  public void toRow(Object learnObject, MgrEditRow row)
    throws Exception
  {
  }

////////////////////////////////////////////////////////////////
// Job
////////////////////////////////////////////////////////////////

  /** Follows the job the ord resolves to (null clears it); jobComplete is called when it ends. */
  public void setJob(BOrd ord)
  {
    if (ord == null || ord.isNull())
    {
      currentJob = null;
      return;
    }
    BObject o = ord.get();
    if (!(o instanceof BJob)) throw new IllegalArgumentException("not a job: " + ord);
    BJob job = (BJob) o;
    currentJob = job;
    Subscriber watcher = new Subscriber()
    {
      public void event(BComponentEvent event)
      {
        if (event.getId() == BComponentEvent.PROPERTY_CHANGED && job.getJobState().isComplete())
        {
          unsubscribe(job);
          complete(job);
        }
      }
    };
    watcher.subscribe(job);
    if (job.getJobState().isComplete())
    {
      watcher.unsubscribe(job);
      complete(job);
    }
  }

  private void complete(BJob job)
  {
    if (!completed.add(job)) return;
    learnThread.execute(() -> {
      try
      {
        jobComplete(job);
      }
      catch (Throwable t)
      {
        System.err.println("ERROR: jobComplete failed for " + job.getType() + ": " + t);
        t.printStackTrace();
      }
    });
  }

  /** The job set last (null when none). */
  public BJob getJob() { return currentJob; }

  /** Hook: a job given to setJob has ended. */
  public void jobComplete(BJob job) {}
}
