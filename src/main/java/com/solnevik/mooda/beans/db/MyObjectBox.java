package com.solnevik.mooda.beans.db;

import f.b0.c.b$k;

import g.a.b;
import g.a.c_2;
import g.a.h.a;

import java.nio.Buffer;

/**
 * Builds the store model by hand and registers the four entity classes. Every id and uid here has
 * to match the `_` metadata classes: NoteBean is entity 5 in both places, and OpenActionEntity is
 * entity 6.
 */
public class MyObjectBox {
    /**
     * BubbleEntity has four properties with ids 1 to 4. The second type code follows the `_`
     * classes: 1 boolean, 5 int, 6 long, 9 String.
     */
    public static void buildEntityBubbleEntity(c_2 modelBuilder) {
        c_2.a entityBuilder = modelBuilder.new a("BubbleEntity");
        entityBuilder.a(4, 1712843419161809318L);
        // The second header call repeats the highest property id and its uid (content, 4). Adding
        // a property means raising both.
        entityBuilder.b(4, 8300190854723613858L);
        {
            c_2.b property = entityBuilder.a("Id", 5);
            property.a(1, 1532875931824188353L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("localId", 6);
            property.a(2, 7722929895081633198L);
            property.a();
            property.g = 1;
        }
        {
            c_2.b property = entityBuilder.a("faceCode", 9);
            property.a();
            // The string is created before the id is written into the property, and the same
            // pattern is kept in every block.
            property.e = modelBuilder.a.a("FaceCode");
            property.a(3, 3125773357303487283L);
        }
        {
            c_2.b property = entityBuilder.a("content", 9);
            property.a();
            property.e = modelBuilder.a.a("Content");
            property.a(4, 8300190854723613858L);
        }
        entityBuilder.c();
    }

    /**
     * Property ids do not follow declaration order. "ym" is id 13 and sits between ids 6 and 7.
     * Ids are the stable key, so none may be renumbered.
     */
    public static void buildEntityDiaryEntity(c_2 modelBuilder) {
        c_2.a entityBuilder = modelBuilder.new a("DiaryEntity");
        entityBuilder.a(3, 483698366072843453L);
        // The highest property id is 17 (BgExtraData), and its uid is repeated here.
        entityBuilder.b(17, 421189061574854157L);
        {
            c_2.b property = entityBuilder.a("id", 6);
            property.a(1, 451050304926739103L);
            property.a();
            property.g = 1;
        }
        {
            c_2.b property = entityBuilder.a("localId", 9);
            property.a();
            property.e = modelBuilder.a.a("LocalId");
            property.a(2, 4262756773140896099L);
            property.a();
            property.g = 2080;
            property.a();
            // j and k give the index id and uid. This localId index is 5.
            property.j = 5;
            property.k = 2046070588885052279L;
        }
        {
            c_2.b property = entityBuilder.a("faceCode", 9);
            property.a();
            property.e = modelBuilder.a.a("FaceCode");
            property.a(3, 4370680829232831111L);
        }
        {
            c_2.b property = entityBuilder.a("title", 9);
            property.a();
            property.e = modelBuilder.a.a("Title");
            property.a(4, 4969869634506810462L);
        }
        {
            c_2.b property = entityBuilder.a("content", 9);
            property.a();
            property.e = modelBuilder.a.a("Content");
            property.a(5, 8018144758085225509L);
        }
        {
            c_2.b property = entityBuilder.a("time", 9);
            property.a();
            property.e = modelBuilder.a.a("Time");
            property.a(6, 8678866076496461376L);
            property.a();
            property.g = 2048;
            property.a();
            // Index 7 on time is the highest index id. Its uid must equal the last index uid set
            // in getModel.
            property.j = 7;
            property.k = 1486998411171774425L;
        }
        {
            c_2.b property = entityBuilder.a("ym", 9);
            property.a(13, 9041686013688284443L);
        }
        {
            c_2.b property = entityBuilder.a("week", 9);
            property.a();
            property.e = modelBuilder.a.a("Week");
            property.a(7, 8472181606421626951L);
        }
        {
            c_2.b property = entityBuilder.a("fontDataId", 5);
            property.a();
            property.e = modelBuilder.a.a("FontDataId");
            property.a(8, 8388593205185610052L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("fontType", 5);
            property.a();
            property.e = modelBuilder.a.a("FontType");
            property.a(9, 7254856845197958515L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("lastUpdateTime", 6);
            property.a();
            property.e = modelBuilder.a.a("LastUpdateTime");
            property.a(10, 1361805519028565099L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("isDeleted", 1);
            property.a();
            property.e = modelBuilder.a.a("IsDeleted");
            property.a(11, 7695783674185087643L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("userId", 5);
            property.a(12, 2015711682593306218L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("countInMonth", 5);
            property.a(14, 4336979095035174452L);
            property.a();
            property.g = 4;
        }
        {
            // The first name and the second name differ here only in case. NoteBean_ pairs the
            // name given to the builder with the database name.
            c_2.b property = entityBuilder.a("FaceExtraData", 9);
            property.a();
            property.e = modelBuilder.a.a("faceExtraData");
            property.a(15, 3272958352231303826L);
        }
        {
            c_2.b property = entityBuilder.a("StickersExtraData", 9);
            property.a();
            property.e = modelBuilder.a.a("stickersExtraData");
            property.a(16, 3908928636167177786L);
        }
        {
            c_2.b property = entityBuilder.a("BgExtraData", 9);
            property.a();
            property.e = modelBuilder.a.a("bgExtraData");
            property.a(17, 421189061574854157L);
        }
        entityBuilder.c();
    }

    /**
     * Ids run 1 to 17 with no 12. The same gap appears in NoteBean_, where LastUpdateTime has id
     * 13.
     */
    public static void buildEntityNoteBean(c_2 modelBuilder) {
        c_2.a entityBuilder = modelBuilder.new a("NoteBean");
        entityBuilder.a(5, 5961191894482968779L);
        entityBuilder.b(17, 1700213883703119221L);
        {
            c_2.b property = entityBuilder.a("id", 6);
            property.a(1, 7245764219318434550L);
            property.a();
            property.g = 1;
        }
        {
            c_2.b property = entityBuilder.a("ColorCode", 9);
            property.a(2, 3277640035055005039L);
        }
        {
            c_2.b property = entityBuilder.a("Content", 9);
            property.a(3, 6968415899506713201L);
        }
        {
            c_2.b property = entityBuilder.a("EndTime", 9);
            property.a(4, 328346323049968632L);
        }
        {
            c_2.b property = entityBuilder.a("FaceCode", 9);
            property.a(5, 7830948680601445251L);
        }
        {
            c_2.b property = entityBuilder.a("RepoId", 9);
            property.a(6, 2384448458130033208L);
        }
        {
            c_2.b property = entityBuilder.a("IsShowFaceCode", 1);
            property.a(7, 589020329031454110L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("OpenId", 9);
            property.a(8, 7902760324314212580L);
        }
        {
            c_2.b property = entityBuilder.a("StartTime", 9);
            property.a(9, 1558809141292642090L);
        }
        {
            c_2.b property = entityBuilder.a("IsFinish", 1);
            property.a(10, 6362689300322942285L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("isDelete", 1);
            property.a(11, 5911092937670831109L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("LastUpdateTime", 6);
            property.a(13, 8881900776192246382L);
            property.a();
            property.g = 4;
        }
        {
            c_2.b property = entityBuilder.a("CompletedDatesJson", 9);
            property.a();
            property.e = modelBuilder.a.a("completedDatesJson");
            property.a(14, 661444515681512398L);
        }
        {
            c_2.b property = entityBuilder.a("NoticeTime", 9);
            property.a();
            property.e = modelBuilder.a.a("noticeTime");
            property.a(15, 4912260507792270178L);
        }
        {
            c_2.b property = entityBuilder.a("exclude", 9);
            property.a(16, 7670477235305855187L);
        }
        {
            c_2.b property = entityBuilder.a("stickerExtra", 9);
            property.a(17, 1700213883703119221L);
        }
        entityBuilder.c();
    }

    /**
     * The highest property id is 4 (Num).
     */
    public static void buildEntityOpenActionEntity(c_2 modelBuilder) {
        c_2.a entityBuilder = modelBuilder.new a("OpenActionEntity");
        entityBuilder.a(6, 1886730655506013276L);
        entityBuilder.b(4, 4986011828068754568L);
        {
            c_2.b property = entityBuilder.a("Id", 6);
            property.a(1, 2483511405130908927L);
            property.a();
            property.g = 1;
        }
        {
            c_2.b property = entityBuilder.a("OpenId", 9);
            property.a();
            property.e = modelBuilder.a.a("openId");
            property.a(2, 3615286187379272913L);
        }
        {
            c_2.b property = entityBuilder.a("Time", 9);
            property.a();
            property.e = modelBuilder.a.a("time");
            property.a(3, 9117221363204520050L);
        }
        {
            c_2.b property = entityBuilder.a("Num", 5);
            property.a();
            property.e = modelBuilder.a.a("num");
            property.a(4, 4986011828068754568L);
            property.a();
            property.g = 4;
        }
        entityBuilder.c();
    }

    /**
     * Builds the FlatBuffers-encoded ObjectBox model of all entities.
     */
    public static byte[] getModel() {
        c_2 modelBuilder = new c_2();
        // The last entity id and uid (6) copy OpenActionEntity's header. The last index id and uid
        // (7) copy the time index on DiaryEntity. Relations are 0 and 0L because no relations are
        // declared.
        modelBuilder.c = 6;
        modelBuilder.d = 1886730655506013276L;
        modelBuilder.e = 7;
        modelBuilder.f_4 = 1486998411171774425L;
        modelBuilder.g_5 = 0;
        modelBuilder.h = 0L;
        // The entities are built in the same order builder() registers them.
        buildEntityNoteBean(modelBuilder);
        buildEntityOpenActionEntity(modelBuilder);
        buildEntityBubbleEntity(modelBuilder);
        buildEntityDiaryEntity(modelBuilder);
        // The name string and the entities vector are created before the table is started, because
        // FlatBuffers allows no new objects while a table is open.
        int nameOffset = modelBuilder.a.a("default");
        int entitiesOffset = modelBuilder.a(modelBuilder.b_3);
        // From here up to a() on the buffer, slots are filled in this order: 1 name, 0 the value
        // 2, 2 the value 1, 3 entities, and 4, 5 and 7 the last id/uid pairs.
        a.a(modelBuilder.a);
        modelBuilder.a.b(1, nameOffset, 0);
        modelBuilder.a.a(0, (int) 2L, 0);
        // writes the 64-bit value 1 into vtable slot 2
        f.n.b.a fbb = modelBuilder.a;
        boolean forceDefaults = fbb.l;
        // Space for a long is aligned to 8 bytes first. FlatBuffers writes back to front, so the
        // head offset b_3 shrinks before the write.
        fbb.a(8, 0);
        fbb.a_4.putLong(fbb.b_3 -= 8, 1L);
        // Records where slot 2 was written so the table's vtable can point to it.
        fbb.d[2] = fbb.d();
        modelBuilder.a.b(3, entitiesOffset, 0);
        Integer lastEntityId = modelBuilder.c;
        // c, e and g_5 are all set above, so each of these blocks always runs. The id/uid pair is
        // written inline while the table is open.
        if (lastEntityId != null) {
            int idUidOffset = b$k.a(modelBuilder.a, lastEntityId.intValue(), modelBuilder.d.longValue());
            modelBuilder.a.c(4, idUidOffset, 0);
        }
        Integer lastIndexId = modelBuilder.e;
        if (lastIndexId != null) {
            int idUidOffset = b$k.a(modelBuilder.a, lastIndexId.intValue(), modelBuilder.f_4.longValue());
            modelBuilder.a.c(5, idUidOffset, 0);
        }
        Integer lastRelationId = modelBuilder.g_5;
        if (lastRelationId != null) {
            int idUidOffset = b$k.a(modelBuilder.a, lastRelationId.intValue(), modelBuilder.h.longValue());
            modelBuilder.a.c(7, idUidOffset, 0);
        }
        // Closes the model table and gives the offset that the finished buffer's root points to.
        int modelOffset = modelBuilder.a.a();
        // finish the buffer with the model table as root
        f.n.b.a finishingFbb = modelBuilder.a;
        // Aligns to the largest alignment seen, making room for the 4-byte root offset.
        finishingFbb.a(finishingFbb.c, 4);
        finishingFbb.b(modelOffset);
        ((Buffer) finishingFbb.a_4).position(finishingFbb.b_3);
        finishingFbb.g = true;
        // copy the finished bytes out of the buffer
        f.n.b.a outputFbb = modelBuilder.a;
        int start = outputFbb.b_3;
        // The data sits at the end of the backing buffer. For example, capacity 1024 with head 600
        // gives 424 bytes.
        int length = outputFbb.a_4.capacity() - outputFbb.b_3;
        // g is set to true just above, so this check never fails here.
        if (!outputFbb.g) {
            throw new AssertionError("FlatBuffers: you can only access the serialized buffer after it has been finished by FlatBufferBuilder.finish().");
        }
        byte[] bytes = new byte[length];
        ((Buffer) outputFbb.a_4).position(start);
        outputFbb.a_4.get(bytes);
        return bytes;
    }

    /**
     * Passes the model bytes to the store builder and adds each entity's metadata.
     */
    public static b builder() {
        b builder = new b(getModel());
        builder.m.add(NoteBean_.__INSTANCE);
        builder.m.add(OpenActionEntity_.__INSTANCE);
        builder.m.add(BubbleEntity_.__INSTANCE);
        builder.m.add(DiaryEntity_.__INSTANCE);
        return builder;
    }
}
