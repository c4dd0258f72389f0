/*
 * Writes an OpenActionEntity with one native call that carries both strings, the count and the
 * object id, then stores the returned id back on the object.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox Cursor for "OpenActionEntity".
*/
public final class OpenActionEntityCursor extends Cursor<OpenActionEntity> {

    public static final int __ID_openId = OpenActionEntity_.openId.id;
    public static final int __ID_time = OpenActionEntity_.time.id;
    public static final int __ID_num = OpenActionEntity_.num.id;


    public static final OpenActionEntity_.IdGetter ID_GETTER = OpenActionEntity_.__ID_GETTER;

    public static final class Factory implements io.objectbox.internal.CursorFactory<OpenActionEntity> {
        @Override
        public Cursor<OpenActionEntity> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStoreForEntities) {
            return new OpenActionEntityCursor(transaction, cursorHandle, boxStoreForEntities);
        }
    }

    public OpenActionEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, OpenActionEntity_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(OpenActionEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(OpenActionEntity entity) {
        String openId = entity.getOpenId();
        int __id1 = openId != null ? __ID_openId : 0;
        String time = entity.getTime();
        int __id2 = time != null ? __ID_time : 0;
  
        // Flag 3 marks this call as both first and last, since one call holds every field; num, an
        // int, goes in the first long slot, unused slots carry id 0, and a null string is skipped
        // through id 0.
        long id = collect313311(cursor, entity.getId(), 3,
                __id1, openId, __id2, time, 0, null,
                0, null, __ID_num, entity.getNum(), 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Keeps the assigned id on the object so a later put updates the same record.
        entity.setId(id);
        return id;
    }
}
