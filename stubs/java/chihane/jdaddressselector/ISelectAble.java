// Stand-in for JDAddressSelector (chihane.jdaddressselector.ISelectAble): one choosable entry (for
// example a province), with its name, its id and any data of the caller's. Written from this
// project's callers.
package chihane.jdaddressselector;

public interface ISelectAble {

    String getName();

    int getId();

    Object getArg();
}
