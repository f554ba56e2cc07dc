/*
 * Checks the saved-account store both directly and through the login screen that a "login" page
 * message opens. Accounts are keyed by uid. The screen fills in the remembered account, and its
 * dropdown list fills in or deletes rows.
 */
package app.password.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Program.find;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrotia.hssdk.entity.CachPassword;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testsupport.HsGame;
import testsupport.Program;

/** Saved accounts (kept through PrefsStore) as the account login screen lists, fills in and deletes them. */
@RunWith(RobolectricTestRunner.class)
public class CachPasswordStoreTest {
    private CachPasswordStore store;

    @Before
    public void startProgram() {
        // a fresh process: no login window left open by an earlier test
        HsGame.startAll(1000);
        // Read from the application after startAll, so it sees the state that startup left.
        store = CachPasswordStore.getInstance(RuntimeEnvironment.getApplication());
    }

    private static CachPassword account(String uid, String phone, String password) {
        CachPassword p = new CachPassword();
        p.setUid(uid);
        p.setPhone(phone);
        p.setPassword(password);
        return p;
    }

    /**
     * Compares phones in sorted order, so the test does not depend on the order the store returns.
     */
    private List<String> saved() {
        List<String> l = new ArrayList<>();
        for (CachPassword p : store.getAllPasswords()) l.add(p.getPhone());
        java.util.Collections.sort(l);
        return l;
    }

    @Test
    public void savedAccountsAreKeptByUidAndTheLastOneIsRemembered() {
        // A fresh start has no accounts and leaves password caching off.
        assertTrue(store.getAllPasswords().isEmpty());
        assertFalse(store.isPasswordCacheEnabled());
        store.savePassword(account("11", "alice", "a1"));
        store.savePassword(account("12", "bob", "b1"));
        store.savePassword(account("11", "alice", "a2")); // same uid: replaced, not added
        assertEquals("[alice, bob]", saved().toString());
        // Removal is by uid, not by phone.
        store.removePassword("12");
        assertEquals("[alice]", saved().toString());
        // The remaining entry carries the newer password from the replacing save.
        assertEquals("a2", store.getAllPasswords().get(0).getPassword());

        // Caching is switched on before the last account is stored, so the login screen can show
        // it.
        store.setPasswordCacheEnabled(true);
        store.saveLastPassword(account("11", "alice", "a2"));
        // the account screen opens with the last account filled in
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        // Lets the page message reach the screen and the UI work run before fields are read.
        Program.pump(800);
        assertEquals("alice", ((TextView) find("page_edit_phone_login")).getText().toString());
        assertEquals("a2", ((TextView) find("page_edit_login_pwd")).getText().toString());
    }

    @Test
    public void theAccountListFillsInAndDeletesSavedAccounts() {
        store.savePassword(account("21", "carol", "c1"));
        store.savePassword(account("22", "dave", "d1"));
        EgretNativeAndroid.current.deliverFromPage("sendToNative", "{\"type\":\"login\"}");
        Program.pump(800);

        find("page_iv_loginUserSelect").performClick();
        Program.pump(300);
        ListView list = (ListView) find("huo_sdk_lv_pw");
        assertEquals(2, list.getAdapter().getCount());
        // The list order is not assumed. Whichever of the two rows holds dave is picked.
        int dave = "dave".equals(((CachPassword) list.getAdapter().getItem(0)).getPhone()) ? 0 : 1;
        // A click on a row copies that account's phone and password into the login fields.
        list.performItemClick(list.getAdapter().getView(dave, null, list), dave, dave);
        assertEquals("dave", ((TextView) find("page_edit_phone_login")).getText().toString());
        assertEquals("d1", ((TextView) find("page_edit_login_pwd")).getText().toString());

        find("page_iv_loginUserSelect").performClick();
        Program.pump(300);
        list = (ListView) find("huo_sdk_lv_pw");
        // The adapter is fetched again after reopening, so the index is found again.
        dave = "dave".equals(((CachPassword) list.getAdapter().getItem(0)).getPhone()) ? 0 : 1;
        View row = list.getAdapter().getView(dave, null, list);
        // The delete icon inside the row removes the account from the store at once, without an
        // item click.
        Program.view(row, "huo_sdk_iv_delete").performClick();
        assertEquals("[carol]", saved().toString());
        // The phone field is cleared because the deleted account was the one filled in.
        assertEquals("", ((TextView) find("page_edit_phone_login")).getText().toString());
    }
}
