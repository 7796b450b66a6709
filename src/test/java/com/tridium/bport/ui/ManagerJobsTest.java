/*
 * Drives the driver's manager views headless through their MgrController commands (discover, add,
 * match and edit), then checks the components those commands create or change. Dialogs are
 * answered by a static BDialog open handler. answerEdit applies the changes given to an edit
 * dialog and then chooses OK, chooseNamesFile answers the file chooser with the parameter-name
 * text file, and both keep the messages of other dialogs in messages. Discovery runs as a job, so
 * each discover helper waits until the job is complete and the learn table shows its results
 * before a test selects rows. Tests undo the settings, poll rate, points, files and folders they
 * change in finally blocks. open, ok and discoverDevices are package-visible, and
 * FourControllersTest uses them too.
 */
package com.tridium.bport.ui;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.baja.control.BBooleanWritable;
import javax.baja.control.BControlPoint;
import javax.baja.control.BEnumWritable;
import javax.baja.control.BNumericWritable;
import javax.baja.driver.util.BPollFrequency;
import javax.baja.job.BJob;
import javax.baja.naming.BOrd;
import javax.baja.naming.SlotPath;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BEnum;
import javax.baja.sys.BRelTime;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.ui.BDialog;
import javax.baja.ui.file.BFileChooser;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.BMgrEditDialog;
import javax.baja.workbench.mgr.BLearnTable;
import javax.baja.workbench.mgr.BMgrTable;
import javax.baja.workbench.mgr.MgrController;
import javax.baja.workbench.mgr.MgrEditRow;
import javax.baja.workbench.mgr.MgrLearn;
import javax.baja.workbench.mgr.MgrModel;
import javax.baja.workbench.view.BWbComponentView;

import org.junit.After;
import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.BBPortDeviceFolder;
import com.tridium.bport.BBPortNetwork;
import com.tridium.bport.StationFixture;
import com.tridium.bport.components.BBPortDeviceDiscoveryResult;
import com.tridium.bport.components.BBPortPollScheduler;
import com.tridium.bport.components.BBPortPointDiscoveryEntry;
import com.tridium.bport.enums.BBPortCBusPointTypeEnum;
import com.tridium.bport.parameter.BBPortParameter;
import com.tridium.bport.parameter.BBPortParameterDiscoveryResult;
import com.tridium.bport.parameter.BBPortParameterFile;
import com.tridium.bport.point.BBPortProxyExt;
import com.tridium.platbport.SimController;
import com.tridium.platbport.SimulatedBus;

/**
 * The manager jobs, each opened headless as the workbench opens it (the component's default
 * agent) on the station of the simulated bus and driven through its commands: the device
 * manager, the point manager, the parameter file manager and the parameter manager. Dialogs are
 * answered by the dialog open handler as the user would.
 */
public class ManagerJobsTest
{
  /**
   * Receives the messages of dialogs that are not edit dialogs; answerEdit clears it. A
   * copy-on-write list lets the dialog's thread add to it while the test reads it.
   */
  private final List<String> messages = new CopyOnWriteArrayList<>();

  @After
  public void closeDialogs()
  {
    // The handler is static; clearing it keeps one test's answers from reaching the dialogs of the
    // next test.
    BDialog.setOpenHandler(null);
  }

////////////////////////////////////////////////////////////////
// Device manager
////////////////////////////////////////////////////////////////

  /** Discover lists the controllers of the bus; Add makes a device of a row, which comes up ok by itself. */
  @Test
  public void deviceManagerDiscoversAndAddsControllers()
    throws Exception
  {
    // A new folder on a running network keeps the added devices apart from the fixture's devices,
    // and removing the folder in finally removes them all.
    BBPortDeviceFolder folder = folder("MgrAddFolder");
    try
    {
      BBPortDeviceManager mgr = (BBPortDeviceManager) open(folder);
      discoverDevices(mgr);
      BBPortDeviceDiscoveryResult floor = deviceRow(mgr, 2);
      assertEquals("FLOOR_2", floor.getControllerName().trim());
      // Rows are found by controller number: 2 is FLOOR_2 and 1 is PLANT_ROOM.
      assertEquals("PLANT_ROOM", deviceRow(mgr, 1).getControllerName().trim());

      // No changes, so the edit dialog is accepted with the values Add proposes.
      answerEdit(d -> {});
      mgr.getLearnTable().selectObjects(new Object[] { floor });
      mgr.getController().add.invoke();

      // The new device takes the discovered controller name as its slot name.
      BBPortDevice added = (BBPortDevice) folder.get("FLOOR_2");
      assertNotNull(added);
      assertEquals(2, added.getControllerNumber());
      // The device reaches ok on its own ping, with no action by the test.
      assertTrue("timed out waiting for ping ok", waitFor(30, () -> added.getStatus().isOk() && "FLOOR_2".equals(added.getControllerName().trim())));
      mgr.unloadValue();
    }
    finally
    {
      StationFixture.network().remove(folder);
    }
  }

