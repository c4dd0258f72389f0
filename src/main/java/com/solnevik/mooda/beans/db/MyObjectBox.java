/*
 * Describes the stored schema of four entity types to ObjectBox and hands it, with their metadata
 * objects, to a store builder. Each buildEntity method registers one entity on a shared
 * ModelBuilder: the entity's id/uid pair, its highest property id, and then each property's stored
 * name, type, id/uid pair, flags and, where present, an index id. getModel sets the model-wide
 * last entity, index and relation ids, runs the four entity builders and returns the serialized
 * bytes. builder() feeds those bytes to a BoxStoreBuilder and registers the matching EntityInfo
 * singletons, whose Property ids must agree with the ids declared here.
 */
package com.solnevik.mooda.beans.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.ModelBuilder.PropertyBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    /**
     * Registers BubbleEntity as entity id 4; its properties use ids 1 to 4, so lastPropertyId
     * repeats the id/uid pair of content, the highest one.
     */
    public static void buildEntityBubbleEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("BubbleEntity");
        entityBuilder.id(4, 1712843419161809318L);
        entityBuilder.lastPropertyId(4, 8300190854723613858L);
        {
            // "Id" is an Int marked NOT_NULL, which suits a primitive field that always has a
            // value; the object id of this entity is localId below, the property flagged ID.
            PropertyBuilder property = entityBuilder.property("Id", PropertyType.Int);
            property.id(1, 1532875931824188353L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("localId", PropertyType.Long);
            property.id(2, 7722929895081633198L);
            property.flags(PropertyFlags.ID);
        }
        {
            PropertyBuilder property = entityBuilder.property("faceCode", PropertyType.String);
            // The first argument is the stored name and secondaryName carries the Java field name,
            // so the stored "faceCode" maps to a field named "FaceCode"; NoteBean_ shows the same
            // split between name and dbName.
            property.secondaryName("FaceCode");
            property.id(3, 3125773357303487283L);
        }
        {
            PropertyBuilder property = entityBuilder.property("content", PropertyType.String);
            property.secondaryName("Content");
            property.id(4, 8300190854723613858L);
        }
        // Closes this entity's definition on the shared ModelBuilder before the next builder
        // method adds another.
        entityBuilder.entityDone();
    }

    /**
     * Registers DiaryEntity as entity id 3; lastPropertyId 17 matches BgExtraData, the highest
     * property id declared below.
     */
    public static void buildEntityDiaryEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("DiaryEntity");
        entityBuilder.id(3, 483698366072843453L);
        entityBuilder.lastPropertyId(17, 421189061574854157L);
        {
            PropertyBuilder property = entityBuilder.property("id", PropertyType.Long);
            property.id(1, 451050304926739103L);
            property.flags(PropertyFlags.ID);
        }
        {
            PropertyBuilder property = entityBuilder.property("localId", PropertyType.String);
            property.secondaryName("LocalId");
            property.id(2, 4262756773140896099L);
            // INDEX_HASH indexes a hash of the string rather than the full value, and UNIQUE makes
            // the store refuse a second object with an already stored localId.
            property.flags(PropertyFlags.INDEX_HASH | PropertyFlags.UNIQUE);
            // indexId gives the index id and uid. This localId index is 5.
            property.indexId(5, 2046070588885052279L);
        }
        {
            PropertyBuilder property = entityBuilder.property("faceCode", PropertyType.String);
            property.secondaryName("FaceCode");
            property.id(3, 4370680829232831111L);
        }
        {
            PropertyBuilder property = entityBuilder.property("title", PropertyType.String);
            property.secondaryName("Title");
            property.id(4, 4969869634506810462L);
        }
        {
            PropertyBuilder property = entityBuilder.property("content", PropertyType.String);
            property.secondaryName("Content");
            property.id(5, 8018144758085225509L);
        }
        {
            PropertyBuilder property = entityBuilder.property("time", PropertyType.String);
            property.secondaryName("Time");
            property.id(6, 8678866076496461376L);
            // The time string gets a hash index with index id 7, the highest index id in the
            // model, which is why getModel passes 7 and this uid to lastIndexId.
            property.flags(PropertyFlags.INDEX_HASH);
            property.indexId(7, 1486998411171774425L);
        }
        {
            PropertyBuilder property = entityBuilder.property("ym", PropertyType.String);
            // "ym" has property id 13 although it sits between ids 6 and 7; property ids need not
            // follow declaration order, they only have to be unique within the entity.
            property.id(13, 9041686013688284443L);
        }
        {
            PropertyBuilder property = entityBuilder.property("week", PropertyType.String);
            property.secondaryName("Week");
            property.id(7, 8472181606421626951L);
        }
        {
            PropertyBuilder property = entityBuilder.property("fontDataId", PropertyType.Int);
            property.secondaryName("FontDataId");
            property.id(8, 8388593205185610052L);
            // Int, Long and Bool properties here carry NOT_NULL to match primitive Java fields,
            // while String properties leave it off and so may be stored as absent.
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("fontType", PropertyType.Int);
            property.secondaryName("FontType");
            property.id(9, 7254856845197958515L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("lastUpdateTime", PropertyType.Long);
            property.secondaryName("LastUpdateTime");
            property.id(10, 1361805519028565099L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("isDeleted", PropertyType.Bool);
            property.secondaryName("IsDeleted");
            property.id(11, 7695783674185087643L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("userId", PropertyType.Int);
            property.id(12, 2015711682593306218L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("countInMonth", PropertyType.Int);
            property.id(14, 4336979095035174452L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            // Stored name "FaceExtraData" maps to Java field faceExtraData; the last three
            // properties take ids 15 to 17.
            PropertyBuilder property = entityBuilder.property("FaceExtraData", PropertyType.String);
            property.secondaryName("faceExtraData");
            property.id(15, 3272958352231303826L);
        }
        {
            PropertyBuilder property = entityBuilder.property("StickersExtraData", PropertyType.String);
            property.secondaryName("stickersExtraData");
            property.id(16, 3908928636167177786L);
        }
        {
            PropertyBuilder property = entityBuilder.property("BgExtraData", PropertyType.String);
            property.secondaryName("bgExtraData");
            property.id(17, 421189061574854157L);
        }
        entityBuilder.entityDone();
    }

    /**
     * Registers NoteBean as entity id 5; property id 12 is not used, and lastPropertyId is 17, the
     * id of stickerExtra.
     */
    public static void buildEntityNoteBean(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("NoteBean");
        entityBuilder.id(5, 5961191894482968779L);
        entityBuilder.lastPropertyId(17, 1700213883703119221L);
        {
            PropertyBuilder property = entityBuilder.property("id", PropertyType.Long);
            property.id(1, 7245764219318434550L);
            // The Long id flagged ID is the object id that NoteBeanCursor.put passes in and writes
            // back after each put.
            property.flags(PropertyFlags.ID);
        }
        {
            PropertyBuilder property = entityBuilder.property("ColorCode", PropertyType.String);
            property.id(2, 3277640035055005039L);
        }
        {
            PropertyBuilder property = entityBuilder.property("Content", PropertyType.String);
            property.id(3, 6968415899506713201L);
        }
        {
            PropertyBuilder property = entityBuilder.property("EndTime", PropertyType.String);
            property.id(4, 328346323049968632L);
        }
        {
            PropertyBuilder property = entityBuilder.property("FaceCode", PropertyType.String);
            property.id(5, 7830948680601445251L);
        }
        {
            PropertyBuilder property = entityBuilder.property("RepoId", PropertyType.String);
            property.id(6, 2384448458130033208L);
        }
        {
            PropertyBuilder property = entityBuilder.property("IsShowFaceCode", PropertyType.Bool);
            property.id(7, 589020329031454110L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("OpenId", PropertyType.String);
            property.id(8, 7902760324314212580L);
        }
        {
            PropertyBuilder property = entityBuilder.property("StartTime", PropertyType.String);
            property.id(9, 1558809141292642090L);
        }
        {
            PropertyBuilder property = entityBuilder.property("IsFinish", PropertyType.Bool);
            property.id(10, 6362689300322942285L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("isDelete", PropertyType.Bool);
            property.id(11, 5911092937670831109L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            PropertyBuilder property = entityBuilder.property("LastUpdateTime", PropertyType.Long);
            // LastUpdateTime takes id 13, which NoteBean_ repeats so the cursor writes the value
            // into this property.
            property.id(13, 8881900776192246382L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        {
            // Stored name "CompletedDatesJson" maps to Java field completedDatesJson, the same
            // pair NoteBean_ gives its Property.
            PropertyBuilder property = entityBuilder.property("CompletedDatesJson", PropertyType.String);
            property.secondaryName("completedDatesJson");
            property.id(14, 661444515681512398L);
        }
        {
            PropertyBuilder property = entityBuilder.property("NoticeTime", PropertyType.String);
            property.secondaryName("noticeTime");
            property.id(15, 4912260507792270178L);
        }
        {
            PropertyBuilder property = entityBuilder.property("exclude", PropertyType.String);
            property.id(16, 7670477235305855187L);
        }
        {
            PropertyBuilder property = entityBuilder.property("stickerExtra", PropertyType.String);
            property.id(17, 1700213883703119221L);
        }
        entityBuilder.entityDone();
    }

    /**
     * Registers OpenActionEntity as entity id 6, the highest entity id, which is why getModel
     * passes 6 and this uid to lastEntityId.
     */
    public static void buildEntityOpenActionEntity(ModelBuilder modelBuilder) {
        EntityBuilder entityBuilder = modelBuilder.entity("OpenActionEntity");
        entityBuilder.id(6, 1886730655506013276L);
        entityBuilder.lastPropertyId(4, 4986011828068754568L);
        {
            PropertyBuilder property = entityBuilder.property("Id", PropertyType.Long);
            property.id(1, 2483511405130908927L);
            property.flags(PropertyFlags.ID);
        }
        {
            PropertyBuilder property = entityBuilder.property("OpenId", PropertyType.String);
            property.secondaryName("openId");
            property.id(2, 3615286187379272913L);
        }
        {
            PropertyBuilder property = entityBuilder.property("Time", PropertyType.String);
            property.secondaryName("time");
            property.id(3, 9117221363204520050L);
        }
        {
            // Num is an Int with NOT_NULL; its Java field is num, read through getNum in
            // OpenActionEntityCursor.
            PropertyBuilder property = entityBuilder.property("Num", PropertyType.Int);
            property.secondaryName("num");
            property.id(4, 4986011828068754568L);
            property.flags(PropertyFlags.NOT_NULL);
        }
        entityBuilder.entityDone();
    }

    /**
     * Builds the FlatBuffers-encoded ObjectBox model of all entities.
     */
    public static byte[] getModel() {
        // One ModelBuilder collects every entity; the last entity and index ids set next repeat
        // the highest ids defined in the builder methods, with the same uids.
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(6, 1886730655506013276L);
        modelBuilder.lastIndexId(7, 1486998411171774425L);
        // No entity here declares a relation, so the last relation id stays at zero.
        modelBuilder.lastRelationId(0, 0L);
        // Each call appends one finished entity to the shared ModelBuilder before build()
        // serializes it.
        buildEntityNoteBean(modelBuilder);
        buildEntityOpenActionEntity(modelBuilder);
        buildEntityBubbleEntity(modelBuilder);
        buildEntityDiaryEntity(modelBuilder);
        // build() writes the model table (name "default", model version 2, version 1, the
        // entities and the last id/uid pairs) and returns the finished bytes.
        return modelBuilder.build();
    }

    /**
     * Returns a BoxStoreBuilder primed with the model bytes and each entity's EntityInfo; no store
     * is opened here, that happens when build() is called on the returned builder.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each EntityInfo supplies the Property ids and the cursor factory that must match the ids
        // written into the model.
        builder.entity(NoteBean_.__INSTANCE);
        builder.entity(OpenActionEntity_.__INSTANCE);
        builder.entity(BubbleEntity_.__INSTANCE);
        builder.entity(DiaryEntity_.__INSTANCE);
        return builder;
    }
}
