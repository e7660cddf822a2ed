/*
 * Robolectric tests for three Android roles of ValueConverter: a hover listener over a cascading
 * popup, a profile-install result reporter, and a localized string lookup. The hover tests drive
 * time by idling the paused main looper, so the popup's handler runs posted callbacks only when
 * the test advances the clock.
 */
package app.firestore.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;
import localization.LocalizationPlugin;
import menu.CascadingPopup;
import menu.MenuItemModel;
import menu.MenuModel;
import menu.ShowingMenu;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidRolesTest {
    private final MenuModel root = new MenuModel();
    private final MenuModel second = new MenuModel();
    private final MenuModel third = new MenuModel();
    private final MenuModel sub = new MenuModel();
    /**
     * The popup's handler is on the main looper, the same looper that idle() advances, so delayed
     * posts fire only inside idle.
     */
    private final CascadingPopup popup = new CascadingPopup(new Handler(Looper.getMainLooper()));
    private final ValueConverter hover = new ValueConverter(popup);

    /**
     * Lists the menus of the popup's showing entries in order, so assertions compare menus rather
     * than entry objects.
     */
    private List<MenuModel> shown() {
        List<MenuModel> menus = new ArrayList<>();
        for (ShowingMenu showing : popup.showingMenus) {
            menus.add(showing.menu);
        }
        return menus;
    }

    /**
     * Advances the main looper's clock by the given milliseconds and runs whatever becomes due.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void hoverClosesLaterMenusAndOpensSubmenuAfterDelay() {
        popup.showingMenus.addAll(Arrays.asList(new ShowingMenu(root), new ShowingMenu(second), new ShowingMenu(third)));
        // Hovers an item of the first menu while two later menus show; after 199 ms nothing has
        // changed, and at 200 ms the later menus are closed and sub is opened after root.
        hover.scheduleCallback(root, new MenuItemModel(sub));
        idle(199);
        assertEquals(Arrays.asList(root, second, third), shown());
        idle(1);
        assertEquals(Arrays.asList(root, sub), shown());
    }

    @Test
    public void hoverPostsNothingForHiddenMenuAndCancels() {
        popup.showingMenus.add(new ShowingMenu(root));
        // second is not showing, so even after a full 200 ms no menu changes.
        hover.scheduleCallback(second, new MenuItemModel(sub));
        idle(200);
        assertEquals(Arrays.asList(root), shown());
        hover.scheduleCallback(root, new MenuItemModel(sub));
        // Cancelling root's callbacks with a null item drops the callback just scheduled, so the
        // idle leaves only root.
        hover.cancelCallbacks(root, null);
        idle(200);
        assertEquals(Arrays.asList(root), shown());
    }

    @Test
    public void reportsProfileInstallResults() {
        ProfileInstallReceiver receiver = new ProfileInstallReceiver();
        // Result code 1 is expected to log the success name at debug level, and code 7 the
        // IO-failure name at error level with the exception attached, while resultCode holds the
        // last code reported.
        ValueConverter callback = new ValueConverter(receiver, 0);
        IOException failure = new IOException("disk");
        callback.reportResult(1, null);
        assertEquals(1, receiver.resultCode);
        callback.reportResult(7, failure);
        assertEquals(7, receiver.resultCode);
        callback.logCompressedProfile();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("RESULT_INSTALL_SUCCESS", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        assertEquals("RESULT_IO_EXCEPTION", logs.get(1).msg);
        assertSame(failure, logs.get(1).throwable);
        assertEquals("DIAGNOSTIC_PROFILE_IS_COMPRESSED", logs.get(2).msg);
    }

    @Test
    public void looksUpLocalizedStrings() {
        // Assumes the test resources hold "greeting" with a default and a French value; a missing
        // key yields null instead of throwing.
        ValueConverter strings = new ValueConverter(new LocalizationPlugin(RuntimeEnvironment.getApplication()), 0);
        assertEquals("Hello", strings.getLocalizedString("greeting", null));
        assertEquals("Bonjour", strings.getLocalizedString("greeting", "fr"));
        assertNull(strings.getLocalizedString("missing", null));
    }
}
