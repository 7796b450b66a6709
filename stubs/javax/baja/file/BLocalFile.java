// Stand-in for the framework's file objects (javax.baja.file), written from this driver's calls.
package javax.baja.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import javax.baja.sys.BObject;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A file of the local file system, as a "file:" ord resolves it. */
public class BLocalFile
  extends BObject
  implements BIFile
{
  private final File file;

  public BLocalFile(File file)
  {
    this.file = file;
  }

  public File getLocalFile() { return file; }

  public String getFileName() { return file.getName(); }

  public String getExtension()
  {
    String n = file.getName();
    int dot = n.lastIndexOf('.');
    return dot < 0 ? "" : n.substring(dot + 1);
  }

  public boolean exists() { return file.isFile(); }

  public long getSize() { return file.length(); }

  public InputStream getInputStream() throws IOException { return new FileInputStream(file); }

  public byte[] read() throws IOException { return Files.readAllBytes(file.toPath()); }

  public String toString() { return file.getPath(); }

  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BLocalFile.class);
}
