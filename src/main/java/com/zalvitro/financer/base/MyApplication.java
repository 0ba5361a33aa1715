/*
 * Sets up the process at startup. On creation it sets b_2 flags, preferences, Fresco, the default
 * Realm database and the image picker, then starts the sync service with type 0. Fresco is
 * initialised before the picker setup, which builds a FrescoImageLoader. startSyncService is
 * static, so any screen can request a sync with its own type code.
 */
package com.zalvitro.financer.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cn.finalteam.galleryfinal.a_2;
import cn.finalteam.galleryfinal.b_2;
import cn.finalteam.galleryfinal.c_2;
import cn.finalteam.galleryfinal.g;

import com.zalvitro.financer.image.FrescoImageLoader;
import com.zalvitro.financer.realm.DatabaseMigration;
import com.zalvitro.financer.realm.MyModule;
import com.zalvitro.financer.service.SyncService;
import com.zalvitro.financer.util.AppConstants;
import com.zalvitro.financer.util.AppPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;

/**
 * The base Application class
 */
public class MyApplication extends Application {

    private void initGalleryFinal(Context context) {
        b_2 functionConfig = new b_2.a_2().a();
        FrescoImageLoader imageLoader = new FrescoImageLoader(context);
        // Both picker directories are built from the external storage root plus the AppConstants
        // names PHOTO_CACHE_DIR and PHOTO_DIR.
        a_2 themeConfig = new cn.finalteam.galleryfinal.a_2.a_3(context, imageLoader, g.d)
                .a(functionConfig).a(true).b(new File(Environment.getExternalStorageDirectory()
                        + File.separator + AppConstants.PHOTO_CACHE_DIR))
                .a(new File(Environment.getExternalStorageDirectory() + File.separator
                        + AppConstants.PHOTO_DIR))
                .a();
        c_2.a(themeConfig);
    }

    //启动同步service
    public static void startSyncService(Context context, int type) {
        Intent intent = new Intent(context, SyncService.class);
        // The caller's type code travels to SyncService as the int extra under the key type.
        intent.putExtra("type", type);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.d.a.b_2.b(false);
        com.d.a.b_2.a(false);
        AppPreferences.init(this);

        com.facebook.drawee.backends.pipeline.Fresco.initialize(this);
        // Initialize Realm
        Realm.init(this);
        // Schema version 5 together with DatabaseMigration means an existing file at a lower
        // version is upgraded through the migration when first opened; only the classes in
        // MyModule belong to this schema.
        RealmConfiguration realmConfigration = new RealmConfiguration.Builder()
                .name("zalvitro.financer.realm")
                .schemaVersion(5L).modules(new MyModule())
                .migration(new DatabaseMigration())
                .build();
        // Made the default, so Realm.getDefaultInstance elsewhere opens this named file with this
        // schema.
        Realm.setDefaultConfiguration(realmConfigration);

        initGalleryFinal(this);
        // A sync with type 0 starts every time the process starts.
        startSyncService(this, 0);
    }
}
