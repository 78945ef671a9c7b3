/*
 * Empty marker type for the object that owns a FileBrowser; FileBrowser casts it to
 * FilePickerBase.
 */
package app.filepicker.dialog;

public interface BrowserHost {

}
