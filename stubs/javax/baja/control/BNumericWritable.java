// Stand-in for the framework's javax.baja.control.BNumericWritable, written from this driver's calls.
package javax.baja.control;

import javax.baja.control.enums.BPriorityLevel;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.sys.Action;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * A numeric point with the priority inputs in1..in16 and fallback (all null by default). The
 * auto action releases in8 and the emergency auto action releases in1.
 */
public class BNumericWritable
  extends BNumericPoint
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
   * This stub defines only the emergency auto and auto actions, while the framework's numeric
   * writable also offers emergency override, override and set actions.
   */
  public static final Action emergencyAuto = newAction(0, null);
  public static final Action auto = newAction(0, null);

  public BStatusNumeric getIn1() { return (BStatusNumeric) get(in1); }

  public BStatusNumeric getIn2() { return (BStatusNumeric) get(in2); }

  public BStatusNumeric getIn3() { return (BStatusNumeric) get(in3); }

  public BStatusNumeric getIn4() { return (BStatusNumeric) get(in4); }

  public BStatusNumeric getIn5() { return (BStatusNumeric) get(in5); }

  public BStatusNumeric getIn6() { return (BStatusNumeric) get(in6); }

  public BStatusNumeric getIn7() { return (BStatusNumeric) get(in7); }

  public BStatusNumeric getIn8() { return (BStatusNumeric) get(in8); }

  public BStatusNumeric getIn9() { return (BStatusNumeric) get(in9); }

  public BStatusNumeric getIn10() { return (BStatusNumeric) get(in10); }

  public BStatusNumeric getIn11() { return (BStatusNumeric) get(in11); }

  public BStatusNumeric getIn12() { return (BStatusNumeric) get(in12); }

  public BStatusNumeric getIn13() { return (BStatusNumeric) get(in13); }

  public BStatusNumeric getIn14() { return (BStatusNumeric) get(in14); }

  public BStatusNumeric getIn15() { return (BStatusNumeric) get(in15); }

  public BStatusNumeric getIn16() { return (BStatusNumeric) get(in16); }

  public BStatusNumeric getFallback() { return (BStatusNumeric) get(fallback); }

  public void emergencyAuto() { invoke(emergencyAuto, null, null); }

  public void auto() { invoke(auto, null, null); }

  public BPriorityLevel getActiveLevel() { return computeActiveLevel(); }

  public void doEmergencyAuto() { releaseLevel(1); }

  public void doAuto() { releaseLevel(8); }

  private static BStatusNumeric nullValue()
  {
    BStatusNumeric v = new BStatusNumeric(0);
    v.setStatus(BStatus.nullStatus);
    return v;
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BNumericWritable.class);
}
