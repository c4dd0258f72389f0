/*
 * Describes the DiaryEntity schema to ObjectBox. Seventeen Property constants give each field a
 * position, a property id and a Java type, and the long id field is the key. The getters hand
 * these, plus the cursor factory and id getter, to ObjectBox. DiaryEntityCursor takes its slot ids
 * from these constants, so the two classes must change together.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "DiaryEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class DiaryEntity_ implements EntityInfo<DiaryEntity> {

    public static final String __DB_NAME = "DiaryEntity";
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "DiaryEntity";
    public static final Class<DiaryEntity> __ENTITY_CLASS = DiaryEntity.class;

    public static final CursorFactory<DiaryEntity> __CURSOR_FACTORY = new DiaryEntityCursor.DiaryEntityCursorFactory();

    public static final DiaryEntityIdGetter __ID_GETTER = new DiaryEntityIdGetter();

    public static final DiaryEntity_ __INSTANCE = new DiaryEntity_();

    /**
     * Only this property passes true for the isId flag, which makes id the key that __ID_PROPERTY
     * and the id getter both point to.
     */
    public static final Property<DiaryEntity> id =
            new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<DiaryEntity> LocalId =
            new Property<>(__INSTANCE, 1, 2, String.class, "LocalId", false, "localId");
    public static final Property<DiaryEntity> FaceCode =
            new Property<>(__INSTANCE, 2, 3, String.class, "FaceCode", false, "faceCode");
    public static final Property<DiaryEntity> Title =
            new Property<>(__INSTANCE, 3, 4, String.class, "Title", false, "title");
    public static final Property<DiaryEntity> Content =
            new Property<>(__INSTANCE, 4, 5, String.class, "Content", false, "content");
    public static final Property<DiaryEntity> Time =
            new Property<>(__INSTANCE, 5, 6, String.class, "Time", false, "time");
    /**
     * ym has position 6 but property id 13. Positions run 0 to 16 in array order, while ids 1 to
     * 17 are each used once but not in sequence: ym holds 13 and countInMonth holds 14.
     */
    public static final Property<DiaryEntity> ym =
            new Property<>(__INSTANCE, 6, 13, String.class, "ym");
    public static final Property<DiaryEntity> Week =
            new Property<>(__INSTANCE, 7, 7, String.class, "Week", false, "week");
    public static final Property<DiaryEntity> FontDataId =
            new Property<>(__INSTANCE, 8, 8, int.class, "FontDataId", false, "fontDataId");
    public static final Property<DiaryEntity> FontType =
            new Property<>(__INSTANCE, 9, 9, int.class, "FontType", false, "fontType");
    public static final Property<DiaryEntity> LastUpdateTime =
            new Property<>(__INSTANCE, 10, 10, long.class, "LastUpdateTime", false, "lastUpdateTime");
    public static final Property<DiaryEntity> IsDeleted =
            new Property<>(__INSTANCE, 11, 11, boolean.class, "IsDeleted", false, "isDeleted");
    /**
     * userId, ym and countInMonth use the shorter constructor, passing no isId flag and no second
     * name.
     */
    public static final Property<DiaryEntity> userId =
            new Property<>(__INSTANCE, 12, 12, int.class, "userId");
    public static final Property<DiaryEntity> countInMonth =
            new Property<>(__INSTANCE, 13, 14, int.class, "countInMonth");
    /**
     * The trailing name differs from the field name only by a capital first letter, the reverse of
     * the earlier properties such as LocalId and localId.
     */
    public static final Property<DiaryEntity> faceExtraData =
            new Property<>(__INSTANCE, 14, 15, String.class, "faceExtraData", false, "FaceExtraData");
    public static final Property<DiaryEntity> stickersExtraData =
            new Property<>(__INSTANCE, 15, 16, String.class, "stickersExtraData", false, "StickersExtraData");
    public static final Property<DiaryEntity> bgExtraData =
            new Property<>(__INSTANCE, 16, 17, String.class, "bgExtraData", false, "BgExtraData");

    /**
     * Entries sit at the index equal to their position number, 0 through 16.
     */
    @SuppressWarnings("unchecked")
    public static final Property<DiaryEntity>[] __ALL_PROPERTIES = new Property[]{
            id,
            LocalId,
            FaceCode,
            Title,
            Content,
            Time,
            ym,
            Week,
            FontDataId,
            FontType,
            LastUpdateTime,
            IsDeleted,
            userId,
            countInMonth,
            faceExtraData,
            stickersExtraData,
            bgExtraData
    };
    public static final Property<DiaryEntity> __ID_PROPERTY = id;

    @Override
    public Property<DiaryEntity>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<DiaryEntity> getIdProperty() {
        return __ID_PROPERTY;
    }
    
    /**
     * These return literals equal to __DB_NAME, __ENTITY_NAME and __ENTITY_ID rather than reading
     * them, so a change must touch both places.
     */
    @Override
    public String getDbName() {
        return "DiaryEntity";
    }

    @Override
    public String getEntityName() {
        return "DiaryEntity";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public Class<DiaryEntity> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public CursorFactory<DiaryEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<DiaryEntity> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the long id field, the same value DiaryEntityCursor.put writes back after storing.
     */
    public static final class DiaryEntityIdGetter implements IdGetter<DiaryEntity> {
        @Override
        public long getId(DiaryEntity object) {
            return object.getId();
        }
    }
}
