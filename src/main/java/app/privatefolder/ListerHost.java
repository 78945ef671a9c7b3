/*
 * Empty interface; ListLoadTask casts its ListerHost to PrivateListerActivity before use.
 */
package app.privatefolder;

public interface ListerHost {

}
