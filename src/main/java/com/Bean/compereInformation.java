/*
 * Carries one row for compereAdapter with up to two entries: six text values, two image objects
 * and two object IDs, set only by the constructor. The adapter casts both image objects to Bitmap
 * and treats a null img02 as a row with a single entry.
 */
package com.Bean;

public class compereInformation {
    private String tv01;
    private String tv02;
    private String tv03;
    private String tv04;
    private String tv05;
    private String tv06;
    private Object img01;
    private Object img02;
    private String objectID01;
    private String objectID02;



    /**
     * img01 and img02 are typed Object, but compereAdapter casts them to Bitmap, so they must be a
     * Bitmap or null when the row is shown.
     */
    public compereInformation(String tv01, String tv02,String tv03, String tv04, String tv05
            ,String tv06,Object img01, Object img02, String objectID01, String objectID02)
    {
        this.tv01=tv01;
        this.tv02=tv02;
        this.tv03=tv03;
        this.tv04=tv04;
        this.tv05=tv05;
        this.tv06=tv06;
        this.img01=img01;
        this.img02=img02;
        this.objectID01=objectID01;
        this.objectID02=objectID02;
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
    public Object getImg01()
    {
        return img01;
    }

    public Object getImg02() {
        return img02;
    }
}
