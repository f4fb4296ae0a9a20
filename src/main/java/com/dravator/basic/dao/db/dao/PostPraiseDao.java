/*
 * The praised posts and comments (PostPraiseData).
 */
package com.dravator.basic.dao.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dravator.basic.dao.db.entities.PostPraiseData;

import java.util.List;

@Dao
public interface PostPraiseDao {
    @Query("DELETE FROM PostPraiseData")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PostPraiseData> list);
}
