/*
 * Holds four text values and a list of photo URLs, set once by the constructor and read through
 * getters.
 */
package com.Bean;

import java.util.List;

public class activity5_information {
    private String tv01;
    private String tv02;
    private String tv03;
    private String tv04;
    private List<String> photoUrl;

    /**
     * The list is kept by reference, not copied, so the caller's later edits to it are visible
     * through getPhotoUrl.
     */
    public activity5_information(String tv01, String tv02,String tv03, String tv04,List<String>photoUrl)
    {
        this.tv01=tv01;
        this.tv02=tv02;
        this.tv03=tv03;
        this.tv04=tv04;
        this.photoUrl=photoUrl;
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

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

}
