/*
 * Immutable pair of a string key and an int value; the picker uses it to map a file extension to a
 * drawable.
 */
package app.filepicker.model;

public class KeyValue {

  public final String key;

  public final int value;

  public KeyValue(String key, int value) {
    this.key = key;
    this.value = value;
  }
}
