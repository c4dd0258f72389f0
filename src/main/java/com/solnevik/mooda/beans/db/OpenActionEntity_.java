/*
 * Runtime metadata of OpenActionEntity for ObjectBox: entity id 6, a singleton, four Property
 * objects, the id getter and the cursor factory. Property ids 1 to 4 mirror
 * buildEntityOpenActionEntity, and OpenActionEntityCursor copies the ids of openId, time and num
 * for its put.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.EntityInfo;

/**
 * Property metadata of entity "OpenActionEntity".
 */
public final class OpenActionEntity_ implements EntityInfo<OpenActionEntity> {

    public static final Class<OpenActionEntity> __ENTITY_CLASS = OpenActionEntity.class;
    public static final String __DB_NAME = "OpenActionEntity";
    public static final int __ENTITY_ID = 6;
    public static final String __ENTITY_NAME = "OpenActionEntity";

    /**
     * Must precede the Property fields, which pass it to their constructors while static fields
     * initialize in text order.
     */
    public static final OpenActionEntity_ __INSTANCE = new OpenActionEntity_();

    public static final io.objectbox.Property<OpenActionEntity> Id = new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "Id", true, "Id");

    /**
     * Java names are openId, time and num, while the stored names OpenId, Time and Num match those
     * given to entityBuilder.property in the model.
     */
    public static final io.objectbox.Property<OpenActionEntity> openId = new io.objectbox.Property<>(__INSTANCE, 1, 2, String.class, "openId", false, "OpenId");

    public static final io.objectbox.Property<OpenActionEntity> time = new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "time", false, "Time");

    /**
     * num is an int field stored as an Int with NOT_NULL.
     */
    public static final io.objectbox.Property<OpenActionEntity> num = new io.objectbox.Property<>(__INSTANCE, 3, 4, int.class, "num", false, "Num");

    @SuppressWarnings("unchecked")
    public static final io.objectbox.Property<OpenActionEntity>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            Id,
            openId,
            time,
            num
    };

    /**
     * Id, the long property flagged ID in the model, is what getIdProperty returns.
     */
    public static final io.objectbox.Property<OpenActionEntity> __ID_PROPERTY = Id;

    public final static class IdGetter implements io.objectbox.internal.IdGetter<OpenActionEntity> {
        @Override
        public long getId(OpenActionEntity object) {
            // Reads the id that OpenActionEntityCursor.put sets after each write.
            return object.getId();
        }
    }

    public final static io.objectbox.internal.CursorFactory<OpenActionEntity> __CURSOR_FACTORY = new OpenActionEntityCursor.Factory();

    public final static OpenActionEntity_.IdGetter __ID_GETTER = new OpenActionEntity_.IdGetter();

    @Override
    public Class<OpenActionEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    public io.objectbox.Property<OpenActionEntity> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<OpenActionEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public io.objectbox.internal.IdGetter<OpenActionEntity> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public io.objectbox.internal.CursorFactory<OpenActionEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
