/*
 * Carries no fields, so creating one with new yields a stateless object.
 */
package com.telraren.eitvcloudapi.model.downloads;

public class DownloadInfo {
}