  /** Match writes the discovered controller number into the selected device. */
  @Test
  public void deviceManagerMatchesRowToDevice()
    throws Exception
  {
    BBPortDeviceFolder folder = folder("MgrMatchFolder");
    try
    {
      BBPortDevice spare = new BBPortDevice();
      spare.setEnabled(false);
      folder.add("Spare", spare);
      BBPortDeviceManager mgr = (BBPortDeviceManager) open(folder);
      discoverDevices(mgr);
      BBPortDeviceDiscoveryResult floor = deviceRow(mgr, 2);

      answerEdit(d -> {});
      mgr.getLearnTable().selectObjects(new Object[] { floor });
      ((BMgrTable) mgr.getModelPane()).select(spare);
      MgrController c = mgr.getController();
      // Match is enabled only when one learn row and one device row are selected, as they are now.
      assertTrue(c.match.isEnabled());
      c.match.invoke();

      assertEquals(2, spare.getControllerNumber());
      // Matching sets the controller number but keeps the device under its slot name.
      assertSame(spare, folder.get("Spare"));
      mgr.unloadValue();
    }
    finally
    {
      StationFixture.network().remove(folder);
    }
  }

  /** Edit renames a device and writes its editable columns; a blank name is refused. */
  @Test
  public void deviceManagerEditsDevicesAndRefusesBlankName()
    throws Exception
  {
    BBPortDeviceFolder folder = folder("MgrEditFolder");
    try
    {
      BBPortDevice device = new BBPortDevice();
      device.setEnabled(false);
      folder.add("Old", device);
      BBPortDeviceManager mgr = (BBPortDeviceManager) open(folder);
      BPortDeviceModel model = (BPortDeviceModel) mgr.getModel();
      // The index of the local column is found from the model's column object, so the test does
      // not rely on column order.
      int local = Arrays.asList(model.getColumns()).indexOf(model.local);

      // Row 0 of the edit dialog is the device selected in the model table.
      answerEdit(d -> {
        d.getRows()[0].setName("New");
        d.getRows()[0].setCell(local, BBoolean.TRUE);
      });
      edit(mgr, device);
      assertSame(device, folder.get("New"));
      assertTrue(device.getLocal());

      // A blank name together with local set to false: the refusal must leave the name and the
      // local flag unchanged.
      answerEdit(d -> {
        d.getRows()[0].setName(" ");
        d.getRows()[0].setCell(local, BBoolean.FALSE);
      });
      edit(mgr, device);
      // The refusal arrives as a message box, which answerEdit records at index 0 after clearing
      // the list.
      assertEquals("Please enter a valid Name for the server", messages.get(0));
      assertSame(device, folder.get("New"));
      assertTrue(device.getLocal());
      mgr.unloadValue();
    }
    finally
    {
      StationFixture.network().remove(folder);
    }
  }

////////////////////////////////////////////////////////////////
// Point manager
////////////////////////////////////////////////////////////////

  /**
   * Discover learns the controller's points and proposes their types; Add makes control points
   * with proxies copied from the learned points, which then poll the controller's values.
   */
  @Test
  public void pointManagerDiscoversAndAddsPoints()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    BBPortPointManager mgr = (BBPortPointManager) open(device.getPoints());
    discoverPoints(mgr);
    BBPortPointDiscoveryEntry temp = pointEntry(mgr, "RoomTemp");
    BBPortPointDiscoveryEntry pump = pointEntry(mgr, "ZonePump");
    BBPortPointDiscoveryEntry occupancy = pointEntry(mgr, "Occupancy");
    MgrLearn learn = mgr.getLearn();
    // The first proposed type decides the class of the new point: numeric, boolean or enum
    // writable for these three learned points.
    assertEquals(BNumericWritable.TYPE, learn.toTypes(temp)[0].getType());
    assertEquals(BBooleanWritable.TYPE, learn.toTypes(pump)[0].getType());
    assertEquals(BEnumWritable.TYPE, learn.toTypes(occupancy)[0].getType());

