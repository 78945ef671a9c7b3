/*
 * An empty interface that declares no methods or constants.
 */
package app.list.callback;

public interface MarkerListener {

}
