/*
 * The followed users and topics (AttentionData).
 */
package com.dravator.basic.dao.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.dravator.basic.dao.db.entities.AttentionData;

import java.util.List;

@Dao
public interface AttentionDao {
    @Query("DELETE FROM AttentionData")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AttentionData> list);

    /** The row of the item, or null when it is not followed. */
    @Query("SELECT * FROM AttentionData WHERE type = :type AND id = :id")
    AttentionData queryAttention(int type, String id);

    @Query("SELECT * FROM AttentionData WHERE type = :type")
    List<AttentionData> queryAttentions(int type);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void attention(AttentionData data);

    @Delete
    void cancelAttention(AttentionData data);
}
