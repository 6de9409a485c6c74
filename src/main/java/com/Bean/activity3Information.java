/*
 * Holds two text values and a list of photo URLs; the list reference is stored as given, so later
 * edits by the caller show through getPhotoUrl.
 */
package com.Bean;

import java.util.List;

public class activity3Information {
    private String tv01;
    private String tv02;
    private List<String> photoUrl;

    public activity3Information(String tv01, String tv02, List<String>photoUrl)
    {
        this.tv01=tv01;
        this.tv02=tv02;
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

    public List<String> getPhotoUrl() {
        return photoUrl;
    }

}
