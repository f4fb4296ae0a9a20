/*
 * A praise of the signed-in user: type 3 a post, 4 a comment, and its id.
 */
package com.dravator.basic.dao.db.entities;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(primaryKeys = {"type", "id"})
public class PostPraiseData {
    public int type;
    @NonNull
    public String id;

    public PostPraiseData(int type, @NonNull String id) {
        this.type = type;
        this.id = id;
    }
}
