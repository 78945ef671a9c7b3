/*
 * Shows a dialog for choosing how media lists are sorted and saves each choice at once to the
 * "Files_Records" shared preferences. onCreate sizes the window from the screen width, checks the
 * radio buttons that match the saved "sort" and "sort_style" values, and only then attaches one
 * change listener to both radio groups. Each change writes one integer key. The refresh button
 * sends a broadcast and closes the dialog.
 */
package app.media.delete;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import com.jaldezo.sdplayer.R;

public final class SortDialog extends Dialog {
	/**
	 * Used only to read the screen size; when null, the measured width stays 0.
	 */
	public WindowManager windowManager;
	public RadioGroup sortGroup;
	public RadioGroup sortStyleGroup;
	public View refreshButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sort_dialog);

		// Starts at 0,0 and keeps that size if no window manager or display is available.
		Point size = new Point();

		WindowManager windowManager = this.windowManager;
		if (windowManager != null) {
			Display defaultDisplay = windowManager.getDefaultDisplay();
			if (defaultDisplay != null) {
				defaultDisplay.getSize(size);
			}
		}

		try {
			Window window = getWindow();
			if (window != null)
				window.setLayout((10 * size.x) / 11, WindowManager.LayoutParams.WRAP_CONTENT);
		} catch (Exception e) {
		}

		sortGroup = findViewById(R.id.radio_group_sort);
		sortStyleGroup = findViewById(R.id.radio_group_sortstyle);

		refreshButton = findViewById(R.id.btn_refresh_lists);

		Context context = getContext();
		// The preferences object is opened lazily and kept in the static AppPrefs.prefs, so every
		// later lookup reuses it.
		if (AppPrefs.prefs == null) {
			AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
		}
		SharedPreferences prefs = AppPrefs.prefs;
		// Saved sort codes map to buttons as 1 date, 2 name, 3 size, 4 length; a missing key gives
		// 1, and any other value leaves nothing checked.
		switch (prefs != null ? prefs.getInt("sort", 1) : 1) {
			case 1:
				RadioGroup radioGroup = sortGroup;
				if (radioGroup != null) {
					radioGroup.check(R.id.rb_by_date);
				}
				break;
			case 2:

				RadioGroup radioGroup2 = sortGroup;
				if (radioGroup2 != null) {
					radioGroup2.check(R.id.rb_by_name);
				}
				break;
			case 3:

				RadioGroup radioGroup3 = sortGroup;
				if (radioGroup3 != null) {
					radioGroup3.check(R.id.rb_by_size);
				}
				break;
			case 4:

				RadioGroup radioGroup4 = sortGroup;
				if (radioGroup4 != null) {
					radioGroup4.check(R.id.rb_by_length);
				}
				break;
		}

		Context context2 = getContext();
		if (AppPrefs.prefs == null) {
			AppPrefs.prefs = context2.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
		}
		SharedPreferences prefs2 = AppPrefs.prefs;
		// Saved style codes are 1 ascending and 2 descending; a missing key gives 2, descending.
		switch (prefs2 != null ? prefs2.getInt("sort_style", 2) : 2) {
			case 1:
				RadioGroup radioGroup6 = sortStyleGroup;
				if (radioGroup6 != null) {
					radioGroup6.check(R.id.rb_by_ascending);
				}
				break;
			case 2:

				RadioGroup radioGroup7 = sortStyleGroup;
				if (radioGroup7 != null) {
					radioGroup7.check(R.id.rb_by_descending);
				}
				break;
		}

		// One listener serves both groups; it switches on the checked button id, so each id writes
		// its own key whichever group it came from.
		RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An id with no case, such as -1 when a group is cleared, writes nothing.
				switch (checkedId) {
					case R.id.rb_by_length:
						Context context = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences = AppPrefs.prefs;
						android.content.SharedPreferences.Editor editor2 = sharedPreferences != null ? sharedPreferences.edit() : null;
						if (editor2 != null) {
							// Length maps to sort code 4, the value read back at the sort switch
							// above.
							android.content.SharedPreferences.Editor updated = editor2.putInt("sort", 4);
							if (updated != null) {
								// apply updates the in-memory preferences at once and writes to
								// disk in the background.
								updated.apply();
							}
							break;
						}

						break;
					case R.id.rb_by_date:
						Context context2 = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context2.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences2 = AppPrefs.prefs;
						android.content.SharedPreferences.Editor editor = sharedPreferences2 != null ? sharedPreferences2.edit() : null;
						if (editor != null) {
							// Date maps to sort code 1, which is also the default when nothing is
							// saved.
							android.content.SharedPreferences.Editor updated = editor.putInt("sort", 1);
							if (updated != null) {
								updated.apply();
							}
							break;
						}

						break;
					case R.id.rb_by_ascending:
						Context context5 = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context5.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences5 = AppPrefs.prefs;
						android.content.SharedPreferences.Editor editor5 = sharedPreferences5 != null ? sharedPreferences5.edit() : null;
						if (editor5 != null) {
							// Ascending is style code 1.
							android.content.SharedPreferences.Editor updated = editor5.putInt("sort_style", 1);
							if (updated != null) {
								updated.apply();
							}
							break;
						}

						break;
					case R.id.rb_by_descending:
						Context context6 = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context6.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences6 = AppPrefs.prefs;
						android.content.SharedPreferences.Editor editor6 = sharedPreferences6 != null ? sharedPreferences6.edit() : null;
						if (editor6 != null) {
							// Descending is style code 2, also the default.
							android.content.SharedPreferences.Editor updated = editor6.putInt("sort_style", 2);
							if (updated != null) {
								updated.apply();
							}
							break;
						}

						break;
					case R.id.rb_by_name:
						Context context3 = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context3.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences3 = AppPrefs.prefs;
						SharedPreferences.Editor editor3 = sharedPreferences3 != null ? sharedPreferences3.edit() : null;
						if (editor3 != null) {
							// Name maps to sort code 2.
							SharedPreferences.Editor updated = editor3.putInt("sort", 2);
							if (updated != null) {
								updated.apply();
							}
							break;
						}

						break;
					case R.id.rb_by_size:
						Context context4 = getContext();
						if (AppPrefs.prefs == null) {
							AppPrefs.prefs = context4.getSharedPreferences("Files_Records", Context.MODE_PRIVATE);
						}
						SharedPreferences sharedPreferences4 = AppPrefs.prefs;
						android.content.SharedPreferences.Editor editor4 = sharedPreferences4 != null ? sharedPreferences4.edit() : null;
						if (editor4 != null) {
							// Size maps to sort code 3.
							android.content.SharedPreferences.Editor updated = editor4.putInt("sort", 3);
							if (updated != null) {
								updated.apply();
							}
							break;
						}

						break;
				}
			}
		};

		// Listeners are attached after the saved state is restored, so the check calls above do
		// not write the preferences again.
		RadioGroup group1 = sortGroup;
		if (group1 != null) {
			group1.setOnCheckedChangeListener(listener);
		}
		RadioGroup group2 = sortStyleGroup;
		if (group2 != null) {
			group2.setOnCheckedChangeListener(listener);
		}

		View view3 = refreshButton;
		if (view3 != null) {
			view3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// notify the lists to refresh
					Intent intent = new Intent();
					// Choices are already saved by the radio listener, so this only sends the
					// action "13" broadcast and closes the dialog.
					intent.setAction("13");
					getContext().sendBroadcast(intent);
					dismiss();
				}
			});
		}
	}

	/**
	 * The activity serves as the dialog's context; the window manager is kept for measuring the
	 * screen in onCreate.
	 */
	public SortDialog(Activity context, WindowManager windowManager) {
		super(context);
		this.windowManager = windowManager;
	}
}
