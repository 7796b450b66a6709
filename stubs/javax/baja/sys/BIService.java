// Stand-in for the framework's javax.baja.sys.BIService, written from this driver's calls.
package javax.baja.sys;

/** Marks a component as a service: it is registered with Sys when it starts in a station. */
public interface BIService
{
}
