/*
 * A followed item of the signed-in user: type 1 a user, 2 a topic, and its id.
 */
package com.dravator.basic.dao.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"type", "id"})
public class AttentionData {
    public int type;
    @NonNull
    public String id;

    public AttentionData(int type, @NonNull String id) {
        this.type = type;
        this.id = id;
    }
}
