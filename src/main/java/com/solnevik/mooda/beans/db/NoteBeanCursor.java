/*
 * Writes a NoteBean into ObjectBox by pushing its fields to the native cursor in three batches,
 * then stores the returned id on the object. The __ID_ constants copy property ids from NoteBean_,
 * and the Factory lets the store build a cursor for a given transaction and native handle.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

/**
 * ObjectBox Cursor for "NoteBean".
*/
public final class NoteBeanCursor extends Cursor<NoteBean> {

    /**
     * These ids come from NoteBean_, so they match the model; put swaps the id of a null string
     * for 0.
     */
    public static final int __ID_ColorCode = NoteBean_.ColorCode.id;
    public static final int __ID_Content = NoteBean_.Content.id;
    public static final int __ID_EndTime = NoteBean_.EndTime.id;
    public static final int __ID_FaceCode = NoteBean_.FaceCode.id;
    public static final int __ID_RepoId = NoteBean_.RepoId.id;
    public static final int __ID_IsShowFaceCode = NoteBean_.IsShowFaceCode.id;
    public static final int __ID_OpenId = NoteBean_.OpenId.id;
    public static final int __ID_StartTime = NoteBean_.StartTime.id;
    public static final int __ID_IsFinish = NoteBean_.IsFinish.id;
    public static final int __ID_isDelete = NoteBean_.isDelete.id;
    public static final int __ID_LastUpdateTime = NoteBean_.LastUpdateTime.id;
    public static final int __ID_completedDatesJson = NoteBean_.completedDatesJson.id;
    public static final int __ID_noticeTime = NoteBean_.noticeTime.id;
    public static final int __ID_exclude = NoteBean_.exclude.id;
    public static final int __ID_stickerExtra = NoteBean_.stickerExtra.id;


    public static final NoteBean_.IdGetter ID_GETTER = NoteBean_.__ID_GETTER;

    public static final class Factory implements io.objectbox.internal.CursorFactory<NoteBean> {
        @Override
        public Cursor<NoteBean> createCursor(Transaction transaction, long cursorHandle, BoxStore boxStoreForEntities) {
            return new NoteBeanCursor(transaction, cursorHandle, boxStoreForEntities);
        }
    }

    public NoteBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, NoteBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(NoteBean entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(NoteBean entity) {
        String ColorCode = entity.getColorCode();
        // Id 0 makes the native call skip that slot, so a null string is stored as absent rather
        // than as an empty string.
        int __id1 = ColorCode != null ? __ID_ColorCode : 0;
        String Content = entity.getContent();
        int __id2 = Content != null ? __ID_Content : 0;
        String EndTime = entity.getEndTime();
        int __id3 = EndTime != null ? __ID_EndTime : 0;
        String FaceCode = entity.getFaceCode();
        int __id4 = FaceCode != null ? __ID_FaceCode : 0;
  
        // Flag 1 marks the first call of this put; the id argument is 0 because only the final
        // call carries the object id.
        collect400000(cursor, 0, 1, __id1, ColorCode, __id2, Content, __id3, EndTime, __id4, FaceCode);
  
        String RepoId = entity.getRepoId();
        int __id5 = RepoId != null ? __ID_RepoId : 0;
        String OpenId = entity.getOpenId();
        int __id6 = OpenId != null ? __ID_OpenId : 0;
        String StartTime = entity.getStartTime();
        int __id7 = StartTime != null ? __ID_StartTime : 0;
        String completedDatesJson = entity.getCompletedDatesJson();
        int __id8 = completedDatesJson != null ? __ID_completedDatesJson : 0;
  
        // The middle batch passes flag 0, neither first nor last.
        collect400000(cursor, 0, 0, __id5, RepoId, __id6, OpenId, __id7, StartTime, __id8, completedDatesJson);
  
        String noticeTime = entity.getNoticeTime();
        int __id9 = noticeTime != null ? __ID_noticeTime : 0;
        String exclude = entity.getExclude();
        int __id10 = exclude != null ? __ID_exclude : 0;
        String stickerExtra = entity.getStickerExtra();
        int __id11 = stickerExtra != null ? __ID_stickerExtra : 0;
  
        // Flag 2 completes the put; slots are 3 strings, 1 unused byte array, 3 longs, 3 ints, a
        // float and a double, with booleans sent as 1 or 0. An object id of 0 makes the store
        // assign a new id, otherwise that object is overwritten.
        long id = collect313311(cursor, entity.getId(), 2,
                __id9, noticeTime, __id10, exclude, __id11, stickerExtra,
                0, null, __ID_LastUpdateTime, entity.getLastUpdateTime(),
                __ID_IsShowFaceCode, entity.getIsShowFaceCode() ? 1L : 0L, __ID_IsFinish, entity.getIsFinish() ? 1L : 0L,
                __ID_isDelete, entity.isDelete() ? 1 : 0,
                0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Writing the id back makes a second put of the same object update it instead of inserting
        // another.
        entity.setId(id);
        return id;
    }
}
