/*
 * The app's local database: the user's follows and praises as last synced with the server.
 */
package com.dravator.basic.dao.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dravator.basic.dao.db.dao.AttentionDao;
import com.dravator.basic.dao.db.dao.PostPraiseDao;
import com.dravator.basic.dao.db.entities.AttentionData;
import com.dravator.basic.dao.db.entities.PostPraiseData;

/**
 * Room checks the stored schema against version 1. Changing either entity needs a higher version
 * and a migration, or Room fails when it opens the database.
 */
@Database(entities = {AttentionData.class, PostPraiseData.class}, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    private static AppDataBase instance;

    // Synchronized so that concurrent first calls build only one database. The application context
    // keeps the database from holding on to an activity.
    public static synchronized AppDataBase getInstance(Context context) {
        if (instance == null) {
            // Allows DAO calls on the main thread, which Room would otherwise reject.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDataBase.class, "app_data.db")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }

    public abstract AttentionDao attentionDao();

    public abstract PostPraiseDao postPraiseDao();
}
