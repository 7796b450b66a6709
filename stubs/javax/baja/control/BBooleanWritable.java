// Stand-in for the framework's javax.baja.control.BBooleanWritable, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusBoolean;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A boolean point with the priority inputs in1..in16 and fallback (all null by default). The
 * auto action releases in8 and the emergency auto action releases in1.
 */
public class BBooleanWritable
  extends BBooleanPoint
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
   * Only the two auto actions exist in this stub; the real BBooleanWritable also has the active,
   * inactive and set actions, which write in8, and the emergency active and inactive actions,
   * which write in1.
   */
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action auto = newAction(0, null);

  public BStatusBoolean getIn1() { return (BStatusBoolean) get(in1); }

  public BStatusBoolean getIn2() { return (BStatusBoolean) get(in2); }

  public BStatusBoolean getIn3() { return (BStatusBoolean) get(in3); }

  public BStatusBoolean getIn4() { return (BStatusBoolean) get(in4); }

  public BStatusBoolean getIn5() { return (BStatusBoolean) get(in5); }

  public BStatusBoolean getIn6() { return (BStatusBoolean) get(in6); }

  public BStatusBoolean getIn7() { return (BStatusBoolean) get(in7); }

  public BStatusBoolean getIn8() { return (BStatusBoolean) get(in8); }

  public BStatusBoolean getIn9() { return (BStatusBoolean) get(in9); }

  public BStatusBoolean getIn10() { return (BStatusBoolean) get(in10); }

  public BStatusBoolean getIn11() { return (BStatusBoolean) get(in11); }

  public BStatusBoolean getIn12() { return (BStatusBoolean) get(in12); }

  public BStatusBoolean getIn13() { return (BStatusBoolean) get(in13); }

  public BStatusBoolean getIn14() { return (BStatusBoolean) get(in14); }

  public BStatusBoolean getIn15() { return (BStatusBoolean) get(in15); }

  public BStatusBoolean getIn16() { return (BStatusBoolean) get(in16); }

  public BStatusBoolean getFallback() { return (BStatusBoolean) get(fallback); }

  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

  public void auto() { invoke(auto, null, null); }

  public BPriorityLevel getActiveLevel() { return computeActiveLevel(); }

  public void doEmergencyAuto() { releaseLevel(1); }

  public void doAuto() { releaseLevel(8); }

  private static BStatusBoolean nullValue()
  {
    BStatusBoolean v = new BStatusBoolean(false);
    v.setStatus(BStatus.nullStatus);
    return v;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BBooleanWritable.class);
}
