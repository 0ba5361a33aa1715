package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;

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
import com.zalvitro.financer.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class SyncTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void loginStoresWhatTheServerHolds() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        Realm realm = Realm.getDefaultInstance();
        assertEquals(3, realm.where(CarBrandItem.class).findAll().size());
        assertEquals(4, realm.where(CarSeriesItem.class).findAll().size());
        assertEquals(5, realm.where(CarTypeItem.class).findAll().size());
        assertEquals(2, realm.where(CityItem.class).findAll().size());
        assertEquals(4, realm.where(FinanceDistribution.class).findAll().size());
        assertEquals(7, realm.where(ContactItem.class).findAll().size());
        assertEquals(3, realm.where(SupplierItem.class).findAll().size());
        assertEquals(4, realm.where(LinkItem.class).findAll().size());
        assertEquals(4, realm.where(SupplierCardItem.class).findAll().size());
        assertEquals(3, realm.where(CustomProductItem.class).findAll().size());
        System.out.println(AppPreferences.getInstance().getFinanceStatus());
        System.out.println(AppPreferences.getInstance().getInfoDimension());
        System.out.println(AppPreferences.getInstance().getDownpaymentInfo());
        System.out.println(AppPreferences.getInstance().getCityOperationStatus());
    }
}
