package com.tridium.bport.ui;

import static com.tridium.bport.StationFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.baja.agent.AgentList;
import javax.baja.sys.BComponent;
import javax.baja.workbench.view.BWbComponentView;

import org.junit.Test;

import com.tridium.bport.BBPortDevice;
import com.tridium.bport.StationFixture;
import com.tridium.bport.parameter.BBPortParameterFile;
import com.tridium.bport.schedule.ui.BTimeProgramView;

/**
 * Each view of the module is the default agent of the component it is registered on (the first
 * of getAgents, as the workbench opens it) and opens headless on a component of the running
 * station: the managers list the component's children, the clock view and the time-program view
 * fill themselves from the controller.
 */
public class AgentRegistrationTest
{
  @Test
  public void managersAreTheDefaultAgentsAndListTheirComponents()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);

    BBPortDeviceManager devices = (BBPortDeviceManager) open(StationFixture.network(), "bport:BPortDeviceManager");
    assertTrue(Arrays.asList(devices.getModel().getRows()).contains(device));
    assertSame(StationFixture.network(), devices.getBPortNetwork());
    devices.unloadValue();

    BBPortPointManager points = (BBPortPointManager) open(device.getPoints(), "bport:BPortPointManager");
    assertSame(device, points.getDevice());
    points.unloadValue();

    BBPortParameterFileManager files = (BBPortParameterFileManager) open(device.getParameters(), "bport:BPortParameterFileManager");
    assertSame(device, files.getDevice());
    files.unloadValue();

    BBPortParameterFile file = new BBPortParameterFile();
    file.setFileNumber(7);
    device.getParameters().add("AgentFile", file);
    try
    {
      // the parameter file drops the generic point manager, its own manager stays the default
      BBPortParameterManager params = (BBPortParameterManager) open(file, "bport:BPortParameterManager");
      assertEquals(0, params.getModel().getRowCount());
      params.unloadValue();
    }
    finally
    {
      device.getParameters().remove(file);
    }
  }

  @Test
  public void clockAndTimeProgramViewsOpenOnTheController()
    throws Exception
  {
    BBPortDevice device = StationFixture.device(2);

    BBPortRealTimeClockView clock = (BBPortRealTimeClockView) open(device, "bport:BPortRealTimeClockView");
    try
    {
      // the view shows its form once the clock job has read the controller and its timer runs
      waitFor(30, () -> clock.m_Timer != null);
      assertNotNull(clock.m_Timer);
    }
    finally
    {
      clock.unloadValue();
    }

    BTimeProgramView schedules = (BTimeProgramView) open(device.getSchedules(), "bport:TimeProgramView");
    waitFor(30, () -> !schedules.isLoading());
    assertTrue(schedules.getTimePrograms().length > 0);
    schedules.unloadValue();
  }

  /** The images the views and the schedule component load ship with the module. */
  @Test
  public void moduleImagesAreOnTheClassPath()
  {
    for (String name : new String[] { "schedule.gif", "error.gif", "clock.gif" })
      assertNotNull(name, getClass().getResource("/com/tridium/bport/images/" + name));
  }

  /** Opens the default agent of the component, which must be the view of the type given. */
  private static BWbComponentView open(BComponent component, String viewType)
  {
    AgentList agents = component.getAgents(null);
    assertEquals(viewType, agents.getDefault().getAgentType().getTypeSpec());
    BWbComponentView view = (BWbComponentView) agents.getDefault().getAgentType().getInstance();
    view.loadValue(component, null);
    assertSame(component, view.getCurrentValue());
    assertNotNull(view.getContent());
    return view;
  }
}
