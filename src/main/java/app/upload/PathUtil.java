/*
 * Turns an Android content or file Uri into a filesystem path string, and reads the bytes behind a
 * Uri. getPath first rewrites storage-access document Uris by provider authority into a direct
 * path, a MediaStore collection query or a downloads content Uri. A shared tail then queries the
 * _data column for content Uris or returns the path for file Uris. queryDataColumn serves the
 * downloads branch, and the three authority checks choose the branch.
 */
package app.upload;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PathUtil {
    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so an empty source yields an
     * empty array. Any exception, including one caused by a null stream, is logged and turns the
     * result into null.
     */
    public static byte[] readUriBytes(Context context, Uri fileUri) {
        try {
            InputStream iStream = context.getContentResolver().openInputStream(fileUri);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int len = iStream.read(buffer);
                if (len != -1) {
                    byteBuffer.write(buffer, 0, len);
                } else {
                    byte[] inputData = byteBuffer.toByteArray();
                    iStream.close();
                    return inputData;
                }
            }
        } catch (Exception e) {
            Log.e("PathUtil", "Error when trying to get byteArray from file: " + e.getMessage());
            return null;
        }
    }

    @SuppressLint({"NewApi"})
    public static String getPath(Context context, Uri uri) {
        int sdk = Build.VERSION.SDK_INT;
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (isExternalStorageDocument(uri)) {
                // For an id such as primary:DCIM/a.jpg, the part after the colon is appended to
                // the external storage directory, giving <storage>/DCIM/a.jpg. The volume part is
                // not used.
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (isDownloadsDocument(uri)) {
                if (sdk >= 23) {
                    Cursor cursor = null;
                    String path = null;
                    try {
                        cursor = context.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            String fileName = cursor.getString(0);
                            path = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                        }
                    } catch (Throwable th) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }
                    // A non-empty path is only set after a non-null cursor has moved to its first
                    // row, so closing the cursor here needs no null check.
                    if (!TextUtils.isEmpty(path)) {
                        cursor.close();
                        return path;
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    String id = DocumentsContract.getDocumentId(uri);
                    if (!TextUtils.isEmpty(id)) {
                        // A raw id carries the path itself: raw:/storage/x.pdf becomes
                        // /storage/x.pdf.
                        if (id.startsWith("raw:")) {
                            return id.replaceFirst("raw:", "");
                        }
                        // Each prefix is queried in turn and the first path found is returned;
                        // otherwise the last one is queried again below.
                        String[] contentUriPrefixesToTry = {"content://downloads/public_downloads", "content://downloads/my_downloads"};
                        for (String contentUriPrefix : contentUriPrefixesToTry) {
                            try {
                                uri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), Long.valueOf(id).longValue());
                                String found = queryDataColumn(context, uri);
                                if (!TextUtils.isEmpty(found)) {
                                    return found;
                                }
                            } catch (NumberFormatException e) {
                                // Long.valueOf fails before uri is reassigned. On a non-numeric id
                                // this therefore returns the original document Uri's path with any
                                // raw prefix removed.
                                return uri.getPath().replaceFirst("^/document/raw:", "").replaceFirst("^raw:", "");
                            }
                        }
                    }
                } else {
                    String id2 = DocumentsContract.getDocumentId(uri);
                    if (id2.startsWith("raw:")) {
                        return id2.replaceFirst("raw:", "");
                    }
                    try {
                        // A non-numeric id leaves uri as the document Uri, which the shared tail
                        // then queries for _data.
                        uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id2).longValue());
                    } catch (NumberFormatException e3) {
                        e3.printStackTrace();
                    }
                }
            } else if (isMediaDocument(uri)) {
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                String type2 = split2[0];
                if ("image".equals(type2)) {
                    // An id such as image:42 becomes the images collection with selection _id=?
                    // and argument 42. An unknown type keeps the document Uri but still sets that
                    // selection.
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type2)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type2)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split2[1]};
            }
        }
        // Only the first row's _data is returned. An exception or an empty result falls through to
        // null, as does any scheme other than content or file.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndexOrThrow("_data");
                    if (cursor.moveToFirst()) {
                        String string = cursor.getString(column_index);
                        cursor.close();
                        return string;
                    }
                }
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Returns the _data value of the first row, or null when there is no cursor, no row or any
     * exception. It always closes the cursor it opened.
     */
    private static String queryDataColumn(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * These three checks compare the Uri authority with the external storage, downloads and media
     * document providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
