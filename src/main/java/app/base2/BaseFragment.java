package app.base2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import g.v.c.j_2;

/**
 * Base fragment that listens for the "13", "notify", "19" and "21" broadcasts while started and
 * inflates getLayoutId().
 */
public abstract class BaseFragment
  extends Fragment
{
  public BroadcastReceiver receiver;
  
  @Override
  public void A0()
  {
    L = true;
    // A new receiver is made on each A0(). v0() must run before the next A0(), or the earlier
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
    Activity activity = A();
    if (activity != null) {
      activity.registerReceiver(receiver, intentFilter);
    }
  }
  
  @Override
  public void m0()
  {
    L = true;
    refresh();
  }
  
  @Override
  public void v0()
  {
    L = true;
    Activity activity = A();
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
  
  public void onDataChanged() {}
  
  public void onListModeChanged(boolean isList) {}
  
  public void onStateChanged() {}
  
  public int getLayoutId()
  {
    // Subclasses that inflate through k0() must override this. -1 is not a layout id.
    return -1;
  }
  
  @Override
  public View k0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    j_2.e(inflater, "inflater");
    return inflater.inflate(getLayoutId(), container, false);
  }
}