    // the user asks for fast polling in the add dialog (fast polls come each second here)
    int pollFrequency = Arrays.asList(mgr.getModel().getColumns()).indexOf(mgr.colPollFreq);
    // Fast polling is set on every row of the add dialog.
    answerEdit(d -> {
      for (MgrEditRow row : d.getRows()) row.setCell(pollFrequency, BPollFrequency.fast);
    });
    BBPortPollScheduler scheduler = (BBPortPollScheduler) StationFixture.network().getPollScheduler();
    BRelTime fastRate = scheduler.getFastRate();
    // The fast rate is set to one second and restored in finally.
    scheduler.setFastRate(BRelTime.makeSeconds(1));
    SimController controller = SimulatedBus.get().getController(2);
    // Point 3 is the index the pump's proxy gets below. Setting it to 1 makes the polled boolean
    // read true.
    controller.setPointValue(3, 1);
    try
    {
      // Only the pump and occupancy entries are added; RoomTemp stays in the learn table.
      mgr.getLearnTable().selectObjects(new Object[] { pump, occupancy });
      mgr.getController().add.invoke();
      BControlPoint pumpPoint = (BControlPoint) device.getPoints().get("ZonePump");
      BControlPoint occupancyPoint = (BControlPoint) device.getPoints().get("Occupancy");
      assertTrue(pumpPoint instanceof BBooleanWritable);
      assertTrue(occupancyPoint instanceof BEnumWritable);
      BBPortProxyExt ext = (BBPortProxyExt) pumpPoint.getProxyExt();
      // The index and point type come from the learned entry.
      assertEquals(3, ext.getIpbIndex());
      assertEquals(BBPortCBusPointTypeEnum.DigitalOutput, ext.getPointType());
      // Both the status and the value are checked, so a poll reply for a different point would
      // fail the wait.
      assertTrue("timed out waiting for polled values", waitFor(30, () -> pumpPoint.getOutStatusValue().getStatus().isOk()
        && occupancyPoint.getOutStatusValue().getStatus().isOk()
        && ((BBoolean) pumpPoint.getOutStatusValue().getValueValue()).getBoolean()
        && ((BEnum) occupancyPoint.getOutStatusValue().getValueValue()).getOrdinal() == 1));
    }
    finally
    {
      // The rate, the controller value, the view and the two points are all put back, whether the
      // test passed or failed.
      scheduler.setFastRate(fastRate);
      controller.setPointValue(3, 0);
      mgr.unloadValue();
      remove(device, "ZonePump", "Occupancy");
    }
  }

  /**
   * Match refuses a learned name that another point has; otherwise it matches and renames, and a
   * point that already has the learned name matches without a rename.
   */
  @Test
  public void pointManagerMatchRefusesTakenNameAndRenames()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);
    // The spare point's proxy is given index 19, so it shows whether a refused match copied
    // anything into it.
    BNumericWritable spare = point(device, "Spare");
    BBPortProxyExt ext = (BBPortProxyExt) spare.getProxyExt();
    ext.setIpbIndex(19);
    BBPortCBusPointTypeEnum type = ext.getPointType();
    // A second point takes the name RoomTemp, so matching the RoomTemp entry onto the spare point
    // would rename it to a taken name.
    point(device, "RoomTemp");
    try
    {
      BBPortPointManager mgr = (BBPortPointManager) open(device.getPoints());
      discoverPoints(mgr);
      BBPortPointDiscoveryEntry temp = pointEntry(mgr, "RoomTemp");
      BBPortPointDiscoveryEntry setpoint = pointEntry(mgr, "RoomSetpoint");
      answerEdit(d -> {});
      MgrController c = mgr.getController();

      mgr.getLearnTable().selectObjects(new Object[] { temp });
      ((BMgrTable) mgr.getModelPane()).select(spare);
      try
      {
        // The refusal is a LocalizableRuntimeException thrown by the command, not a dialog, so it
        // is caught here.
        c.match.invoke();
        fail("matched a taken name");
      }
      catch (LocalizableRuntimeException e)
      {
        assertEquals("BPortDevice.PointNameExists", e.getKey());
      }
      assertSame(spare, device.getPoints().get("Spare"));
      // The index and type are unchanged, so the name check came before any protocol values were
      // copied.
      assertEquals("refused match leaves the proxy", 19, ext.getIpbIndex());
      assertEquals(type, ext.getPointType());

      mgr.getLearnTable().selectObjects(new Object[] { setpoint });
      ((BMgrTable) mgr.getModelPane()).select(spare);
      // RoomSetpoint is free: the point is renamed and gets the entry's index 2 and analog
      // pseudo-point type.
      c.match.invoke();
      assertSame(spare, device.getPoints().get("RoomSetpoint"));
      assertEquals(2, ext.getIpbIndex());
      assertEquals(BBPortCBusPointTypeEnum.PseudoPointAnalog, ext.getPointType());
      // The unit facets come later from a read of the controller, so the test waits for them.
      assertTrue("timed out waiting for controller units", waitFor(30, () -> spare.getFacets().toString().contains("°C")));

      BNumericWritable roomTemp = (BNumericWritable) device.getPoints().get("RoomTemp");
      mgr.getLearnTable().selectObjects(new Object[] { temp });
      ((BMgrTable) mgr.getModelPane()).select(roomTemp);
      // The match target already has the learned name, so the taken-name check must not count the
      // point itself.
      c.match.invoke();
      assertSame("a point that carries the learned name matches", roomTemp, device.getPoints().get("RoomTemp"));
      assertEquals(1, ((BBPortProxyExt) roomTemp.getProxyExt()).getIpbIndex());
      mgr.unloadValue();
    }
    finally
    {
      // Each name is removed only if a point still has it.
      remove(device, "Spare", "RoomSetpoint", "RoomTemp");
    }
  }

