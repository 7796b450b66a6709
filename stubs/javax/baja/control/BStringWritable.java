// Stand-in for the framework's javax.baja.control.BStringWritable, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusString;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A string point with the priority inputs in1..in16 and fallback (all null by default). The
 * auto action releases in8 and the emergency auto action releases in1.
 */
public class BStringWritable
  extends BStringPoint
  implements BIWritablePoint
{
  public static final Property in1 = newProperty(0, nullValue(), null);
  public static final Property in2 = newProperty(0, nullValue(), null);
  public static final Property in3 = newProperty(0, nullValue(), null);
  public static final Property in4 = newProperty(0, nullValue(), null);
  public static final Property in5 = newProperty(0, nullValue(), null);
  public static final Property in6 = newProperty(0, nullValue(), null);
  public static final Property in7 = newProperty(0, nullValue(), null);
  public static final Property in8 = newProperty(0, nullValue(), null);
  public static final Property in9 = newProperty(0, nullValue(), null);
  public static final Property in10 = newProperty(0, nullValue(), null);
  public static final Property in11 = newProperty(0, nullValue(), null);
  public static final Property in12 = newProperty(0, nullValue(), null);
  public static final Property in13 = newProperty(0, nullValue(), null);
  public static final Property in14 = newProperty(0, nullValue(), null);
  public static final Property in15 = newProperty(0, nullValue(), null);
  public static final Property in16 = newProperty(0, nullValue(), null);
  public static final Property fallback = newProperty(0, nullValue(), null);
  /**
   * This stub defines only the emergency auto and auto actions, while the framework's string
   * writable also offers emergency override, override and set actions.
   */
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action auto = newAction(0, null);

  public BStatusString getIn1() { return (BStatusString) get(in1); }

  public BStatusString getIn2() { return (BStatusString) get(in2); }

  public BStatusString getIn3() { return (BStatusString) get(in3); }

  public BStatusString getIn4() { return (BStatusString) get(in4); }

  public BStatusString getIn5() { return (BStatusString) get(in5); }

  public BStatusString getIn6() { return (BStatusString) get(in6); }

  public BStatusString getIn7() { return (BStatusString) get(in7); }

  public BStatusString getIn8() { return (BStatusString) get(in8); }

  public BStatusString getIn9() { return (BStatusString) get(in9); }

  public BStatusString getIn10() { return (BStatusString) get(in10); }

  public BStatusString getIn11() { return (BStatusString) get(in11); }

  public BStatusString getIn12() { return (BStatusString) get(in12); }

  public BStatusString getIn13() { return (BStatusString) get(in13); }

  public BStatusString getIn14() { return (BStatusString) get(in14); }

  public BStatusString getIn15() { return (BStatusString) get(in15); }

  public BStatusString getIn16() { return (BStatusString) get(in16); }

  public BStatusString getFallback() { return (BStatusString) get(fallback); }

  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

  public void auto() { invoke(auto, null, null); }

  public BPriorityLevel getActiveLevel() { return computeActiveLevel(); }

  public void doEmergencyAuto() { releaseLevel(1); }

  public void doAuto() { releaseLevel(8); }

  private static BStatusString nullValue()
  {
    BStatusString v = new BStatusString("");
    v.setStatus(BStatus.nullStatus);
    return v;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BStringWritable.class);
}
