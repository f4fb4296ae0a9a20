/*
 * The praised posts and comments (PostPraiseData).
 */
package com.dravator.basic.dao.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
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

    /** The row of the item, or null when it is not praised. */
    @Query("SELECT * FROM PostPraiseData WHERE type = :type AND id = :id")
    PostPraiseData queryPraise(int type, String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void praise(PostPraiseData data);

    @Delete
    void cancelPraise(PostPraiseData data);
}