////////////////////////////////////////////////////////////////
// Parameter file manager and parameter manager
////////////////////////////////////////////////////////////////

  /**
   * Discover lists the parameter files named from the text file the user chooses; expanding a
   * file lists its parameters; Add makes the file with its parameters, which read their values;
   * the parameter manager on the file lists them with their columns.
   */
  @Test
  public void parameterManagersDiscoverAddAndList()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    boolean poll = device.getParameterPollEnabled();
    // Parameter polling is turned on so that added parameters read their values; the old setting
    // is restored in finally.
    device.setParameterPollEnabled(true);
    // Discover opens a file chooser, and this handler answers it with the parameter-name file.
    chooseNamesFile();
    BBPortParameterFileManager mgr = (BBPortParameterFileManager) open(device.getParameters());
    try
    {
      discoverFiles(mgr, device);
      // Module and plant names come from the chosen text file, keyed by file number.
      assertEquals("Air handling", fileResult(mgr, 1).getModuleName());
      BBPortParameterDiscoveryResult boiler = fileResult(mgr, 2);
      assertEquals("Plant room", boiler.getPlant());

      // the user expands the file's row of the learn table
      BBPortParameterDiscoveryResult maxFlow = expand(mgr, boiler);
      assertEquals(1, maxFlow.getParNr());
      // The formatted name is "#file.parameter:name", here file 2, parameter 1.
      assertEquals("#2.1:Maximum flow", maxFlow.getFormattedName());

      mgr.getLearnTable().selectObjects(new Object[] { boiler });
      mgr.getController().add.invoke();
      // The slot name is the formatted name escaped by SlotPath, because '#' and ':' are not
      // allowed in slot names.
      BBPortParameterFile file = (BBPortParameterFile) device.getParameters().get(SlotPath.escape("#2:Boiler"));
      assertEquals(2, file.getFileNumber());
      BBPortParameter[] added = file.getChildren(BBPortParameter.class);
      assertEquals(1, added.length);
      assertEquals("#2.1:Maximum flow", SlotPath.unescape(added[0].getName()));
      // The file manager's model now has the new file as its only root.
      assertArrayEquals(new Object[] { file }, ((BBPortParameterFileManager.BPortParameterModel) mgr.getModel()).getRoots());
      // The value is read from the controller after the add, so the test waits for it.
      assertTrue("timed out waiting for parameter read", waitFor(30, () -> added[0].getValue().getStatus().isOk() && added[0].getValue().getValue() == 80));
      mgr.unloadValue();

      // The parameter manager is the file's default agent. Its six columns read the parameter's
      // name, type, file number, parameter number, value and unit.
      BBPortParameterManager paramMgr = (BBPortParameterManager) open(file);
      MgrModel model = paramMgr.getModel();
      assertEquals(1, model.getRowCount());
      assertSame(added[0], model.getRow(0));
      String[] cells = new String[model.getColumns().length];
      for (int i = 0; i < cells.length; i++) cells[i] = String.valueOf(model.getColumn(i).get(added[0]));
      assertArrayEquals(new String[] { "#2.1:Maximum flow", "BPortParameter", "2", "1", "80.0", "°C" }, cells);
      paramMgr.unloadValue();
    }
    finally
    {
      device.setParameterPollEnabled(poll);
      // The file is removed only if it was added, since the test may fail before Add.
      if (device.getParameters().get(SlotPath.escape("#2:Boiler")) != null)
        device.getParameters().remove(SlotPath.escape("#2:Boiler"));
    }
  }

  /**
   * Add of a file the device has already, selected together with one of its parameters, keeps the
   * file with all its parameters; Add of a new file selected together with its own parameter makes
   * the file with that parameter.
   */
  @Test
  public void parameterFileAddKeepsExistingFileAndTakesOwnParameterOfNewFile()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    chooseNamesFile();
    BBPortParameterFileManager mgr = (BBPortParameterFileManager) open(device.getParameters());
    BLearnTable table = mgr.getLearnTable();
    try
    {
      discoverFiles(mgr, device);
      BBPortParameterDiscoveryResult air = fileResult(mgr, 1);
      expand(mgr, air);
      table.selectObjects(new Object[] { air });
      mgr.getController().add.invoke();
      String airName = SlotPath.escape("#1:Air handling");
      // Adding the file row alone adds all four of its parameters.
      assertEquals(4, ((BBPortParameterFile) device.getParameters().get(airName)).getChildren(BBPortParameter.class).length);

      // the file again, together with its first parameter
      air = fileResult(mgr, 1);
      BBPortParameterDiscoveryResult flow = expand(mgr, air);
      assertEquals("#1.1:Flow setpoint", flow.getFormattedName());
      // The file the device already has, selected together with its own first parameter.
      table.selectObjects(new Object[] { air, flow });
      mgr.getController().add.invoke();
      BBPortParameterFile file = (BBPortParameterFile) device.getParameters().get(airName);
      assertNotNull("re-added file is gone", file);
      // The file still has all four parameters; the single parameter selected with it did not
      // replace them.
      assertEquals(4, file.getChildren(BBPortParameter.class).length);

      // a new file together with its own parameter
      BBPortParameterDiscoveryResult boiler = fileResult(mgr, 2);
      BBPortParameterDiscoveryResult maxFlow = expand(mgr, boiler);
      // A new file, selected together with one of its parameters, gets only that parameter.
      table.selectObjects(new Object[] { boiler, maxFlow });
      mgr.getController().add.invoke();
      BBPortParameterFile boilerFile = (BBPortParameterFile) device.getParameters().get(SlotPath.escape("#2:Boiler"));
      assertNotNull("new file not added", boilerFile);
      BBPortParameter[] added = boilerFile.getChildren(BBPortParameter.class);
      assertEquals(1, added.length);
      assertEquals("#2.1:Maximum flow", SlotPath.unescape(added[0].getName()));
    }
    finally
    {
      // The view is unloaded and both files are removed even when an assertion fails.
      mgr.unloadValue();
      for (String name : new String[] { "#1:Air handling", "#2:Boiler" })
        if (device.getParameters().get(SlotPath.escape(name)) != null)
          device.getParameters().remove(SlotPath.escape(name));
    }
  }

  /**
   * Discover takes the device's text file without asking when the device's settings say so; a
   * cancelled choice, with no file on the device, lists the files unnamed.
   */
  @Test
  public void parameterFileDiscoverFollowsTheDeviceSettings()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(1);
    boolean selection = device.getParameterFileSelection();
    BOrd ord = device.getParameterFileOrd();
    List<BDialog> opened = new CopyOnWriteArrayList<>();
    // Every dialog is recorded and none is answered, so the test can see whether a file chooser
    // was opened.
    BDialog.setOpenHandler(opened::add);
    try
    {
      device.setParameterFileSelection(false);
      // With selection off and a file ord on the device, Discover reads that file without asking.
      device.setParameterFileOrd(BOrd.make(namesOrd()));
      BBPortParameterFileManager mgr = (BBPortParameterFileManager) open(device.getParameters());
      discoverFiles(mgr, device);
      assertEquals("Air handling", fileResult(mgr, 1).getModuleName());
      assertTrue(opened.isEmpty());
      mgr.unloadValue();

      device.setParameterFileSelection(true);
      // With selection on and no ord, Discover opens the chooser. Left unanswered, the choice is
      // cancelled and the module names stay empty.
      device.setParameterFileOrd(BOrd.NULL);
      mgr = (BBPortParameterFileManager) open(device.getParameters());
      discoverFiles(mgr, device);
      assertEquals("", fileResult(mgr, 1).getModuleName());
      assertTrue(opened.get(0) instanceof BFileChooser);
      mgr.unloadValue();
    }
    finally
    {
      device.setParameterFileSelection(selection);
      device.setParameterFileOrd(ord);
    }
  }

