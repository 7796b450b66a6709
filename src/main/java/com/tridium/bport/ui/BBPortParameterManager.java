/*
 * A workbench manager view that lists parameter components in a table; its only customization is
 * the nested model, which defines the table's columns.
 */
package com.tridium.bport.ui;

import com.tridium.bport.parameter.BBPortParameter;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.workbench.mgr.BAbstractManager;
import javax.baja.workbench.mgr.MgrColumn;
import javax.baja.workbench.mgr.MgrModel;

public class BBPortParameterManager extends BAbstractManager
{

  // Constructors
  ////////////////////////////////////////////////////////////////

  public BBPortParameterManager() {}

  // Access
  ////////////////////////////////////////////////////////////////
   
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBPortParameterManager.class);

  // Component Factories
  ////////////////////////////////////////////////////////////////

  protected MgrModel makeModel() { return new BPortParamModel(this); }

  ////////////////////////////////////////////////////////////////
  //Model class
  ////////////////////////////////////////////////////////////////

  /**
   * Model for the parameter table
   */
  public class BPortParamModel extends MgrModel
  {
    public MgrColumn[] makeColumns()
    {
      // The name and type columns come first, then the parFileNr, parNr, value and engUnit
      // properties of each BBPortParameter, each property column built with the same trailing
      // argument 1.
      return
          new MgrColumn[]
          {
            new MgrColumn.Name(),
            new MgrColumn.Type(),
            new MgrColumn.Prop(BBPortParameter.parFileNr, 1),
            new MgrColumn.Prop(BBPortParameter.parNr,     1),
            new MgrColumn.Prop(BBPortParameter.value,     1),
            new MgrColumn.Prop(BBPortParameter.engUnit,   1)
          };
    }


    // Constructor
    public BPortParamModel(BAbstractManager manager) { super(manager); }
  }
}
