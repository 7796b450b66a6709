// Stand-in for the framework's javax.baja.file.BFileSystem, written from this driver's calls.
package javax.baja.file;

import java.io.File;
import javax.baja.naming.BOrd;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The station's file system: files below the station home folder. */
public class BFileSystem
  extends BComponent
{
  public static final BFileSystem INSTANCE = new BFileSystem();

  public BFileSystem()
  {
  }

  /** The file at a path relative to the station home. */
  public BIFile findFile(String path)
  {
    return new BLocalFile(new File(Sys.getStationHome(), path));
  }

  public BIFile resolveFile(BOrd ord)
  {
    return (BIFile) ord.resolve().get();
  }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BFileSystem.class);
}
