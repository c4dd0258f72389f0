/*
 * Writes BubbleEntity objects into ObjectBox. put gathers the non-null strings and the int Id into
 * one native collect call keyed by localId, then stores the returned key back on the entity.
 * Property ids come from BubbleEntity_, so the two classes must change together.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor that reads ids of and writes {@link BubbleEntity} rows.
 */
public final class BubbleEntityCursor extends Cursor<BubbleEntity> {
    public static final BubbleEntity_.BubbleEntityIdGetter ID_GETTER = BubbleEntity_.__ID_GETTER;
    
    public final static int __ID_Id = BubbleEntity_.Id.id;
    public final static int __ID_FaceCode = BubbleEntity_.FaceCode.id;
    public final static int __ID_Content = BubbleEntity_.Content.id;
    
    
    
    public BubbleEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BubbleEntity_.__INSTANCE, boxStore);
    }
    
    public static final class BubbleEntityCursorFactory implements io.objectbox.internal.CursorFactory<BubbleEntity> {
        @Override
        public Cursor<BubbleEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new BubbleEntityCursor(tx, cursorHandle, boxStore);
        }
    }
    
    @Override
    public long getId(BubbleEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(BubbleEntity entity) {
        // The int Id is an ordinary stored value here, not the object key, and it is passed in one
        // of the long slots of the collect call.
        int __id2 = entity.getId();
        int __id3 = __ID_Id;
        String faceCode = entity.getFaceCode();
        // A null string gets property id 0, so the collect call skips that slot and stores nothing
        // for it.
        int __id4 = faceCode != null ? __ID_FaceCode : 0;
        String content = entity.getContent();
        int __id5 = content != null ? __ID_Content : 0;
        // Flag 3 marks this single call as both first and complete. A localId of 0 lets ObjectBox
        // assign a new key, which is what the call returns.
        long __id1 = collect313311(this.cursor, entity.getLocalId(), 3, __id4, faceCode, __id5, content, 0, null, 0, null, __id3, __id2, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setLocalId(__id1);
        return __id1;
    }
}
