/*
 * Carries the data for one list row with up to two entries: eight text values, two object IDs and
 * two photo URLs, all set by the constructor and exposed only through getters. activity1Adapter
 * reads it and treats a null tv02 as a row holding only the first entry, so in that case the
 * second photo URL and object ID go unused.
 */
package com.Bean;

public class activity1Information {
    private String tv01;
    private String tv02;
    private String tv03;
    private String tv04;
    private String tv05;
    private String tv06;
    private String tv07;
    private String tv08;
    private String objectID01;
    private String objectID02;
    private String photoUrl01;
    private String photoUrl02;



    /**
     * Argument order fixes each field: tv01 to tv08, then objectID01 and objectID02, then
     * photoUrl01 and photoUrl02; swapping two positions silently swaps what the row shows.
     */
    public activity1Information(String tv01, String tv02,String tv03, String tv04, String tv05
                                     ,String tv06,String tv07, String tv08, String objectID01, String objectID02
    ,String photoUrl01,String photoUrl02)
    {
        this.tv01=tv01;
        this.tv02=tv02;
        this.tv03=tv03;
        this.tv04=tv04;
        this.tv05=tv05;
        this.tv06=tv06;
        this.tv07=tv07;
        this.tv08=tv08;
        this.objectID01=objectID01;
        this.objectID02=objectID02;
        this.photoUrl01=photoUrl01;
        this.photoUrl02=photoUrl02;


    }

    public String getObjectID01()
    {
        return objectID01;
    }

    public String getObjectID02() {
        return objectID02;
    }

    public String getTv01()
    {
        return tv01;
    }

    public String getTv02()
    {
        return tv02;
    }
    public String getTv03()
    {
        return tv03;
    }
    public String getTv04()
    {
        return tv04;
    }
    public String getTv05()
    {
        return tv05;
    }
    public String getTv06()
    {
        return tv06;
    }
    public String getTv07()
    {
        return tv07;
    }
    public String getTv08()
    {
        return tv08;
    }

    public String getPhotoUrl01() {
        return photoUrl01;
    }

    public String getPhotoUrl02() {
        return photoUrl02;
    }
}
