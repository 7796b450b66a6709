// Stand-in for the framework's javax.baja.file.BIFile, written from this driver's calls.
package javax.baja.file;

import java.io.IOException;
import java.io.InputStream;

/** A file an ord resolves to. */
public interface BIFile
{
  String getFileName();

  /** File name extension without the dot ("" when none). */
  String getExtension();

  boolean exists();

  long getSize();

  InputStream getInputStream() throws IOException;

  byte[] read() throws IOException;
}
