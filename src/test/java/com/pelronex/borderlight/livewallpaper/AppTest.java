/*
 * Drives each screen through its real layout and checks the shared wallpaper prefs file, the
 * intents each screen starts, toasts, the clipboard and the pixels the wallpaper paints. Screens
 * are built fresh with buildActivity and setup, so a second instance shows what was persisted. The
 * main looper's clock is advanced by hand to fire delayed work. assertOpened takes the next
 * started intent off the activity's queue, so consecutive checks must follow the order the clicks
 * started them.
 */
package com.pelronex.borderlight.livewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;

import com.pelronex.borderlight.livewallpaper.activities.*;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Each thing the app does, through its screens as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * The prefix every stored setting key carries.
     */
    private static final String KEY = BorderLightWall.PREFS + ".";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(BorderLightWall.PREFS, 0);
    private final ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

    /**
     * getNextStartedActivity removes the intent it returns; when nothing was started, the
     * comparison is against null and fails with the expected class name.
     */
    private static void assertOpened(Class<?> screen, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    /**
     * Each call builds a new screen through create, start and resume, so it reads the prefs as
     * they are at that moment.
     */
    private static Border_MainSettings settings() {
        return Robolectric.buildActivity(Border_MainSettings.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void launcherShowsSplashThenStartAfterThreeSeconds() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Border_Splash.class, launch).setup().get();
        assertEquals(Border_Splash.class.getName(), launch.getComponent().getClassName());
        // Checks only that window flag bit 1024 is set on the splash window.
        assertEquals(1024, splash.getWindow().getAttributes().flags & 1024);
        // After 2900 ms of looper time nothing has started yet; the next 100 ms reach 3000 ms and
        // the start screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpened(Border_Start.class, splash);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeOpensSettingsPrivacyAndTheWallpaperPicker() {
        Activity start = Robolectric.buildActivity(Border_Start.class).setup().get();
        click(start, R.id.openSettings);
        assertOpened(Border_MainSettings.class, start);
        click(start, R.id.openPrivacy);
        assertOpened(Border_Privacy.class, start);
        click(start, R.id.setWallpaper);
        // The wallpaper button starts an implicit intent, so its action and extra are checked
        // instead of a class name.
        Intent picker = shadowOf(start).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(app, BorderLightWall.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void privacyShowsTheBundledPolicyFullScreen() throws Exception {
        Activity privacy = Robolectric.buildActivity(Border_Privacy.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/privacyPolicy.html", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(app.getAssets().open("privacyPolicy.html"));
        assertEquals(1024, privacy.getWindow().getAttributes().flags & 1024);
    }

    @Test
    public void bannerSpansTheScreenAndInterstitialActionsRunAndReload() {
        // visible() attaches the window so layout runs and the banner gets a measured width to
        // compare with the screen's width in pixels.
        Activity settings = Robolectric.buildActivity(Border_MainSettings.class).setup().visible().get();
        View banner = ((ViewGroup) settings.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertTrue(banner instanceof AdView);
        assertEquals(app.getResources().getDisplayMetrics().widthPixels, banner.getWidth());

        InterstitialAdUtils ads = InterstitialAdUtils.getSharedInstance();
        int[] runs = {0};
        // The first call finds a loaded ad, and its close runs the action; the second uses a fresh
        // unloaded ad, and the action runs at once; both times a loaded ad is found afterwards.
        ads.showInterstitialAd(() -> runs[0]++);
        assertTrue(ads.interstitialAd.isLoaded());
        ads.interstitialAd = new InterstitialAd(settings);
        ads.showInterstitialAd(() -> runs[0]++);
        assertEquals(2, runs[0]);
        assertTrue(ads.interstitialAd.isLoaded());
    }

    @Test
    public void deactivateClearsOnlyThisAppsWallpaper() {
        Activity settings = settings();
        click(settings, R.id.diactive);
        // With no wallpaper set, the click starts nothing.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // The permission is granted first because the hidden setWallpaperComponent is called
        // through reflection to make this service the current wallpaper.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        ReflectionHelpers.callInstanceMethod(WallpaperManager.getInstance(app), "setWallpaperComponent",
                ReflectionHelpers.ClassParameter.from(ComponentName.class, new ComponentName(app, BorderLightWall.class)));
        click(settings, R.id.diactive);
        assertOpened(Border_Start.class, settings);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperLightsTheEdgeAndGoesRoundTheNotch() {
        prefs.edit().putInt(KEY + "bordersize", 10).putInt(KEY + "cyclespeed", 50).putBoolean(KEY + "enablenotch", true)
                .putInt(KEY + "notchwidth", 40).putInt(KEY + "notchheight", 20).apply();
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        Robolectric.setupService(BorderLightWall.class).draw(new Canvas(bitmap));
        // A 100×200 bitmap with border 10 strokes x 0..10, so (2,100) is lit; the notch cut spans
        // x 25..75 and y -1..25.
        assertNotEquals(Color.BLACK, bitmap.getPixel(2, 100));
        assertNotEquals(Color.BLACK, bitmap.getPixel(50, 25));
        // (50,5) lies inside the cut, so it stays black, while (50,25) sits on the stroked bottom
        // edge of the notch; the centre (50,100) is never painted.
        assertEquals(Color.BLACK, bitmap.getPixel(50, 5));
        assertEquals(Color.BLACK, bitmap.getPixel(50, 100));
    }

    @Test
    public void slidersStoreEveryChangeAndStartFromIt() {
        int[] ids = {R.id.seekBarSpeed, R.id.seekBarBorderSize, R.id.seekBarRadiusTop, R.id.seekBarRadiusBottom};
        String[] keys = {"cyclespeed", "bordersize", "radiustop", "radiusbottom"};
        Activity settings = settings();
        for (int i = 0; i < ids.length; i++) {
            ((SeekBar) settings.findViewById(ids[i])).setProgress(10 + i);
            assertEquals(10 + i, prefs.getInt(KEY + keys[i], 0));
        }
        // A new screen must start each slider at the value just stored.
        settings = settings();
        for (int i = 0; i < ids.length; i++)
            assertEquals(10 + i, ((SeekBar) settings.findViewById(ids[i])).getProgress());
    }

    @Test
    public void notchSwitchStoresItselfAndItsPanelOpensTheNotchScreen() {
        Activity settings = settings();
        View panel = settings.findViewById(R.id.showNotchSettings);
        assertEquals(View.GONE, panel.getVisibility());
        // The switch starts off with its panel hidden; one click stores true, shows the panel, and
        // a rebuilt screen shows it too.
        click(settings, R.id.switchNotch);
        assertTrue(prefs.getBoolean(KEY + "enablenotch", false));
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, settings().findViewById(R.id.showNotchSettings).getVisibility());
        panel.performClick();
        assertOpened(Border_NotchSetings.class, settings);

        Activity notch = Robolectric.buildActivity(Border_NotchSetings.class).setup().get();
        ((SeekBar) notch.findViewById(R.id.seekBarNotchHeight)).setProgress(30);
        assertEquals(30, prefs.getInt(KEY + "notchheight", 0));
    }

    @Test
    public void imageSwitchPicksAnImageThenTurnsOn() throws Exception {
        ActivityController<Border_MainSettings> controller = Robolectric.buildActivity(Border_MainSettings.class).setup();
        Border_MainSettings settings = controller.get();
        Switch imageSwitch = settings.findViewById(R.id.switchImage);
        // With no imported image, turning the switch on starts the picker with request code 1, and
        // the switch is still off after a pause and resume.
        imageSwitch.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1, picker.requestCode);
        controller.pause().resume();
        assertFalse(imageSwitch.isChecked());

        // A URI for a file that doesn't exist must leave enableimage unstored or false.
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///missing.png")));
        assertFalse(prefs.getBoolean(KEY + "enableimage", true));
        // A real 4×4 PNG gives the import readable content, and after the result and a resume the
        // switch is on.
        File png = File.createTempFile("picked", ".png");
        png.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        controller.pause().resume();
        assertTrue(imageSwitch.isChecked());

        // Once an image exists, off then on starts no picker and stores true.
        imageSwitch.performClick();
        imageSwitch.performClick();
        assertNull(shadowOf(settings).getNextStartedActivityForResult());
        assertTrue(prefs.getBoolean(KEY + "enableimage", false));
        click(settings, R.id.showImageSettings);
        assertOpened(Border_ImgSettings.class, settings);
        Activity image = Robolectric.buildActivity(Border_ImgSettings.class).setup().get();
        assertNotNull(((ImageView) image.findViewById(R.id.imagePreview)).getDrawable());
        click(image, R.id.pickImage);
        assertEquals(1, shadowOf(image).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void copiedSettingsImportBackAndRestartTheScreen() {
        prefs.edit().putInt(KEY + "bordersize", 7).putBoolean(KEY + "enablenotch", true).apply();
        Border_MainSettings settings = settings();
        click(settings, R.id.copySettings);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text must import both as it is and behind the BORDERLIGHT_SET prefix; prefs
        // are cleared before each try so only the import can restore them.
        for (String text : new String[]{copied, "BORDERLIGHT_SET" + copied}) {
            prefs.edit().clear().apply();
            clipboard.setPrimaryClip(ClipData.newPlainText("", text));
            click(settings, R.id.importSettings);
            assertEquals("Settings successfully imported from clipboard", ShadowToast.getTextOfLatestToast());
            // Each successful import reopens the settings screen and finishes the current one.
            assertOpened(Border_MainSettings.class, settings);
        }
        assertTrue(settings.isFinishing());
        settings = settings();
        // The rebuilt screen shows border size 7 and notch on, which the copy carried.
        assertEquals(7, ((SeekBar) settings.findViewById(R.id.seekBarBorderSize)).getProgress());
        assertTrue(((Switch) settings.findViewById(R.id.switchNotch)).isChecked());
    }

    @Test
    public void importRefusesAnythingElseAndWritesNothing() {
        Border_MainSettings settings = settings();
        // An empty clipboard gives the generic failure toast, while plain text gets the
        // not-settings toast.
        click(settings, R.id.importSettings);
        assertEquals("Failed to import border_settings!", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText("", "hello"));
        click(settings, R.id.importSettings);
        assertEquals("Clipboard does not contain Borderlight border_settings!", ShadowToast.getTextOfLatestToast());
        // The first element is valid, but the second has no value, so the whole batch is dropped
        // and key a never lands in prefs; a prefixed array of a plain number fails as well.
        for (String bad : new String[]{"[{\"key\":\"a\",\"value\":1},{\"key\":\"b\"}]", "BORDERLIGHT_SET[1]"}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("", bad));
            click(settings, R.id.importSettings);
            assertEquals("Failed to import border_settings!", ShadowToast.getTextOfLatestToast());
        }
        assertFalse(prefs.contains("a"));
        assertFalse(settings.isFinishing());
    }

    @Test
    public void backOpensHome() {
        Border_MainSettings settings = settings();
        // Back finishes the settings screen and opens the start screen.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertOpened(Border_Start.class, settings);
    }
}
