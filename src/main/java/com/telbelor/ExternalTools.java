/*
 * Connects the game's native calls to Android services: browser and mail intents, purchase and
 * restore checks, analytics events, social sign-in, saving media to shared storage, and window
 * flags. Every method works through the NeActivity passed to the constructor. Sign-in and restore
 * outcomes go back through static Callback methods rather than as return values. Analytics events
 * start from getEventParam, which collects session, timing and store data, plus device and
 * attribution data for start events. logEvents merges caller JSON over that map and sends it to
 * DevToDev and AppsFlyer, and to Firebase for one event. Work that touches the window or dialogs
 * is posted to the UI thread, and flagNoSleepAndroid remembers the last keep-screen-on state so
 * that repeated calls are skipped.
 */
package com.telbelor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.devtodev.analytics.external.analytics.DTDAnalytics;
import com.devtodev.analytics.external.analytics.DTDCustomEventParameters;
import com.elephantgames.hsmotbhiddenobjects.googf2p.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalTools 
{

    /**
     * Every intent, resource lookup, window change and sign-in client in this class goes through
     * this activity, so it must be the live activity for the whole lifetime of the object.
     */
    private NeActivity sNeActivity;
    private final String TAG = "ExternalTools";
    /**
     * Request code passed to startActivityForResult for the Google sign-in intent. The result
     * comes back to the activity's result handler under this code.
     */
    private static final int RC_SIGN_IN = 7;
    /**
     * Last keep-screen-on state that AndroidNoSleep applied. It starts at 0, so a first call with
     * 0 changes nothing.
     */
    public  int flagNoSleepAndroid = 0;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 198;
    public static String EXTRA_MESSAGE = "rating";
    /**
     * Stores the activity reference only. No SDK or service is touched until a method is called.
     */
    public ExternalTools(NeActivity activity)
    {
        sNeActivity = activity;
    }
    
    /**
     * Any exception, such as no app being able to handle the URI, is logged and swallowed, so the
     * caller gets no signal that nothing opened.
     */
    public void openURL(String sURL)
    {
    	try
    	{
           Log.d(TAG, "sURL = " + sURL);
           Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sURL)); 
		   sNeActivity.startActivity(i);
    	}
    	catch(Exception e)
    	{
    		Log.e(TAG, "No application can handle this request." + " Please install a web browser.");
    	}
    };   
    /**
     * Opens a fixed page in whatever app handles ACTION_VIEW. Unlike openURL, there is no try
     * block here, so a missing handler reaches the caller as an exception.
     */
    public void showPrivacy()
    {
       Log.d(TAG, "showPrivacy");
       Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://studio.example/#/privacy"));
	   sNeActivity.startActivity(i);
    };   
    /**
     * Same pattern as showPrivacy, pointed at a fixed terms page.
     */
    public void showTerms()
    {
       Log.d(TAG, "showTerms");
       Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://studio.example/#/terms"));
	   sNeActivity.startActivity(i);
    };   
    /**
     * Builds a send intent addressed to the configured support address and shows the system
     * chooser, so the user picks the mail client. The subject carries diagnostic details about the
     * game, the store, the OS and the device.
     */
    public void showSupport()
    {
       Log.d(TAG, "showSupport");

        // The config value is used as the single recipient in EXTRA_EMAIL, so it has to be a mail
        // address and not a web link.
        String sSource_url = Callback.getConfigInfo("support.url");

        String []sTo = new String[] {sSource_url};

        Intent emailApp = new Intent(Intent.ACTION_SEND);
        emailApp.setData(Uri.parse("mailto:"));
        emailApp.setType("text/plain");

        emailApp.putExtra(android.content.Intent.EXTRA_EMAIL, sTo);

        // game name
        String sAppName = "";
        // The subject grows by concatenation, for example "Game GooglePlay os_version:33(13)
        // device: x Model: y (z) game_version:1.2_45".
        sAppName += Callback.getConfigInfo("notEngine.gameName");
        sAppName += " " + NeActivity.GetStore();
        // os version
        sAppName += " os_version:" + Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE + ")";
        // device
        sAppName += " device: " + Build.DEVICE;
        // model
        sAppName += " Model: " + Build.MODEL + " ("+ Build.PRODUCT+")";
        // game version
        try
        {
            Context context = sNeActivity.getApplicationContext();
            PackageManager pManager = sNeActivity.getPackageManager();
            PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            // versionName and versionCode are joined with an underscore. If the package lookup
            // fails, the version part is left out and the mail is still sent.
            sAppName += " game_version:" +pInfo.versionName + "_" + pInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            Log.e(TAG, "game_version:" + (ex.getMessage() != null ? ex.getMessage() : "game_version failed!"));
        }
        emailApp.putExtra(android.content.Intent.EXTRA_SUBJECT, sAppName);
        emailApp.putExtra(android.content.Intent.EXTRA_TEXT, "Email message goes here");

        // the user can choose the email client
        sNeActivity.startActivity(Intent.createChooser(emailApp, "Send mail..."));
    };   
    /**
     * The caller supplies the full store URL. There is no catch here, so a missing handler
     * propagates.
     */
    public void moreGamesPress(String sAndroidUrl)
    {
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sAndroidUrl));
	    sNeActivity.startActivity(i);
    };

    /**
     * Only logs. No rating flow is started from this method.
     */
    public void ratePress()
    {
        Log.d(TAG, "ratePress");
    };


    /**
     * True when either the real buy-wall purchase is recorded or a debug purchase is marked as
     * bought. Either source alone is enough.
     */
    public boolean isFullBought()
    {
        boolean _return = false;

        if(PurchaseController.getInstance().isBuyWallPurchased()) _return = true;

        // check test purchase
        if(isTestBought()) _return = true;
        return _return;
    }

    /**
     * Reflects only the DebugPurchase state, which testBuyPress sets. Real billing is not
     * consulted.
     */
    public boolean isTestBought()
    {
        boolean _return = false;

        if(DebugPurchase.getInstance().isBought())
        {
            _return = true;
        }
        return _return;
    }

    /**
     * getIdentifier returns 0 when no string resource has this name. getString(0) then throws
     * Resources.NotFoundException, so callers must pass an existing resource name.
     */
    public String getStringResourceByName(String aString)
    {
        String packageName = sNeActivity.getPackageName();
        // Looked up by name at run time, so the resource must exist in this app's own package.
        int resId = sNeActivity.getResources().getIdentifier(aString, "string", packageName);
        return sNeActivity.getString(resId);
    }

    /**
     * Checks connectivity first. If the device is offline, it shows a failure dialog and hides the
     * wait indicator. If it is online, it starts the purchase only when billing initialised;
     * otherwise it shows the purchase-failed dialog and hides the wait indicator.
     */
    public void buyPress()
    {
        Log.d(TAG, "buyPress");

        if(!internetConnection())
        {
            Log.d(TAG, "buyPress no internet");
            // Dialogs must be created on the UI thread, so the dialog is posted there, and any
            // exception from building it is logged rather than thrown.
            sNeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                try
                {
                    AlertDialogBuilder.operationFailedDialog(
                            sNeActivity,
                            Callback.getStringById("str_inapp_purchase"),
                            Callback.getStringById("str_no_internet_connection"),
                            Callback.getStringById("common_cancel"));
                }
                catch(Exception e)
                {
                     Log.e(TAG, "no_internet_connection:" + (e.getMessage() != null ? e.getMessage() : "no_internet_connection failed!"));
                }
                }
            });
            // Runs on the calling thread right after posting, so the wait indicator is hidden
            // without waiting for the dialog to appear.
            Callback.fullHideWait();
        }
        else
        {
            Log.d(TAG, "getAppstoreName:" + PurchaseController.getStoreName());
            // On the success branch this method does not hide the wait indicator.
            if (PurchaseController.getInstance()._billing_initialize_succeeded)
            {
                PurchaseController.getInstance().buy();
            }
            else
            {
                Log.e(TAG, "_billing_initialize_succeeded is false");
                PurchaseController.getInstance().purchaseFailedDialog();
                Callback.fullHideWait();
            }
        }
    };

    /**
     * Marks a debug purchase of the same SKU as the real buy wall, which isFullBought then treats
     * as bought.
     */
    public void testBuyPress()
    {
        // test
        DebugPurchase.getInstance().buy(sNeActivity, PurchaseController.getInstance().getBuyWallSku());
    }
    
    /**
     * Always ends in exactly one RestorePurchaseCallback. The offline and billing-not-initialised
     * cases call it after their dialog on the UI thread. The normal case calls it directly on the
     * calling thread.
     */
    public void restorePurchase()
    {
        Log.d(TAG, "restorePurchase");

        if(!internetConnection())
        {
            Log.d(TAG, "restorePurchase no internet");
            sNeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        AlertDialogBuilder.operationFailedDialog(
                                sNeActivity,
                                Callback.getStringById("str_inapp_purchase"),
                                Callback.getStringById("str_no_internet_connection"),
                                Callback.getStringById("common_cancel"));
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "no_internet_connection:" + (e.getMessage() != null ? e.getMessage() : "no_internet_connection failed!"));
                    }

                    // Sits after the try/catch, so the callback still fires when the dialog fails
                    // to build. The second argument passes the current purchase-check flag through
                    // unchanged.
                    Callback.RestorePurchaseCallback(false, PurchaseController.getInstance()._billing_check_purchase_complete);
                }
            });
        }
        else if(!checkEnableInAppPurchase())
        {
            Log.d(TAG, "restorePurchase no enable InAppPurchase");
            sNeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try
                    {
                        AlertDialogBuilder.operationFailedDialog(
                                sNeActivity,
                                Callback.getStringById("str_inapp_purchase"),
                                Callback.getStringById("str_inapp_notallowed"),
                                Callback.getStringById("common_cancel"));
                    }
                    catch(Exception e)
                    {
                        Log.e(TAG, "no_internet_connection:" + (e.getMessage() != null ? e.getMessage() : "no_internet_connection failed!"));
                    }

                    Callback.RestorePurchaseCallback(false, PurchaseController.getInstance()._billing_check_purchase_complete);
                }
            });
        }
        else
        {
            // When GetPortIapPur reports true, restore is reported as fully successful with both
            // flags true. Otherwise it is reported as failed, with the billing check flag passed
            // through.
            if(Callback.GetPortIapPur())
            {
                Callback.RestorePurchaseCallback(true, true);
            }
            else
            {
                Callback.RestorePurchaseCallback(false, PurchaseController.getInstance()._billing_check_purchase_complete);
            }
        }
    };

 /**
  * Older parameter set keyed by "UUID" and "session" that the other getEventParam overload does
  * not use. It adds ab_test_id and user_id only when the game is free-to-play.
  */
 public HashMap<String, Object> getEventParam()
    {
        HashMap<String, Object> eventParams = new HashMap<String, Object>();

        // UDID
        eventParams.put("UUID", sNeActivity.getUDID());
        // session
        eventParams.put("session", Callback.GetCountSession());

        // time stamp
        Date date_curr =  Calendar.getInstance().getTime();
        // Milliseconds since the activity's start time, split by repeated division and remainder.
        // For example, 3723000 ms gives 1 h, 2 m, 3 s, which is formatted as "1h:2m:3s".
        long nDiff = date_curr.getTime() - sNeActivity.getStartTime().getTime();
        long nDays = nDiff / (24 * 60 * 60 * 1000);
        nDiff = nDiff % (24 * 60 * 60 * 1000);
        long nHours = nDiff / (60 * 60 * 1000);
        nDiff = nDiff % (60 * 60 * 1000);
        long nMinute = nDiff / (60 * 1000);
        nDiff = nDiff % (60 * 1000);
        long nSeconds = nDiff / 1000;

        eventParams.put("game_time", nHours+"h:"+nMinute+"m:"+nSeconds+"s");
        // user event time
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        // Formatted with the device's default locale and time zone, for example "05.03.2024
        // 14:07:09".
        eventParams.put("timestamp", timeFormat.format(date_curr));

        // profile name
        eventParams.put("profile_name", Callback.GetCurrentProfile());

        // These two keys are absent for paid builds, so consumers must tolerate a missing key.
        if(Callback.IsFree2Play())
        {
            eventParams.put("ab_test_id", Callback.getABTestID());
            eventParams.put("user_id", Callback.getUserId());
        }

        return eventParams;
    };

    /**
     * This builds the base parameter map for an analytics event. When bNoProfile is true, "profile_name"
     * is left out. Extra device, store and attribution fields are added only for the start events
     * checked below.
     */
    public Map<String, Object> getEventParam(boolean bNoProfile, String sEventName)
    {
        Map<String, Object> eventParams = new HashMap<String, Object>();

        // profile_name
        if(!bNoProfile)
        {
            eventParams.put("profile_name", Callback.GetCurrentProfile());
        }

        // game_id
        eventParams.put("game_id", Callback.getConfigInfo("application.gameId"));
        // session
        eventParams.put("session", Callback.GetCountSession());

        // time stamp
        Date date_curr =  Calendar.getInstance().getTime();
        // Same split as the no-argument overload. Each unit is the remainder after removing the
        // larger unit, so minutes and seconds always stay below 60.
        long nDiff = date_curr.getTime() - sNeActivity.getStartTime().getTime();
        long nDays = nDiff / (24 * 60 * 60 * 1000);
        nDiff = nDiff % (24 * 60 * 60 * 1000);
        long nHours = nDiff / (60 * 60 * 1000);
        nDiff = nDiff % (60 * 60 * 1000);
        long nMinute = nDiff / (60 * 1000);
        nDiff = nDiff % (60 * 1000);
        long nSeconds = nDiff / 1000;

        eventParams.put("game_time", nHours+"h:"+nMinute+"m:"+nSeconds+"s");
        // user event time
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        eventParams.put("timestamp", timeFormat.format(date_curr));

        //store
        String sStoreName = PurchaseController.getStoreName();
        eventParams.put("store", sStoreName);

        // Attribution values are read from this private preferences file. They are only present if
        // other code stored them there earlier.
        SharedPreferences settings = sNeActivity.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        // The device and attribution fields are added only for specific events. When bNoProfile is
        // false, that is the StartGame event. When bNoProfile is true, it is the StartPH or StartSession
        // event. sEventName must be non-null, or equals throws.
        if((!bNoProfile && sEventName.equals(Callback.getEventName("SE_StartGame")))
            || (bNoProfile && (sEventName.equals(Callback.getEventName("SE_StartPH")) || sEventName.equals(Callback.getEventName("SE_StartSession")))))
         {
             int versionCode = 0;

             DisplayMetrics displayMetrics = sNeActivity.getResources().getDisplayMetrics();
             int nWidth = displayMetrics.widthPixels;
             int nHeigth = displayMetrics.heightPixels;

             // Falls back to "undefined" for the media source and to an empty string for the
             // second key when nothing has been stored yet.
             String sMediaSource = settings.getString("sMediaSource", "undefined");
             String sMediaFullName = settings.getString("sCapaignID", "");
             Log.d("ConversionData", "This is start game event. Media source: " + sMediaSource);
             // device ID
             eventParams.put("device_id", sNeActivity.getAndroidID());
             // firebase_id carries the same Android ID as device_id. It is not a separate Firebase
             // identifier.
             eventParams.put("firebase_id", sNeActivity.getAndroidID());
             // IP
             eventParams.put("ip", getIPAdress());
             // country code
             eventParams.put("country_code", sNeActivity.getApplicationContext().getResources().getConfiguration().locale.getCountry());
             // media_source
             eventParams.put("media_source", sMediaSource);
             // apname
             eventParams.put("media_source_fullname", sMediaFullName);
             //appsflyer_id
             eventParams.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(sNeActivity.getApplicationContext()));

             // version name
             try
             {
                 Context context = sNeActivity.getApplicationContext();
                 PackageManager pManager = sNeActivity.getPackageManager();
                 PackageInfo pInfo = pManager.getPackageInfo(context.getPackageName(), 0);

                 // versionCode stays 0 when the package lookup fails. In that case no game_version
                 // key is added at all.
                 versionCode = pInfo.versionCode;

                 // Same "name_code" format as the support mail subject, for example "1.2_45".
                 eventParams.put("game_version", pInfo.versionName+ "_"+versionCode);
             }
             catch (PackageManager.NameNotFoundException ex)
             {
                 StringWriter errors = new StringWriter();
                 ex.printStackTrace(new PrintWriter(errors));
                 Log.e(TAG, errors.toString());
             }

             // screen
             eventParams.put("screen", "w:"+nWidth+" h:"+nHeigth);
             // os version
             eventParams.put("os_version", Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE + ")");
             // fb_id
             eventParams.put("fb_id", FacebookSdk.getClientToken());
         }

        return eventParams;
    };

    /**
     * Returns the element when the index is below the array length, and "default" for a null array
     * or a too-large index. For example, a length-2 array with index 2 gives "default".
     */
    public String getElementInArray(String[] sArray, int nIndex)
    {
        if(sArray != null && sArray.length > nIndex)
        {
            return sArray[nIndex];
        }

        return "default";
    };

    public String getIPAdress()
    {
        WifiManager wm = (WifiManager) sNeActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ipAddress = wm.getConnectionInfo().getIpAddress();
        // The int stores the first octet in the lowest byte. For example, 0x0100A8C0 becomes
        // 192.168.0.1. The mask after each shift also removes sign extension from the top byte.
        String ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
        return ip;
    }

    /**
     * Converts one map value into a DevToDev parameter by exact runtime class. Strings, Integers,
     * Doubles and Longs keep their type. Booleans become the strings "true" or "false". Null
     * becomes "empty".
     */
    public void putParamObject(DTDCustomEventParameters params, String sKey,  Object value)
    {
        if(value != null)
        {
            // Matching is on the exact class name, so values of any other class, such as Float,
            // nested JSON objects or arrays, or JSONObject.NULL, fall through every branch and are
            // silently not added.
            String className = value.getClass().getName();
            if (className.equals("java.lang.String"))
            {
                params.add(sKey, value.toString());
            }
            else if (className.equals("java.lang.Integer"))
            {
                params.add(sKey, ((Integer) value).intValue());
            }
            else if (className.equals("java.lang.Double"))
            {
                params.add(sKey, ((Double) value).doubleValue());
            }
            else if (className.equals("java.lang.Long"))
            {
                params.add(sKey, ((Long) value).longValue());
            }
            else if (className.equals("java.lang.Boolean"))
            {
                params.add(sKey, ((Boolean) value).booleanValue() ? "true" : "false");
            }
        }
        else
        {
            // A null value still produces the key, so DevToDev always sees it with the text
            // "empty".
            params.add(sKey, "empty");
        }
    }

    /**
     * This sends one event to DevToDev and AppsFlyer, and to Firebase as well only for the
     * FirstOpenPH event. sJsonParams is an optional JSON object whose keys are merged over the base
     * parameters. On a key collision, the JSON value wins. sJsonParams must not be null, because isEmpty
     * is called on it.
     */
    public void logEvents(String sEventName, String sJsonParams, boolean bNoProfile)
    {
        // The base map comes first, so JSON keys merged below replace base keys of the same name.
        Log.d(TAG, "logEvents eventName = "+ sEventName + "; bNoProfile = " + bNoProfile + "; sJsonParams = " + sJsonParams);

        Map<String, Object> eventParams = getEventParam(bNoProfile, sEventName);

        // DevToDev
        DTDCustomEventParameters params = new DTDCustomEventParameters();

        // var json
        if(!sJsonParams.isEmpty())
        {
            try
            {
                // A malformed string is logged and ignored, and the event is still sent with only
                // the base parameters.
                JSONObject paramsJson = new JSONObject(sJsonParams);
                Iterator<String> keys = paramsJson.keys();
                while (keys.hasNext())
                {
                    String sKey = keys.next();
                    Object paramObject = paramsJson.get(sKey);
                    // Values keep their JSON type. Nested objects and arrays go to AppsFlyer as
                    // they are, but putParamObject drops them for DevToDev.
                    eventParams.put(sKey, paramObject);
                }
            }
            catch(JSONException e)
            {
                Log.d(TAG, "logEventsWithOneParam ERROR:" + e.getLocalizedMessage());
            }

        }

        // логируем события
        for (Map.Entry<String, Object> entry : eventParams.entrySet())
        {
            // HashMap order is unspecified, so parameter order in DevToDev is not stable between
            // calls.
            putParamObject(params, entry.getKey(), entry.getValue());
        }
        // DevToDev gets the typed, filtered copy, while AppsFlyer below receives the raw merged
        // map.
        DTDAnalytics.INSTANCE.customEvent(sEventName, params);

        // AppsFlyer
        AppsFlyerLib.getInstance().logEvent(sNeActivity.getApplicationContext(), sEventName, eventParams);

        // Google Analytics
        if(bNoProfile && sEventName.equals(Callback.getEventName("SE_FirstOpenPH")))
        {
            // The Firebase bundle carries only an item id and name built from the package name.
            // None of the merged parameters are sent to Firebase.
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "id-" + sNeActivity.getPackageName());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, sNeActivity.getPackageName());
            sNeActivity.getAnalytics().logEvent(sEventName, bundle);

            SharedPreferences settings = sNeActivity.getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Stores false under the event name's key with a synchronous commit, so the write is
            // on disk before this method returns.
            editor.putBoolean(Callback.getEventName("SE_FirstOpenPH"), false);
            editor.commit();
        }
    };

    /**
     * Sends only the event name to Firebase, with an empty parameter bundle.
     */
    public void FIRAnalyticsEvents(String sEventName){
        Log.d(TAG, "FIRAnalyticsEvents eventName = " + sEventName);
        Bundle bundleAn = new Bundle();

        sNeActivity.getAnalytics().logEvent(sEventName, bundleAn);
    };

    /**
     * Reads the same billing-initialised flag that buyPress checks before starting a purchase.
     */
    public boolean checkEnableInAppPurchase()
    {
        Log.d(TAG, "checkEnableInAppPurchase Android");
        return PurchaseController.getInstance()._billing_initialize_succeeded;
    };

    /**
     * Constant true. No condition here can block the game from starting.
     */
    public boolean IsGameCanStart()
    {
        Log.d(TAG, "IsGameCanStart Android");
        return true; // enable
    };

    /**
     * Only logs. No stored data is removed by this method.
     */
    public void GDPRDeleteData()
    {
        Log.d(TAG, "GDPRDeleteData Android");
    }

    /**
     * Returns the AppsFlyer user id as the exported data. The activity is passed as context, while
     * other calls here pass the application context.
     */
    public String GDPRLoadData()
    {
        Log.d(TAG, "GDPRLoadData Android");
        return AppsFlyerLib.getInstance().getAppsFlyerUID(sNeActivity);
    }
    
    /**
     * Concatenating with "" turns the numeric build version into its decimal string.
     */
    public String GetBuildVersion()
    {
    	Log.d(TAG, "GetBuildVersion Android");

        return NeActivity.getBuildVersion() + "";
    }

    /**
     * Returns the default locale's language code, such as "de" for de_DE, when the runtime lists
     * any locales. It falls back to "en" only when the list is empty.
     */
    public String getLang()
    {
        String sId = "";
        Locale[] localeslist= Locale.getAvailableLocales();
        if(localeslist.length >  0)
        {
            sId = Locale.getDefault().getLanguage();
        }
        else
        {
            sId = "en";
        }

        return sId;
    }

    /**
     * Thin wrapper that forwards to EnableMultiTouchAndroid with the same value.
     */
    public void enableMultitouch(boolean bVal)
    {
        EnableMultiTouchAndroid(bVal);
    }

    /**
     * true adds FLAG_SPLIT_TOUCH to the window and false clears it. Both branches rebuild the
     * content view. Like AndroidNoSleep, this replaces the whole view hierarchy.
     */
    public void EnableMultiTouchAndroid(boolean bVal)
    {
            Log.d(TAG, "EnableMultiTouch bVal = " + bVal);
            if(bVal)
            {
                Log.d(TAG, "EnableMultiTouch bVal = " + bVal + " addFlag");
                // The flag change and the new content view must happen on the UI thread, so both
                // are posted there and the caller returns before they take effect.
                sNeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sNeActivity.getWindow().getDecorView().getRootView();
                        LayoutInflater inflater = sNeActivity.getLayoutInflater();
                        //make sure this corresponds to the layout defined in your res folder.
                        View view = inflater.inflate(R.layout.main_layout, null);
                        // The split-touch flag is set on the window before the freshly inflated
                        // layout is attached. Any state held in the old views is lost.
                        sNeActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
                        sNeActivity.setContentView(view);
                    }
                });
            }
            else
            {
                Log.d(TAG, "EnableMultiTouch bVal = " + bVal + " cleaRFlag");
                sNeActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sNeActivity.getWindow().getDecorView().getRootView();
                        LayoutInflater inflater = sNeActivity.getLayoutInflater();
                        //make sure this corresponds to the layout defined in your res folder.
                        View view = inflater.inflate(R.layout.main_layout, null);
                        // Mirrors the true branch and clears the flag instead.
                        sNeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
                        sNeActivity.setContentView(view);
                    }
                });
            }
    };

    // Check Internet Connection
    public boolean internetConnection()
    {
        // Same result as isOnline, kept as a separate entry point.
        if (isOnline())
        {
            return true;
        }
        else return false;
    }

    /**
     * Counts a network that is still connecting as online, so a request can start before the link
     * is fully usable.
     */
    public boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) sNeActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // A null active network means no default network, which is reported as offline.
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
        {
            return true;
        }
        else return false;
    }

    /**
     * Empty. Nothing happens on first launch through this class.
     */
    public void firstLaunch()
    {
    }

    /**
     * Constant false, so the app is always reported as not yet rated.
     */
    public boolean isRatedFunc()
    {

        return false;
    };

    // ====================================================================================
    // firebase Auth
    public void TrySignIn(final String sSource)
    {
        // Each supported source ("fb", "apple", "google") is matched by its own if. Any other
        // string does nothing and sends no callback. Results reach Callback.sendSignCallBackInfo
        // as JSON with "source" and "result".
        Log.d(TAG, "TrySignIn sSource:" + sSource);

        try
        {
            // Final so that the Facebook callbacks below can fill in the same object after this
            // method has returned.
            final JSONObject dataSign = new JSONObject();
            dataSign.put("source", sSource);

            // facebook sign
            if( sSource.compareTo("fb") == 0)
            {
                // The callback is attached to the activity's callback manager, so the login result
                // only arrives if the activity forwards its activity results to that manager.
                LoginManager.getInstance().registerCallback(sNeActivity.getCallbackManager(), new FacebookCallback<LoginResult>() {
                    // this part of your code is called when login is done
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "TrySignIn onSuccess sSource:" + sSource);
                        // After a successful login, a second asynchronous Graph request fetches
                        // the profile. The "complete" callback is sent only when that request
                        // finishes.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        Log.d(TAG, "TrySignIn onSuccess onCompleted object:" + object.toString());
                                        try
                                        {
                                            dataSign.put("result", "complete");
                                            dataSign.put("name", object.getString("name"));
                                            dataSign.put("id", object.getString("id"));
                                            // Email is optional on the profile object, so "empty"
                                            // stands in when the field is absent. Name and id are
                                            // read unconditionally, and a missing one lands in the
                                            // catch with no callback sent.
                                            dataSign.put("email", object.has("email") ? object.getString("email") : "empty");

                                            Callback.sendSignCallBackInfo(dataSign.toString());
                                        }
                                        catch(JSONException e)
                                        {
                                            Log.d(TAG, "TrySignIn onCompleted source:"+sSource+" ERROR:" + e.toString());
                                        }
                                    }
                                });
                        // Asks only for the id, name and email fields read above.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                    @Override
                    public void onCancel() {
                        Log.d(TAG, "TrySignIn onCancel sSource:" + sSource);
                        try
                        {
                            // Cancel and error send the source and result without any profile
                            // fields.
                            dataSign.put("result", "canceled");

                            Callback.sendSignCallBackInfo(dataSign.toString());
                        }
                        catch(JSONException e)
                        {
                            Log.d(TAG, "TrySignIn onCancel source:"+sSource+" ERROR:" + e.toString());
                        }
                    }
                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, "TrySignIn onError sSource:" + sSource);
                        try
                        {
                            dataSign.put("result", "error");

                            Callback.sendSignCallBackInfo(dataSign.toString());
                        }
                        catch(JSONException e)
                        {
                            Log.d(TAG, "TrySignIn onError source:"+sSource+" ERROR:" + e.toString());
                        }
                    }
                });
                // Starts the Facebook login UI after the callback is registered, so the result is
                // never missed.
                LoginManager.getInstance().logInWithReadPermissions(sNeActivity, Arrays.asList("public_profile", "email"));
            }

            // apple sign
            if( sSource.compareTo("apple") == 0)
            {
                // Builds a Firebase OAuth provider for the "apple.com" id and requests the email
                // and name scopes.
                OAuthProvider.Builder provider = OAuthProvider.newBuilder("apple.com");

                List<String> scopes = new ArrayList<String>(){{
                    add("email");
                    add("name");
                }};

                provider.setScopes(scopes);

                // There's something already here! Finish the sign-in for your user.
                Task<AuthResult> pending = sNeActivity.getAuth().getPendingAuthResult();
                // If a provider sign-in is already in progress, its result is awaited here instead
                // of starting a second flow.
                if (pending != null) {
                    pending.addOnSuccessListener(new OnSuccessListener<AuthResult>()
                    {
                        @Override
                        public void onSuccess(AuthResult authResult)
                        {
                            // Sign-in successful!
                            Log.d(TAG, "checkPending:onSuccess:" + authResult);

                            firebaseAuthWithAppleSendUserInfo(authResult.getUser());
                        }
                    })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e)
                            {
                                // Sign-in failed!
                                Log.w(TAG, "checkPending:onFailure", e);

                                firebaseAuthWithAppleError();
                            }
                        });
                } else {
                    //There's no pending result
                    Log.d(TAG, "TrySignIn pending: null");
                    // Starts the browser-based provider flow. Success and failure each end in
                    // exactly one callback through the helper methods below.
                    sNeActivity.getAuth().startActivityForSignInWithProvider(sNeActivity, provider.build()).addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                // Sign-in successful!
                                Log.d(TAG, "activitySignIn:onSuccess:" + authResult.getUser());

                             // Get the user profile
                                FirebaseUser user = authResult.getUser();

                            firebaseAuthWithAppleSendUserInfo(user);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e)
                            {
                                // Sign-in failed!
                                Log.w(TAG, "activitySignIn:onFailure", e);

                             firebaseAuthWithAppleError();
                            }
                        });
                }
            }

            // google sign
            if( sSource.compareTo("google") == 0)
            {
                // An existing Firebase user is reported straight away, without showing any sign-in
                // UI.
                if(sNeActivity.getFirebaseCurrentUser() != null)
                {
                    firebaseAuthWithGoogleSendUserInfo(sNeActivity.getFirebaseCurrentUser());
                }
                else
                {
                    // Otherwise the Google sign-in screen is launched. Its result arrives under
                    // RC_SIGN_IN and is expected to lead to firebaseAuthWithGoogle.
                    Intent signInIntent = sNeActivity.getSignInClient().getSignInIntent();
                    sNeActivity.startActivityForResult(signInIntent, RC_SIGN_IN);
                }
            }
        }
        catch(JSONException e)
        {
            Log.d(TAG, "TrySignIn source:"+sSource+" ERROR:" + e.toString());
        }

    }

    /**
     * Reports a completed Apple sign-in. A null display name or email is replaced with "empty", so
     * every key is always present in the JSON.
     */
    public void firebaseAuthWithAppleSendUserInfo(FirebaseUser user)
    {
        try
        {
            JSONObject dataSign = new JSONObject();
            dataSign.put("source", "apple");
            dataSign.put("result", "complete");
            // This path uses the key "username", while the Facebook path uses "name".
            dataSign.put("username", user.getDisplayName() != null ? user.getDisplayName() : "empty");
            dataSign.put("id", user.getUid());
            dataSign.put("email", user.getEmail() != null ? user.getEmail() : "empty");

            Callback.sendSignCallBackInfo(dataSign.toString());
        }
        catch(JSONException e)
        {
            Log.d(TAG, "TrySignIn firebaseAuthWithAppleSendUserInfo source:apple ERROR:" + e.getLocalizedMessage());
        }
    }

    /**
     * Sends source "apple" with result "error" and no user fields.
     */
    public void firebaseAuthWithAppleError()
    {
        try
        {
            JSONObject dataSign = new JSONObject();
            dataSign.put("source", "apple");
            dataSign.put("result", "error");

            Callback.sendSignCallBackInfo(dataSign.toString());
        }
        catch(JSONException e)
        {
            Log.d(TAG, "TrySignIn firebaseAuthWithAppleError source:apple ERROR:" + e.getLocalizedMessage());
        }
    }

    /**
     * The string is passed to Firebase as the Google ID token, with no access token.
     */
    public void firebaseAuthWithGoogle(String acct)
    {
        // Exchanges the token for a Firebase credential and signs in. The listener is bound to the
        // activity, so it is dropped if the activity stops.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct, null);
                sNeActivity.getAuth().signInWithCredential(credential)
                .addOnCompleteListener(sNeActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task)
                    {
                        // Success reads the user from the auth instance rather than from the task
                        // result. Failure sends the Google error callback.
                        if (task.isSuccessful())
                        {
                            // Sign in success, update UI with the signed-in user's information
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = sNeActivity.getAuth().getCurrentUser();

                            firebaseAuthWithGoogleSendUserInfo(user);
                        }
                        else
                        {
                            Log.w(TAG, "signInWithCredential:failure", task.getException());

                            // send signcallback error
                            firebaseAuthWithGoogleError();
                        }
                    }
                });

    }

    /**
     * Unlike the Apple path, values are put as they are. org.json removes a key when the value put
     * is null, so a missing name or email is absent from the JSON instead of being "empty".
     */
    public void firebaseAuthWithGoogleSendUserInfo(FirebaseUser user)
    {
        try
        {
            JSONObject dataSign = new JSONObject();
            dataSign.put("source", "google");
            dataSign.put("result", "complete");
            dataSign.put("username", user.getDisplayName());
            dataSign.put("id", user.getUid());
            dataSign.put("email", user.getEmail());

            Callback.sendSignCallBackInfo(dataSign.toString());
        }
        catch(JSONException e)
        {
            Log.d(TAG, "TrySignIn firebaseAuthWithGoogleSendUserInfo source:google ERROR:" + e.getLocalizedMessage());
        }
    }

    /**
     * Sends source "google" with result "error" and no user fields.
     */
    public void firebaseAuthWithGoogleError()
    {
        try
        {
            JSONObject dataSign = new JSONObject();
            dataSign.put("source", "google");
            dataSign.put("result", "error");

            Callback.sendSignCallBackInfo(dataSign.toString());
        }
        catch(JSONException e)
        {
            Log.d(TAG, "TrySignIn firebaseAuthWithGoogleError source:google ERROR:" + e.getLocalizedMessage());
        }
    }

    /**
     * Only "google" signs out of Firebase. Any other source leaves the current session untouched.
     */
    public void SignOut(String sSource)
    {
        if( sSource.compareTo("google") == 0)
        {
            FirebaseAuth.getInstance().signOut();
        }
    }

    /**
     * Decodes the image bytes, re-encodes them as JPEG at quality 85 into the public Pictures
     * folder, and then asks the media scanner to index the file so that galleries see it.
     */
    public void AndroidSaveToPhotos(String sID, byte[] pBuffer) throws IOException
    {
        Log.d(TAG, "androidSaveToPhotos sID = "+ sID);

        // Keeps the text after the last '/'. With no '/', lastIndexOf gives -1 and the whole
        // string is used. For example, "shots/level3" gives "level3".
        String fileName = sID.substring(sID.lastIndexOf('/') + 1);
        File file = null;
        FileOutputStream out = null;
        try
        {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            File myDir = new File(root);
            // The app_name string resource becomes the file name prefix.
            String name = sNeActivity.getResources().getString(sNeActivity.getResources().getIdentifier("app_name", "string", sNeActivity.getBaseContext().getPackageName()));

            // For example, "My Game: HD" becomes "My_Game_HD", so the file is
            // "My_Game_HD_level3.jpg". A file with the same name is overwritten.
            name = name.replace(":", "");
            name = name.replace(" ", "_");
            name += "_"+fileName;
            file = new File(myDir, name+ ".jpg");

            out = new FileOutputStream(file);
            BitmapFactory.Options options = new BitmapFactory.Options();
            InputStream is = new ByteArrayInputStream(pBuffer, 0, pBuffer.length);
            // decodeStream returns null for bytes it cannot decode. The NullPointerException from
            // compress then lands in the catch below, which closes and removes the output file.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            // Quality 85 on the 0–100 JPEG scale. The decoded bitmap is written straight into the
            // already open file stream.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);

            out.flush();
            out.close();
            // Broadcasts the file URI to the media scanner so the new image shows up without a
            // rescan.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sNeActivity.sendBroadcast(intent);
        }
        catch(Exception e)
        {
            // The file is only removed when the stream was opened. An exception from this close
            // escapes the method as the declared IOException.
            if(out != null)
            {
                out.close();
                file.delete();
            }
            Log.d(TAG, "AndroidSaveToPhotos error = " + (e.getMessage() != null ? e.getMessage() : "AndroidSaveToPhotos failed!" ));
            // stack trace
            Log.e(TAG, "ExternalTools - AndroidSaveToPhotos:" + (e != null ? (e.getMessage() != null ? e.getMessage() : "AndroidSaveToPhotos failed!" ) : "AndroidSaveToPhotos failed!" ));
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors));
            Log.e(TAG, errors.toString());
        }
    };

    /**
     * Writes the bytes unchanged into the public Music folder under a ".mp3" name and then
     * triggers a media scan. The data is not checked or converted.
     */
    public void AndroidSaveToMusics(String sID, byte[] pBuffer) throws IOException
    {
        Log.d(TAG, "AndroidSaveToMusics sID = "+ sID);

        String fileName = sID.substring(sID.lastIndexOf('/') + 1);
        File file = null;
        FileOutputStream out = null;
        try
        {
            String root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
            File myDir = new File(root);
            String name = sNeActivity.getResources().getString(sNeActivity.getResources().getIdentifier("app_name", "string", sNeActivity.getBaseContext().getPackageName()));
            // Fallback prefix when no app name is returned.
            if(name == null)
            {
                name = "music";
            }

            name += "_"+fileName;
            // Unlike the photo path, the app name is not stripped of spaces or colons here.
            file = new File(myDir, name+ ".mp3");

            out = new FileOutputStream(file);
            Log.d(TAG, "AndroidSaveToMusics data.length = "+ pBuffer.length);
            // The whole buffer is written in one call. An empty buffer yields an empty file that
            // is still scanned.
            out.write(pBuffer);
            out.flush();
            out.close();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            final Uri contentUri = Uri.fromFile(file);
            intent.setData(contentUri);
            sNeActivity.sendBroadcast(intent);
        }
        catch(Exception e)
        {
            // Failures are logged, and a file that was opened is closed and removed. Only that
            // close can throw the IOException declared on this method.
            if(out != null)
            {
                out.close();
                file.delete();
            }
            Log.d(TAG, "AndroidSaveToMusics error = " + (e.getMessage() != null ? e.getMessage() : "AndroidSaveToMusics failed!" ));
        }
    };

    /**
     * Applies keep-screen-on only when the requested flag differs from the last applied one. Flag
     * 1 turns it on, and any other differing value turns it off. For example, with the stored
     * value 0, calling 1 turns it on, calling 1 again does nothing, and calling 2 turns it off and
     * stores 2.
     */
    public void AndroidNoSleep(int flag)
    {
        Log.d(TAG, "AndroidNoSleep flag = " + flag + " flagNoSleepAndroid:" + flagNoSleepAndroid);
        // Both the window flag and setKeepScreenOn on the new root view are set. The whole content
        // view is replaced with a fresh main_layout.
        if( flag == 1 && flag != flagNoSleepAndroid)
        {
            sNeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sNeActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    View view = sNeActivity.getWindow().getDecorView().getRootView();
                    LayoutInflater inflater = sNeActivity.getLayoutInflater();
                    view = inflater.inflate(R.layout.main_layout,null);
                    view.setKeepScreenOn(true); //Prevents the view from being turned off
                    sNeActivity.setContentView(view);
                }
            });
            // Stored on the calling thread right away, before the posted UI work runs, so a quick
            // repeat call is already filtered out.
            flagNoSleepAndroid = flag;
        }
        else if(flag != flagNoSleepAndroid)
        {
            // Any value other than 1 that differs from the stored one clears the flag, so 0 and 2
            // behave the same here.
            sNeActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sNeActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    View view = sNeActivity.getWindow().getDecorView().getRootView();
                    LayoutInflater inflater = sNeActivity.getLayoutInflater();
                    view = inflater.inflate(R.layout.main_layout,null);
                    view.setKeepScreenOn(false);
                    sNeActivity.setContentView(view);
                }
            });
            // Records the new value even though it is not 1, so a later call with the same value
            // is skipped.
            flagNoSleepAndroid = flag;
        }
    };


    /**
     * Empty. No purchase state is refreshed through this method.
     */
    public void requestPurchaseStateUpdate()
    {
    }
}