////////////////////////////////////////////////////////////////
// Helpers
////////////////////////////////////////////////////////////////

  /** Opens the component's default view (a manager) headless. */
  static BAbstractManager open(BComponent component)
  {
    // The cast below fails unless the default agent is a manager; loadValue loads it on the
    // component.
    BWbComponentView view = (BWbComponentView) component.getAgents(null).getDefault().getAgentType().getInstance();
    view.loadValue(component, null);
    return (BAbstractManager) view;
  }

  /** Answers the manager's edit dialogs with the changes given, then OK; message boxes are kept. */
  private void answerEdit(Consumer<BMgrEditDialog> changes)
  {
    // Cleared on every call, so a test can read the message caused by its last edit at index 0.
    messages.clear();
    BDialog.setOpenHandler(d -> {
      if (d instanceof BMgrEditDialog)
      {
        // The test's changes are applied to the dialog rows before OK commits them.
        changes.accept((BMgrEditDialog) d);
        ok((BMgrEditDialog) d);
      }
      else messages.add(String.valueOf(d.getMessage()));
    });
  }

  /** Chooses OK in the edit dialog. */
  static void ok(BMgrEditDialog d)
  {
    try
    {
      d.okCommand.invoke();
    }
    catch (Exception e)
    {
      // okCommand.invoke throws a checked exception; wrapping it lets the handler lambdas call ok.
      throw new IllegalStateException(e);
    }
  }

  private static BBPortDeviceFolder folder(String name)
    throws InterruptedException
  {
    // Waits until the network is up before adding the new folder to it.
    BBPortNetwork network = StationFixture.upNetwork(90);
    BBPortDeviceFolder folder = new BBPortDeviceFolder();
    network.add(name, folder);
    return folder;
  }

  /** Runs Discover and waits until the learn table shows the controllers the job found. */
  static void discoverDevices(BBPortDeviceManager mgr)
    throws Exception
  {
    mgr.getController().discover.invoke();
    BJob job = mgr.getLearn().getJob();
    // The roots must equal the job's child components, in the same order, before a test selects
    // rows.
    assertTrue("timed out waiting for discovered controllers", waitFor(30, () -> job.getJobState().isComplete()
      && Arrays.asList(mgr.getLearn().getRoots()).equals(Arrays.asList(job.getChildComponents()))));
  }

  private static BBPortDeviceDiscoveryResult deviceRow(BBPortDeviceManager mgr, int number)
  {
    // Returns null when no discovered row has that controller number.
    for (Object o : mgr.getLearn().getRoots())
      if (((BBPortDeviceDiscoveryResult) o).getControllerNumber() == number) return (BBPortDeviceDiscoveryResult) o;
    return null;
  }

  private static void edit(BBPortDeviceManager mgr, BComponent device)
    throws Exception
  {
    ((BMgrTable) mgr.getModelPane()).select(device);
    // Edit acts on the row selected in the model table.
    mgr.getController().edit.invoke();
  }

  /** Runs Discover and waits until the learn table shows the points the job learned. */
  private static void discoverPoints(BBPortPointManager mgr)
    throws Exception
  {
    mgr.getController().discover.invoke();
    BJob job = mgr.getLearn().getJob();
    BBPortDevice device = mgr.getDevice();
    // The learn roots must match the device's learned point entries, in the same order.
    assertTrue("timed out waiting for learned points", waitFor(30, () -> job.getJobState().isComplete()
      && Arrays.asList(mgr.getLearn().getRoots()).equals(Arrays.asList(device.getLearnedPoints().getChildren(BBPortPointDiscoveryEntry.class)))));
  }

  private static BBPortPointDiscoveryEntry pointEntry(BBPortPointManager mgr, String name)
  {
    for (Object o : mgr.getLearn().getRoots())
      if (name.equals(((BBPortPointDiscoveryEntry) o).getPointName())) return (BBPortPointDiscoveryEntry) o;
    return null;
  }

  private static BNumericWritable point(BBPortDevice device, String name)
  {
    // A proxy with default settings, so that Match has something to overwrite.
    BNumericWritable point = new BNumericWritable();
    point.setProxyExt(new BBPortProxyExt());
    device.getPoints().add(name, point);
    return point;
  }

  private static void remove(BBPortDevice device, String... names)
  {
    // A name is removed only if a point still has it, so the cleanup works after a partial run.
    for (String name : names)
      if (device.getPoints().get(name) != null) device.getPoints().remove(name);
  }

  private String namesOrd()
    throws Exception
  {
    // new File(URI) needs the resource to be a plain file on disk, which is the case for test
    // resources on the class path.
    return "file:" + new File(getClass().getResource("/com/tridium/bport/parameter/parameter-names.txt").toURI()).getAbsolutePath();
  }

  /** The file chooser that Discover opens is answered with the parameter-name text file. */
  private void chooseNamesFile()
    throws Exception
  {
    String names = namesOrd();
    BDialog.setOpenHandler(d -> {
      if (d instanceof BFileChooser)
      {
        ((BFileChooser) d).setOrd(BOrd.make(names));
        // Setting the ord and closing with OK is what choosing the file and clicking OK does.
        d.close(BDialog.OK);
      }
      else messages.add(String.valueOf(d.getMessage()));
    });
  }

  /** The user expands a file's row of the learn table; returns the row below it, its first parameter. */
  private static BBPortParameterDiscoveryResult expand(BBPortParameterFileManager mgr, BBPortParameterDiscoveryResult file)
  {
    BLearnTable table = mgr.getLearnTable();
    // The root's index is used as its table row; once the file row is expanded, the row right
    // after it is its first parameter.
    int row = Arrays.asList(mgr.getLearn().getRoots()).indexOf(file);
    table.getTreeTableModel().rowToNode(row).setExpanded(true);
    return (BBPortParameterDiscoveryResult) table.getObjectAt(row + 1);
  }

  /** Runs Discover and waits until the learn table shows the files the discovery job found. */
  private static void discoverFiles(BBPortParameterFileManager mgr, BBPortDevice device)
    throws Exception
  {
    mgr.getController().discover.invoke();
    assertTrue("timed out waiting for parameter files", waitFor(30, () -> {
      // The job is looked up on each poll because it may not exist until Discover has started it.
      BJob job = mgr.getLearn().getJob();
      BBPortParameterDiscoveryResult[] found = device.getLearnedResults().getChildren(BBPortParameterDiscoveryResult.class);
      // Every discovered result must be among the learn roots.
      return job != null && job.getJobState().isComplete() && found.length > 0
        && Arrays.asList(mgr.getLearn().getRoots()).containsAll(Arrays.asList(found));
    }));
  }

  private static BBPortParameterDiscoveryResult fileResult(BBPortParameterFileManager mgr, int number)
  {
    for (Object o : mgr.getLearn().getRoots())
    {
      BBPortParameterDiscoveryResult r = (BBPortParameterDiscoveryResult) o;
      // getFile separates file rows from parameter rows that have the same file number.
      if (r.getFile() && r.getParFileNr() == number) return r;
    }
    return null;
  }
}
