/*
 * Holds four strings for an upload, all set once by the constructor; the fields are private and
 * have no setters. It is Serializable and has only String fields, so java.io serialization covers
 * the whole object.
 */
package com.telraren.eitvcloudapi.model;

import java.io.Serializable;

public class UploadData implements Serializable {

    private String name;
    private String fileName;
    private String mimeType;
    private String path;

    public UploadData(String name, String fileName, String mimeType, String path) {
        this.name = name;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getFileFancyName() {
        return fileName;
    }
}
