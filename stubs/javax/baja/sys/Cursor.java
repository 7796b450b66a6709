// Stand-in for the framework's javax.baja.sys.Cursor, written from this driver's calls.
package javax.baja.sys;

/** Iteration: next() moves to the next element, get() returns it. */
public interface Cursor
{
  boolean next();

  Object get();

  default void close() {}
}
