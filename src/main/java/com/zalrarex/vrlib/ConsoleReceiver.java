/*
 * Routes "oculus.console" broadcasts to native code: startReceiver registers one shared static
 * receiver and holds the activity weakly, onReceive passes the "cmd" extra with the activity's
 * appPtr (or 0 for other activities), and stopReceiver unregisters it.
 */
package com.zalrarex.vrlib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.lang.ref.WeakReference;

public class ConsoleReceiver extends BroadcastReceiver
{
  public static final String TAG = "OvrConsole";

  public static String CONSOLE_INTENT = "oculus.console";
  public static String CONSOLE_STRING_EXTRA = "cmd";
  static ConsoleReceiver receiver = new ConsoleReceiver();
  static boolean registeredReceiver = false;
  static WeakReference<Activity> weakActivity = null;

  public ConsoleReceiver()
  {
  }

  /**
   * Replaces the remembered activity on every call but registers only once, since the static flag
   * blocks a second registration of the same receiver.
   */
  public static void startReceiver(Activity act)
  {
    weakActivity = new WeakReference<Activity>(act);
    if (!registeredReceiver)
    {
      IntentFilter filter = new IntentFilter();
      filter.addAction(CONSOLE_INTENT);
      // Requiring DUMP means only broadcasters holding that permission get their intents delivered
      // here.
      act.registerReceiver(receiver, filter, android.Manifest.permission.DUMP, null);
      registeredReceiver = true;
    }
  }

  /**
   * Pass the same activity used in startReceiver; the remembered activity is left unchanged.
   */
  public static void stopReceiver(Activity act)
  {
    if (registeredReceiver)
    {
      act.unregisterReceiver(receiver);
      registeredReceiver = false;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    Log.d(TAG, "!@#!@ConsoleReceiver action:" + intent);
    if (intent.getAction().equals(CONSOLE_INTENT))
    {
      if (weakActivity.get() != null)
      {
        if (weakActivity.get() instanceof VrActivity)
        {
          nativeConsoleCommand(((VrActivity) weakActivity.get()).appPtr, intent.getStringExtra(CONSOLE_STRING_EXTRA));
        }
        else
        {
          // no native app pointer outside a VrActivity
          nativeConsoleCommand(0, intent.getStringExtra(CONSOLE_STRING_EXTRA));
        }
      }
    }
  }

  public static native void nativeConsoleCommand(long appPtr, String cmd);

}
