/*
 * Describes NoteBean to ObjectBox at run time: its class, stored name, entity id 5, a singleton,
 * one Property per field, the id getter and the cursor factory. Each Property id must equal the id
 * in MyObjectBox.buildEntityNoteBean, and NoteBeanCursor copies these ids for put.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.EntityInfo;

/**
 * Property metadata of entity "NoteBean".
 */
public final class NoteBean_ implements EntityInfo<NoteBean> {

    public static final Class<NoteBean> __ENTITY_CLASS = NoteBean.class;
    public static final String __DB_NAME = "NoteBean";
    public static final int __ENTITY_ID = 5;
    public static final String __ENTITY_NAME = "NoteBean";

    /**
     * Declared before the Property fields because each passes it to its constructor; static fields
     * initialize in text order, so placing it lower would hand them null.
     */
    public static final NoteBean_ __INSTANCE = new NoteBean_();

    /**
     * Arguments are the entity info, ordinal in __ALL_PROPERTIES, property id in the model, Java
     * type, Java name, whether it is the id, and stored name.
     */
    public static final io.objectbox.Property<NoteBean> id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public static final io.objectbox.Property<NoteBean> ColorCode = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "ColorCode");

    public static final io.objectbox.Property<NoteBean> Content = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "Content");

    public static final io.objectbox.Property<NoteBean> EndTime = new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "EndTime");

    public static final io.objectbox.Property<NoteBean> FaceCode = new io.objectbox.Property<>(__INSTANCE, 4, 5, String.class, "FaceCode");

    public static final io.objectbox.Property<NoteBean> RepoId = new io.objectbox.Property<>(__INSTANCE, 5, 6, String.class, "RepoId");

    public static final io.objectbox.Property<NoteBean> IsShowFaceCode = new io.objectbox.Property<>(__INSTANCE, 6, 7, boolean.class, "IsShowFaceCode");

    public static final io.objectbox.Property<NoteBean> OpenId = new io.objectbox.Property<>(__INSTANCE, 7, 8, String.class, "OpenId");

    public static final io.objectbox.Property<NoteBean> StartTime = new io.objectbox.Property<>(__INSTANCE, 8, 9, String.class, "StartTime");

    public static final io.objectbox.Property<NoteBean> IsFinish = new io.objectbox.Property<>(__INSTANCE, 9, 10, boolean.class, "IsFinish");

    public static final io.objectbox.Property<NoteBean> isDelete = new io.objectbox.Property<>(__INSTANCE, 10, 11, boolean.class, "isDelete");

    /**
     * Ordinal 11 but property id 13: ordinals are dense positions 0 to 15, while ids follow the
     * model, where 12 is unused.
     */
    public static final io.objectbox.Property<NoteBean> LastUpdateTime = new io.objectbox.Property<>(__INSTANCE, 11, 13, long.class, "LastUpdateTime");

    /**
     * Java name completedDatesJson with stored name CompletedDatesJson, the pair
     * buildEntityNoteBean gives through secondaryName.
     */
    public static final io.objectbox.Property<NoteBean>
            completedDatesJson = new io.objectbox.Property<>(__INSTANCE, 12, 14, String.class, "completedDatesJson", false, "CompletedDatesJson");

    public static final io.objectbox.Property<NoteBean> noticeTime = new io.objectbox.Property<>(__INSTANCE, 13, 15, String.class, "noticeTime", false, "NoticeTime");

    public static final io.objectbox.Property<NoteBean> exclude = new io.objectbox.Property<>(__INSTANCE, 14, 16, String.class, "exclude");

    public static final io.objectbox.Property<NoteBean> stickerExtra = new io.objectbox.Property<>(__INSTANCE, 15, 17, String.class, "stickerExtra");

    /**
     * Each entry sits at the index given by its Property's ordinal.
     */
    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<NoteBean>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            ColorCode,
            Content,
            EndTime,
            FaceCode,
            RepoId,
            IsShowFaceCode,
            OpenId,
            StartTime,
            IsFinish,
            isDelete,
            LastUpdateTime,
            completedDatesJson,
            noticeTime,
            exclude,
            stickerExtra
    };

    /**
     * The long id field, marked as id in its constructor and flagged ID in the model.
     */
    public static final io.objectbox.Property<NoteBean> __ID_PROPERTY = id;

    public final static class IdGetter implements io.objectbox.internal.IdGetter<NoteBean> {
        @Override
        public long getId(NoteBean object) {
            return object.getId();
        }
    }

    /**
     * Creates the NoteBeanCursor instances that perform writes for this entity.
     */
    public final static io.objectbox.internal.CursorFactory<NoteBean> __CURSOR_FACTORY = new NoteBeanCursor.Factory();

    /**
     * Shared with NoteBeanCursor as its ID_GETTER; it returns the object's getId().
     */
    public final static NoteBean_.IdGetter __ID_GETTER = new NoteBean_.IdGetter();

    @Override
    public Class<NoteBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        // Returns 5, the entity id buildEntityNoteBean registers.
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public io.objectbox.Property<NoteBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<NoteBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<NoteBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<NoteBean> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
