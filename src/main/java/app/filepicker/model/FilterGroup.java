/*
 * Titled list of extension/value pairs; the constructor copies a Section's field references, so
 * both share one items list.
 */
package app.filepicker.model;

import java.util.List;

public class FilterGroup {

  public static final class Section {

    public List<KeyValue> items;

    public String title;

  }

  public List<KeyValue> items;

  public String title;

  public FilterGroup(Section section) {
    this.items = section.items;
    this.title = section.title;
  }
}
