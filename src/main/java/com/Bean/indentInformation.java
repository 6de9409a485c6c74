/*
 * Holds three text values and a list of photo URLs, assigned once in the constructor and returned
 * by getters.
 */
package com.Bean;

import java.util.List;

public class indentInformation {
    private String tv01;
    private String tv02;
    private String tv03;
    private List<String> photoUrl;

    /**
     * The list is stored by reference, so edits the caller makes afterwards show through
     * getPhotoUrl.
     */
    public indentInformation(String tv01, String tv02,String tv03,List<String>photoUrl)
    {
        this.tv01=tv01;
        this.tv02=tv02;
        this.tv03=tv03;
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

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

}
