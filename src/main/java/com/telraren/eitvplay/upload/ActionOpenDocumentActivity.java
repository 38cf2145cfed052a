/*
 * Acts as a relay between its caller and the system document picker. onCreate starts the picker,
 * and onActivityResult turns the picked uri into an UploadData through read(). It then sets the
 * result and finishes, so the activity never shows a screen of its own. read works out a display
 * name and a local file path, copying the bytes into the cache directory when the uri has no path.
 */
package com.telraren.eitvplay.upload;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import com.telraren.eitvcloudapi.model.UploadData;

import java.io.File;
import java.io.FileOutputStream;

import app.upload.PathUtil;

/**
 * Lets the user pick a document and returns it as UploadData in the "UPLOAD_DATA" extra, keeping
 * the name it was started with. Cancelling returns RESULT_CANCELED; a document that can't be read
 * returns RESULT_OK without the extra. A document with no file path is copied to the cache.
 */
public class ActionOpenDocumentActivity extends Activity {

    /**
     * The only request code this activity starts a picker with.
     */
    private static final int PICK_DOCUMENT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker starts only on a first creation; after a recreation the earlier picker's
        // result still arrives, so launching again would open a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE);
            // An UPLOAD_DATA_TYPE_ONLY_IMAGE extra of true limits the picker to images; when it is
            // absent or false, any type is offered.
            intent.setType(getIntent().getBooleanExtra("UPLOAD_DATA_TYPE_ONLY_IMAGE", false) ? "image/*" : "*/*");
            startActivityForResult(intent, PICK_DOCUMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, or a result without a uri, counts as cancelled; requestCode is
        // not compared because only one request is ever made.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent result = new Intent();
            UploadData upload = read(data.getData());
            if (upload != null) {
                result.putExtra("UPLOAD_DATA", upload);
            }
            // A readable document and an unreadable one both return RESULT_OK, so the caller tells
            // them apart by whether the UPLOAD_DATA extra is present.
            setResult(RESULT_OK, result);
        }
        finish();
    }

    private UploadData read(Uri uri) {
        // This is the fallback name, kept when the provider's query returns no row, returns a null
        // cursor or throws.
        String fileName = uri.getLastPathSegment();
        // try-with-resources closes the cursor even on the early path, and query may hand back
        // null, which is why the check below is needed.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                fileName = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // no display name: the uri's last segment stays
        }
        // A null path means the document is not a plain file, so its bytes are read and written to
        // a cache copy instead.
        String path = PathUtil.getPath(this, uri);
        if (path == null) {
            byte[] bytes = PathUtil.readUriBytes(this, uri);
            if (bytes == null) {
                return null;
            }
            // getName keeps only the last part of the display name, so "a/b.pdf" is written as
            // b.pdf in the cache directory, and a later pick with the same name overwrites that
            // copy.
            File copy = new File(getCacheDir(), new File(fileName).getName());
            try (FileOutputStream out = new FileOutputStream(copy)) {
                out.write(bytes);
            } catch (Exception e) {
                return null;
            }
            path = copy.getPath();
        }
        // The display name sent in by the starter is carried over, with "" when none was sent; the
        // name and type come from the picked document.
        UploadData sent = (UploadData) getIntent().getSerializableExtra("UPLOAD_DATA");
        // getType may return null when the provider reports no MIME type.
        return new UploadData(sent == null ? "" : sent.getName(), fileName, getContentResolver().getType(uri), path);
    }
}
