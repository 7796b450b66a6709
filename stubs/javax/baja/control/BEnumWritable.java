// Stand-in for the framework's javax.baja.control.BEnumWritable, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusEnum;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A enum point with the priority inputs in1..in16 and fallback (all null by default). The
 * auto action releases in8 and the emergency auto action releases in1.
 */
public class BEnumWritable
  extends BEnumPoint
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
   * Only the two auto actions exist in this stub; the real BEnumWritable also has the set action,
   * which writes in8, and the emergency set action, which writes in1.
   */
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action auto = newAction(0, null);

  public BStatusEnum getIn1() { return (BStatusEnum) get(in1); }

  public BStatusEnum getIn2() { return (BStatusEnum) get(in2); }

  public BStatusEnum getIn3() { return (BStatusEnum) get(in3); }

  public BStatusEnum getIn4() { return (BStatusEnum) get(in4); }

  public BStatusEnum getIn5() { return (BStatusEnum) get(in5); }

  public BStatusEnum getIn6() { return (BStatusEnum) get(in6); }

  public BStatusEnum getIn7() { return (BStatusEnum) get(in7); }

  public BStatusEnum getIn8() { return (BStatusEnum) get(in8); }

  public BStatusEnum getIn9() { return (BStatusEnum) get(in9); }

  public BStatusEnum getIn10() { return (BStatusEnum) get(in10); }

  public BStatusEnum getIn11() { return (BStatusEnum) get(in11); }

  public BStatusEnum getIn12() { return (BStatusEnum) get(in12); }

  public BStatusEnum getIn13() { return (BStatusEnum) get(in13); }

  public BStatusEnum getIn14() { return (BStatusEnum) get(in14); }

  public BStatusEnum getIn15() { return (BStatusEnum) get(in15); }

  public BStatusEnum getIn16() { return (BStatusEnum) get(in16); }

  public BStatusEnum getFallback() { return (BStatusEnum) get(fallback); }

  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

  public void auto() { invoke(auto, null, null); }

  public BPriorityLevel getActiveLevel() { return computeActiveLevel(); }

  public void doEmergencyAuto() { releaseLevel(1); }

  public void doAuto() { releaseLevel(8); }

  private static BStatusEnum nullValue()
  {
    BStatusEnum v = new BStatusEnum();
    v.setStatus(BStatus.nullStatus);
    return v;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BEnumWritable.class);
}
