/*
 * Checks the reference-data sync that a login starts and that MyApplication.startSyncService
 * starts later. After a login, the Realm must hold every brand, series, type, city, finance
 * channel, contact and supplier, with each supplier's links and cards, plus the work city's
 * products. The preferences must hold the status, down-payment and dimension lists. A later sync
 * must take only the supplier whose mtime changed. The second test runs one sync at a time through
 * runNextSync() to see the task service it starts, and shows that a session cookie of another
 * domain makes the sync log out instead. record() reads the server's own rows, so fields are
 * compared against them rather than against literals.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvitro.financer.api.model.DimensionInfo;
import com.zalvitro.financer.api.model.DownpaymentInfo;
import com.zalvitro.financer.api.model.FinanceStatusInfo;
import com.zalvitro.financer.api.model.OperationStatus;
import com.zalvitro.financer.base.MyApplication;
import com.zalvitro.financer.realm.model.CarBrandItem;
import com.zalvitro.financer.realm.model.CarSeriesItem;
import com.zalvitro.financer.realm.model.CarTypeItem;
import com.zalvitro.financer.realm.model.CityItem;
import com.zalvitro.financer.realm.model.ContactItem;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.realm.model.FinanceDistribution;
import com.zalvitro.financer.realm.model.LinkItem;
import com.zalvitro.financer.realm.model.SupplierCardItem;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.service.TaskService;
import com.zalvitro.financer.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import io.realm.Realm;
import okhttp3.Cookie;
import stubserver.FinancerServer;

/**
 * The background reference-data sync (J41), as the app starts it: at a login and at the next
 * start of the app, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
    private FinancerServer server;
    private Application app;

    @Before
    public void resetServer() throws Exception
    {
        server = AppFlow.server();
        server.reset();
        // The application is kept for the shadow's queue of started services and for the cookie
        // store.
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginStoresWhatTheServerHoldsAndTheNextStartOnlyTheChangedSupplier() throws Exception
    {
        // The login's sync has finished when logIn returns, since the Realm is read straight
        // afterwards.
        AppFlow.logIn("admin", "admin123");
        Realm realm = Realm.getDefaultInstance();

        assertEquals(3, realm.where(CarBrandItem.class).findAll().size());
        for (CarBrandItem brand : realm.where(CarBrandItem.class).findAll())
        {
            // Each brand is compared with its server record by id, so a wrong mapping of name or
            // start_with fails.
            JsonObject stored = record("brands", brand.getId());
            assertEquals(stored.get("name").getAsString(), brand.getName());
            assertEquals(stored.get("start_with").getAsString(), brand.getStart());
        }
        assertEquals(4, realm.where(CarSeriesItem.class).findAll().size());
        for (CarSeriesItem series : realm.where(CarSeriesItem.class).findAll())
        {
            // Each series must keep the brand_id of its server record, and each type below the
            // series_id of its own.
            assertEquals(record("series", series.getId()).get("brand_id").getAsInt(), series.getBrandId());
        }
        assertEquals(5, realm.where(CarTypeItem.class).findAll().size());
        for (CarTypeItem type : realm.where(CarTypeItem.class).findAll())
        {
            assertEquals(record("types", type.getId()).get("series_id").getAsInt(), type.getSeriesId());
        }
        assertEquals("South City", realm.where(CityItem.class).equalTo("id", 2).findFirst().getName());
        assertEquals(2, realm.where(CityItem.class).findAll().size());
        // Used-car channels ("data") are car type 1, new-car channels ("list") car type 0.
        assertEquals(2, realm.where(FinanceDistribution.class).equalTo("carType", 1).findAll().size());
        // Four channels in all, two for each car type.
        assertEquals(2, realm.where(FinanceDistribution.class).equalTo("carType", 0).findAll().size());

        assertEquals(7, realm.where(ContactItem.class).findAll().size());
        // Besides its name, contact 4 is checked for the department name, start letter and
        // responsible flag the sync stores.
        ContactItem lead = realm.where(ContactItem.class).equalTo("id", 4).findFirst();
        assertEquals("Lee Leader", lead.getName());
        assertEquals("North Sales", lead.getDepartmentName());
        assertEquals("L", lead.getStart());
        assertEquals(1, lead.getIsResponsible());

        assertEquals(3, realm.where(SupplierItem.class).findAll().size());
        // For each supplier, the numbers of local links and cards must equal the lengths of its
        // link_data and record_data.
        for (SupplierItem supplier : realm.where(SupplierItem.class).findAll())
        {
            JsonObject stored = record("suppliers", supplier.getId());
            assertEquals(stored.get("name").getAsString(), supplier.getName());
            assertEquals(stored.get("car_type").getAsInt(), supplier.getCarType());
            assertEquals(stored.get("follow_people").getAsString(), supplier.getFollowPeople());
            assertEquals(stored.getAsJsonArray("link_data").size(),
                    realm.where(LinkItem.class).equalTo("supplierId", supplier.getId()).findAll().size());
            assertEquals(stored.getAsJsonArray("record_data").size(),
                    realm.where(SupplierCardItem.class).equalTo("supplierId", supplier.getId()).findAll().size());
        }
        // Products of the staff member's work city (North City) only: 1, 2 and 4.
        assertEquals(3, realm.where(CustomProductItem.class).findAll().size());
        // Product 3 is not stored, as it belongs to another city.
        assertNull(realm.where(CustomProductItem.class).equalTo("id", 3).findFirst());
        assertEquals("12,24", realm.where(CustomProductItem.class).equalTo("id", 2).findFirst().getTerm());

        AppPreferences preferences = AppPreferences.getInstance();
        // The status lists are kept as JSON strings in the preferences, so each is parsed back
        // with Gson to count its entries.
        assertEquals(10, new Gson().fromJson(preferences.getFinanceStatus(), FinanceStatusInfo.class).getList().size());
        assertEquals(3, new Gson().fromJson(preferences.getCityOperationStatus(), OperationStatus.class).getList().size());
        DownpaymentInfo downpayments = new Gson().fromJson(preferences.getDownpaymentInfo(), DownpaymentInfo.class);
        assertEquals(5, downpayments.getList().size());
        assertEquals(3, downpayments.getMoneyList().size());
        DimensionInfo dimensions = new Gson().fromJson(preferences.getInfoDimension(), DimensionInfo.class);
        assertEquals(3, dimensions.getWorkAgeList().size());
        assertEquals(2, dimensions.getMarriageList().size());

        // Supplier 2 changes on the server; supplier 1 is changed here only, so a resend would show.
        JsonObject changed = record("suppliers", 2);
        // The name and mtime are set on the record that record() answers, and the next sync is
        // expected to bring that name in.
        changed.addProperty("name", "Plaza Motors");
        // mtime is in seconds and is set to the current time, so the change is newer than anything
        // the login's sync took.
        changed.addProperty("mtime", System.currentTimeMillis() / 1000);
        realm.beginTransaction();
        // Supplier 1 is renamed only locally, inside a Realm transaction. If the sync rewrote
        // supplier 1, this name would be lost.
        realm.where(SupplierItem.class).equalTo("id", 1).findFirst().setName("Kept locally");
        realm.commitTransaction();

        // The next start of the app syncs again.
        MyApplication.startSyncService(app, 0);
        // runStartedServices runs the sync started just above.
        AppFlow.runStartedServices();
        assertEquals("Plaza Motors", realm.where(SupplierItem.class).equalTo("id", 2).findFirst().getName());
        assertEquals("Kept locally", realm.where(SupplierItem.class).equalTo("id", 1).findFirst().getName());
        // The stored supplier timestamp becomes the changed supplier's mtime, compared as text.
        assertEquals(changed.get("mtime").getAsString(), preferences.getSupplierTimestamp());
        // Brand and contact counts are unchanged, so the second sync added no duplicates.
        assertEquals(3, realm.where(CarBrandItem.class).findAll().size());
        assertEquals(7, realm.where(ContactItem.class).findAll().size());
        realm.close();
    }

    @Test
    public void aSessionStartsTheResetTaskAndACustomServerCookieLogsOut() throws Exception
    {
        AppFlow.logIn("admin", "admin123");

        // Here the second argument is 1, and the sync runs on its own so that the services it
        // starts stay queued.
        MyApplication.startSyncService(app, 1);
        runNextSync();
        // The service the sync started next must be TaskService with a task_type of 99; the
        // default 0 would fail.
        Intent task = shadowOf(app).getNextStartedService();
        assertNotNull(task);
        assertEquals(TaskService.class.getName(), task.getComponent().getClassName());
        assertEquals(99, task.getIntExtra("task_type", 0));

        // A session cookie of another server: the sync logs out and starts no reset task.
        SharedPrefsCookiePersistor cookies = new SharedPrefsCookiePersistor(app);
        // The store is emptied so that the only session cookie is the one saved next. Its expiry
        // of Long.MAX_VALUE keeps it from being dropped as expired.
        cookies.clear();
        cookies.saveAll(Collections.singletonList(new Cookie.Builder().name("inner_logininfo").value("token")
                .domain("other.example").path("/").expiresAt(Long.MAX_VALUE).build()));
        MyApplication.startSyncService(app, 1);
        runNextSync();
        // After this sync the login info is empty and the cookie store holds nothing.
        assertTrue(TextUtils.isEmpty(AppPreferences.getInstance().getLoginInfo()));
        assertTrue(cookies.loadAll().isEmpty());
        // No supplier is left in the Realm after the logout.
        assertFalse(Realm.getDefaultInstance().where(SupplierItem.class).findAll().size() > 0);
        // This time no task service was started.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /** The server's stored record of a table with the given id. */
    private JsonObject record(String key, int id)
    {
        // Scans the table the same way as SupplierInfoTest.stored() and answers null when no
        // record has the id.
        for (JsonElement element : server.stored(key))
        {
            if (element.getAsJsonObject().get("id").getAsInt() == id) return element.getAsJsonObject();
        }
        return null;
    }

    /** Runs the sync service the app started last, leaving the services it starts in turn. */
    private void runNextSync()
    {
        // Takes the next started service from the shadow, which must be the sync service.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        // create, handleIntent and destroy run the IntentService's work on the test thread.
        // Services it starts are only queued on the shadow, not run.
        Robolectric.buildIntentService(SyncService.class, sync).create().handleIntent().destroy();
    }
}
