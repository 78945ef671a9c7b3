package app.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base fragment that listens for the "13", "notify", "19" and "21" broadcasts while started and
 * inflates getLayoutId().
 */
public abstract class BaseFragment
  extends Fragment
{
  public BroadcastReceiver receiver;
  
  @Override
  public void onResume()
  {
    super.onResume();
    // A new receiver is made on each onResume(). onPause() must run before the next onResume(), or the earlier
    // receiver stays registered.
    receiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        String action;
        if (intent != null) {
          action = intent.getAction();
        } else {
          action = null;
        }
        if (action != null)
        {
          // Dispatch on the action's hash code, then confirm with equals().
          int hash = action.hashCode();
          // Case labels follow String.hashCode(). For example, "13" gives 49*31+51 = 1570, "19"
          // gives 1576 and "21" gives 1599.
          if (hash != -1039689911)
          {
            if (hash != 1570)
            {
              if ((hash != 1576) ? hash == 1599 && action.equals("21") : action.equals("19")) {
                onDataChanged();
              }
            }
            else {
              if (action.equals("13")) {
                onStateChanged();
              }
            }
          }
          else {
            if (action.equals("notify")) {
              // If the extra is missing, list mode is assumed.
              onListModeChanged(intent.getBooleanExtra("islist", true));
            }
          }
        }
      }
    };
    // Each action added here needs a matching case in onReceive(), or it is ignored.
    IntentFilter intentFilter = new IntentFilter("13");
    intentFilter.addAction("notify");
    intentFilter.addAction("19");
    intentFilter.addAction("21");
    Activity activity = getActivity();
    if (activity != null) {
      // From Android 13 the receiver must say it is not exported (required from targetSdk 34).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED); else
      activity.registerReceiver(receiver, intentFilter);
    }
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    refresh();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    Activity activity = getActivity();
    if (activity != null) {
      activity.unregisterReceiver(receiver);
    }
  }
  
  public void refresh() {}
  
  public boolean isFilterEnabled()
  {
    return false;
  }
  
  public boolean isHeaderVisible()
  {
    return false;
  }
  
  public void onDataChanged() { onRefresh(); }
  
  public void onListModeChanged(boolean isList) { updateLayoutManager(isList); }
  
  public void onStateChanged() { removeSelf(); }
  
  public int getLayoutId()
  {
    // Subclasses that inflate through onCreateView() must override this. -1 is not a layout id.
    return -1;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(getLayoutResId(), container, false);
  }

  /** The layout inflated by onCreateView; by default getLayoutId(). */
  public int getLayoutResId()
  {
    return getLayoutId();
  }

  // Back handling, asked by MainActivity and the tab fragments: a fragment with an inner screen
  // open (isOverlayEnabled / handlesBackPress) takes back itself through onBackPressed().
  public boolean canHandleBack()
  {
    return isOverlayEnabled() || handlesBackPress();
  }

  public boolean handleBack()
  {
    return onBackPressed();
  }

  public boolean isOverlayEnabled()
  {
    return false;
  }

  public boolean handlesBackPress()
  {
    return false;
  }

  public boolean onBackPressed()
  {
    return false;
  }

  // List/grid switch ("notify"): subclasses override updateLayoutManager or switchLayout.
  public void updateLayoutManager(boolean isList)
  {
    switchLayout(isList);
  }

  public void switchLayout(boolean isList) {}

  // Reload on data change ("19", "21"): subclasses override onRefresh or refreshQueue.
  public void onRefresh()
  {
    refreshQueue();
  }

  public void refreshQueue() {}

  // Rebuild the view (detach and attach) on a sort change ("13"): removeSelf, showInManager or
  // detachSelf.
  public void removeSelf()
  {
    showInManager();
  }

  public void showInManager()
  {
    detachSelf();
  }

  public void detachSelf() {}

  // View-state hooks with no work of their own.
  public void onLoad() {}

  public void onPrepare() {}
}
