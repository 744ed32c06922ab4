/*
 * Runs the device-facing calls of ExternalTools against Robolectric shadows: link and mail
 * intents, saving images and audio to public storage, screen flags that rebuild the layout, and
 * small queries such as strings, version, language, IP and connectivity. Each check reads back the
 * shadowed side effect rather than a return value. The side effect may be the next started intent,
 * a broadcast, a file on disk, the window flags or the content view.
 */
package com.telbelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * Native graphics make Bitmap.compress write real PNG bytes, which the photo save must be able to
 * read.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExternalToolsTest extends ActivityTest
{
    /**
     * Takes the next intent the activity started and fails unless it is a VIEW intent. Each call
     * consumes one intent, so the calls must follow the order of the actions.
     */
    private Uri nextViewed()
    {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    private View content()
    {
        // The first child of the content frame is the view set by setContentView, so a different
        // object here means the layout was rebuilt.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void linksOpenTheirOwnPage()
    {
        tools.showPrivacy();
        assertEquals("http://studio.example/#/privacy", nextViewed().toString());
        tools.showTerms();
        assertEquals("http://studio.example/#/terms", nextViewed().toString());
        tools.openURL("http://studio.example/news");
        assertEquals("http://studio.example/news", nextViewed().toString());
        tools.moreGamesPress("market://dev?id=studio");
        assertEquals("market://dev?id=studio", nextViewed().toString());

        // an address that no app handles is caught and logged
        shadowOf(activity.getApplication()).checkActivities(true);
        // With checkActivities on, an intent that nothing resolves throws instead of being
        // recorded, and openURL has to catch that.
        tools.openURL("nothing://here");
        assertTrue(ShadowLog.getLogsForTag("ExternalTools").stream().anyMatch(l -> l.msg.startsWith("No application can handle")));
    }

    @Test
    public void supportMailGoesToConfiguredAddress()
    {
        tools.showSupport();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent travels inside the chooser as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject joins the app name, store, SDK level with release, device, model and
        // product, and ends with game version 1.0_1.
        assertEquals("Sample Game google_play os_version:" + Build.VERSION.SDK_INT + "(" + Build.VERSION.RELEASE + ")"
                + " device: " + Build.DEVICE + " Model: " + Build.MODEL + " (" + Build.PRODUCT + ") game_version:1.0_1",
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void savesPhotosAndMusic() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The last path segment names the file, and the app name's space becomes an underscore:
        // shots/level1 is saved as Sample_Game_level1.jpg.
        tools.AndroidSaveToPhotos("shots/level1", png.toByteArray());
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sample_Game_level1.jpg");
        byte[] jpeg = Files.readAllBytes(photo.toPath());
        // The file must start with 0xFF 0xD8, which a PNG does not, so the image is re-encoded
        // rather than copied.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        // The saved photo is announced to the media scanner with its file Uri.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(photo), scan.getData());

        // Bytes that are not an image produce a logged error instead of a file.
        tools.AndroidSaveToPhotos("shots/level2", new byte[] {1, 2, 3});
        assertTrue(ShadowLog.getLogsForTag("ExternalTools").stream().anyMatch(l -> l.msg.startsWith("AndroidSaveToPhotos error")));

        byte[] song = {7, 8, 9};
        tools.AndroidSaveToMusics("music/theme", song);
        // Unlike the photo name, the music name keeps the space, and the bytes are written
        // unchanged.
        File music = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "Sample Game_theme.mp3");
        assertArrayEquals(song, Files.readAllBytes(music.toPath()));
    }

    @Test
    public void screenFlagsRebuildTheLayout()
    {
        // 1 keeps the screen on, both on the content view and in the window flags.
        tools.AndroidNoSleep(1);
        View kept = content();
        assertTrue(kept.getKeepScreenOn());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Repeating the same value leaves the layout alone; only a change rebuilds main_layout.
        tools.AndroidNoSleep(1);
        assertSame(kept, content());
        tools.AndroidNoSleep(0);
        assertNotSame(kept, content());
        assertFalse(content().getKeepScreenOn());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // multitouch sets or clears the window's split-touch flag; the new main_layout fills the content area
        View before = content();
        // false clears FLAG_SPLIT_TOUCH and true sets it.
        tools.enableMultitouch(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
        tools.enableMultitouch(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SPLIT_TOUCH) != 0);
        assertNotSame(before, content());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content().getLayoutParams().height);
    }

    @Test
    public void queries() throws Exception
    {
        assertEquals("Cancel", tools.getStringResourceByName("common_cancel"));
        String[] levels = {"a", "b"};
        assertEquals("b", tools.getElementInArray(levels, 1));
        // An index past the end gives "default" instead of throwing.
        assertEquals("default", tools.getElementInArray(levels, 2));
        assertEquals("1", tools.GetBuildVersion());
        assertEquals(Locale.getDefault().getLanguage(), tools.getLang());
        String uid = tools.GDPRLoadData();
        assertFalse(uid.isEmpty());
        // A second call returns the same id, so it is generated once and then reused.
        assertEquals(uid, tools.GDPRLoadData());

        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The IP comes from the Wi-Fi connection info and is returned as dotted text.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("127.0.0.1", tools.getIPAdress());

        assertTrue(tools.internetConnection());
        // A null active network makes internetConnection report false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(tools.internetConnection());
    }
}
