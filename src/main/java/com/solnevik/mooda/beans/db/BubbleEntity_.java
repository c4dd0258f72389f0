/*
 * Describes the BubbleEntity schema to ObjectBox. Each Property holds a position, a numeric
 * property id and a Java type. The getters hand ObjectBox the property list, the key property, the
 * cursor factory and the id getter. BubbleEntityCursor reads its property ids from the constants
 * here, so changing an id here changes what put writes.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BubbleEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BubbleEntity_ implements EntityInfo<BubbleEntity> {

    public static final String __DB_NAME = "BubbleEntity";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "BubbleEntity";
    public static final Class<BubbleEntity> __ENTITY_CLASS = BubbleEntity.class;

    public static final CursorFactory<BubbleEntity> __CURSOR_FACTORY = new BubbleEntityCursor.BubbleEntityCursorFactory();

    public static final BubbleEntityIdGetter __ID_GETTER = new BubbleEntityIdGetter();

    public static final BubbleEntity_ __INSTANCE = new BubbleEntity_();

    /**
     * Id has property id 1 but is not the key. localId, the only property with the isId flag set
     * to true, is the property ObjectBox keys rows on.
     */
    public static final Property<BubbleEntity> Id = new Property<>(__INSTANCE, 0, 1, int.class, "Id");
    public static final Property<BubbleEntity> localId =
            new Property<>(__INSTANCE, 1, 2, long.class, "localId", true, "localId");
    public static final Property<BubbleEntity> FaceCode =
            new Property<>(__INSTANCE, 2, 3, String.class, "FaceCode", false, "faceCode");
    public static final Property<BubbleEntity> Content =
            new Property<>(__INSTANCE, 3, 4, String.class, "Content", false, "content");

    /**
     * Entries sit at the index given by each property's first constructor number, 0 to 3.
     */
    @SuppressWarnings("unchecked")
    public static final Property<BubbleEntity>[] __ALL_PROPERTIES = new Property[]{
            Id,
            localId,
            FaceCode,
            Content
    };
    public static final Property<BubbleEntity> __ID_PROPERTY = localId;

    @Override
    public Property<BubbleEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BubbleEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
    
    /**
     * These return the same literals as __DB_NAME, __ENTITY_NAME and __ENTITY_ID rather than
     * reading them, so a rename must touch both places.
     */
    @Override
    public String getDbName() {
        return "BubbleEntity";
    }

    @Override
    public String getEntityName() {
        return "BubbleEntity";
    }

    @Override
    public int getEntityId() {
        return 4;
    }

    @Override
    public Class<BubbleEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<BubbleEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<BubbleEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads localId, matching __ID_PROPERTY, so the key ObjectBox reads is the one put writes
     * back.
     */
    public static final class BubbleEntityIdGetter implements IdGetter<BubbleEntity> {
        @Override
        public long getId(BubbleEntity object) {
            return object.getLocalId();
        }
    }
}
