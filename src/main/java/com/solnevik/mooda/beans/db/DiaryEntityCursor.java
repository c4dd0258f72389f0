/*
 * Writes DiaryEntity objects into ObjectBox in three chained native calls. The first two carry
 * four strings each. The last carries the remaining strings, the numbers, the boolean and the key,
 * and it returns the stored key, which put copies into the entity's id. Property ids are read from
 * DiaryEntity_, so the slots follow that schema.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox cursor that reads ids of and writes {@link DiaryEntity} rows.
 */
public final class DiaryEntityCursor extends Cursor<DiaryEntity> {
    public static final DiaryEntity_.DiaryEntityIdGetter ID_GETTER = DiaryEntity_.__ID_GETTER;
    
    /**
     * Each constant is a property id, not a position. ym resolves to 13 while Week resolves to 7,
     * so what a slot carries follows these values rather than field order.
     */
    public final static int __ID_LocalId = DiaryEntity_.LocalId.id;
    public final static int __ID_FaceCode = DiaryEntity_.FaceCode.id;
    public final static int __ID_Title = DiaryEntity_.Title.id;
    public final static int __ID_Content = DiaryEntity_.Content.id;
    public final static int __ID_Time = DiaryEntity_.Time.id;
    public final static int __ID_ym = DiaryEntity_.ym.id;
    public final static int __ID_Week = DiaryEntity_.Week.id;
    public final static int __ID_FontDataId = DiaryEntity_.FontDataId.id;
    public final static int __ID_FontType = DiaryEntity_.FontType.id;
    public final static int __ID_LastUpdateTime = DiaryEntity_.LastUpdateTime.id;
    public final static int __ID_IsDeleted = DiaryEntity_.IsDeleted.id;
    public final static int __ID_userId = DiaryEntity_.userId.id;
    public final static int __ID_countInMonth = DiaryEntity_.countInMonth.id;
    public final static int __ID_faceExtraData = DiaryEntity_.faceExtraData.id;
    public final static int __ID_stickersExtraData = DiaryEntity_.stickersExtraData.id;
    public final static int __ID_bgExtraData = DiaryEntity_.bgExtraData.id;
    
    
    
    public DiaryEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, DiaryEntity_.__INSTANCE, boxStore);
    }
    
    public static final class DiaryEntityCursorFactory implements io.objectbox.internal.CursorFactory<DiaryEntity> {
        @Override
        public Cursor<DiaryEntity> createCursor(Transaction tx, long cursorHandle, BoxStore boxStore) {
            return new DiaryEntityCursor(tx, cursorHandle, boxStore);
        }
    }
    
    @Override
    public long getId(DiaryEntity entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(DiaryEntity entity) {
        // LocalId is a plain string column here; the key is the long id sent in the last call.
        String localId = entity.getLocalId();
        // A null string gets property id 0, which makes the collect call skip that value rather
        // than store it.
        int __id5 = localId != null ? __ID_LocalId : 0;
        String faceCode = entity.getFaceCode();
        int __id6 = faceCode != null ? __ID_FaceCode : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_Title : 0;
        String content = entity.getContent();
        int __id4 = content != null ? __ID_Content : 0;
        // Flag 1 opens a multi-call put. The key argument of 0 matters only on the completing
        // call.
        collect400000(this.cursor, 0, 1, __id5, localId, __id6, faceCode, __id2, title, __id4, content);
        String time = entity.getTime();
        int __id7 = time != null ? __ID_Time : 0;
        String ym = entity.getYm();
        int __id8 = ym != null ? __ID_ym : 0;
        String week = entity.getWeek();
        int __id9 = week != null ? __ID_Week : 0;
        String faceExtraData = entity.getFaceExtraData();
        int __id14 = faceExtraData != null ? __ID_faceExtraData : 0;
        // Flag 0 marks a middle call that only adds these four strings to the pending object.
        collect400000(this.cursor, 0, 0, __id7, time, __id8, ym, __id9, week, __id14, faceExtraData);
        String stickersExtraData = entity.getStickersExtraData();
        int __id15 = stickersExtraData != null ? __ID_stickersExtraData : 0;
        String bgExtraData = entity.getBgExtraData();
        int __id16 = bgExtraData != null ? __ID_bgExtraData : 0;
        int __id10 = __ID_FontDataId;
        int fontDataId = entity.getFontDataId();
        int __id11 = __ID_FontType;
        int fontType = entity.getFontType();
        int __id12 = __ID_LastUpdateTime;
        long lastUpdateTime = entity.getLastUpdateTime();
        int __id13 = __ID_userId;
        int userId = entity.getUserId();
        int __id17 = __ID_countInMonth;
        int countInMonth = entity.getCountInMonth();
        int __id18 = __ID_IsDeleted;
        // The boolean travels through an int slot as 1 for true and 0 for false.
        boolean isDeleted = entity.getIsDeleted();
        long id = entity.getId();
        // Flag 2 completes the put. An id of 0 lets ObjectBox assign a new key, and the returned
        // key is the one actually stored.
        long __id = collect313311(this.cursor, id, 2, __id15, stickersExtraData, __id16, bgExtraData, 0, null, 0, null, __id12, lastUpdateTime, __id10, fontDataId, __id11, fontType, __id13, userId, __id17, countInMonth, __id18, isDeleted ? 1 : 0, 0, 0, 0, 0);
        // With the key written back, a later put of the same object updates that row instead of
        // adding another.
        entity.setId(__id);
        return __id;
    }
}
